/*
 * A comment row that shows comment text with hashtags coloured blue, hiding the text view when
 * there is nothing to show and keeping its image view hidden. Views are looked up in
 * onFinishInflate, so setComments needs the layout to have been inflated first.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.util.ViewUtil;

import java.util.regex.Pattern;

public class CommentPostLayout extends RelativeLayout {

    // region VARS
    private ImageView imageView;
    private TextView textView;
    // endregion

    // region CONSTRUCTOR
    public CommentPostLayout(Context context) {
        super(context);
    }

    public CommentPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentPostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    // endregion

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            super.onFinishInflate();
            imageView = (ImageView) findViewById(R.id.idPostCommentImageView);
            imageView.setVisibility(View.GONE);
            textView = (TextView) findViewById(R.id.idPostCommentTextView);
        }
    }

    // REGION SETTERS
    public CommentPostLayout setComments(String comments) {
        if (comments != null && comments.length() >= 1) {
            /* MULTI PATTERN */
            Pattern pattern = Pattern.compile("[#]+[A-Za-z0-9-_]+\\b");
            Spannable spannable = ViewUtil.stringToColor(
                    ContextCompat.getColor(getContext(), R.color.blue), comments, pattern);
            textView.setText(spannable);
            textView.setVisibility(VISIBLE);
        } else {
            // Null or empty comments hide the text view rather than keeping whatever text it
            // showed before.
            textView.setVisibility(GONE);
        }
        return this;
    }
    // ENDREGION
}
