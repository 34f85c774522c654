/*
 * Click handler for the whole feed list filled by FeedLoadAction, which sets it only after at
 * least one tile was added. When the login check does not take over, it refreshes following and
 * like data, then opens DiscoverActivity for a result, passing the JSON tags of the first one or
 * two tiles.
 */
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
        // A true result means the helper, given a login activity class and request code 103, has
        // handled the click, so nothing else happens here.
        if (!ViewUtil.loginToLorbelixWith(owner.activity, LorbelixLoginActivity.class, 103)) {
            new UpdateMyFollowingAndLikes().updateFollowing().updateUserLikes(owner.activity.activity.getApplicationContext());
            Intent intent = new Intent(owner.activity, DiscoverActivity.class);
            // Reads child 0, and child 1 when the list has a second tile. The result returns
            // with request code 106.
            intent.putExtra("featured.1", (String) owner.activity.lorbelixFeedList.getChildAt(0).getTag());
            intent.putExtra("featured.2", owner.activity.lorbelixFeedList.getChildCount() > 1 ? (String) owner.activity.lorbelixFeedList.getChildAt(1).getTag() : null);
            intent.putExtra("forward.intent.lorbelix.feed", "forward.intent.lorbelix.feed");
            owner.activity.startActivityForResult(intent, 106);
        }
    }
}
