/*
 * Shows a post's like count as blue text and hides it when the count is zero. The count view is
 * found and hidden in onFinishInflate, so load and setNumbersOfLike need inflation first; in
 * layout preview it stays null. load takes the count from a Post, while setNumbersOfLike takes a
 * raw number.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.ViewUtil;

import rx.subscriptions.CompositeSubscription;

public class LikePostLayout extends RelativeLayout {

    // region VARS
    private CompositeSubscription likeCompositeSubscription;
    // endregion
    // region VIEWS
    private TextView likeCount;
    // endregion

    // region CONSTRUCTOR
    public LikePostLayout(Context context) {
        super(context);
    }

    public LikePostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikePostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels any subscription the layout holds once it leaves the window, then clears the
        // field.
        if (likeCompositeSubscription != null) {
            likeCompositeSubscription.unsubscribe();
        }
        likeCompositeSubscription = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            super.onFinishInflate();
            likeCompositeSubscription = null;
            likeCount = (TextView) findViewById(R.id.idLikeCount);
            likeCount.setVisibility(View.GONE);
        }
    }
    // endregion

    // SETTERS AND HELPERS
    public LikePostLayout load(Post post) {
        if (post != null) {
            int likesCount = post.getLikesCount();
            // A post with no likes hides the count. A null post leaves the previous text and
            // visibility unchanged, which matters when the view is reused.
            if (likesCount > 0) {
                // The count is turned into text and coloured with the blue colour resource by
                // ViewUtil.stringToColor; for example, 12 likes shows "12" in blue.
                Spannable spannable = ViewUtil.stringToColor(ContextCompat.getColor(getContext(),R.color.blue), String.valueOf(likesCount));
                likeCount.setText(spannable);
                likeCount.setVisibility(View.VISIBLE);
            } else {
                likeCount.setVisibility(View.GONE);
            }
        }
        return this;
    }

    public LikePostLayout setNumbersOfLike(int count) {
        // Negative counts change nothing. Zero hides the view but still writes "0" as its text,
        // unlike load, which leaves the old text; a count of 5 shows "5".
        if (count >= 0) {
            Spannable spannable = ViewUtil.stringToColor(ContextCompat.getColor(getContext(),R.color.blue),
                    String.valueOf(count));
            likeCount.setText(spannable);
            likeCount.setVisibility((count == 0) ? View.GONE : View.VISIBLE);
        }
        return this;
    }
}
