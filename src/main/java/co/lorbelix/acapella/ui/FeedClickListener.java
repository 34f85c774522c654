package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.view.View;

import co.lorbelix.sdk.external.UpdateMyFollowingAndLikes;
import co.lorbelix.sdk.ui.DiscoverActivity;
import co.lorbelix.sdk.util.ViewUtil;

class FeedClickListener implements View.OnClickListener {
    final FeedLoadAction owner;

    FeedClickListener(FeedLoadAction owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The feed opens only when this call returns false. The login activity it starts uses
        // request code 103.
        if (!ViewUtil.loginToLorbelixWith(owner.activity, LorbelixLoginActivity.class, 103)) {
            new UpdateMyFollowingAndLikes().updateFollowing().updateUserLikes(owner.activity.activity.getApplicationContext());
            Intent intent = new Intent(owner.activity, DiscoverActivity.class);
            // Reads children 0 and 1, so the list needs at least two tiles. The result returns
            // with request code 106.
            intent.putExtra("featured.1", (String) owner.activity.lorbelixFeedList.getChildAt(0).getTag());
            intent.putExtra("featured.2", (String) owner.activity.lorbelixFeedList.getChildAt(1).getTag());
            intent.putExtra("forward.intent.lorbelix.feed", "forward.intent.lorbelix.feed");
            owner.activity.startActivityForResult(intent, 106);
        }
    }
}
