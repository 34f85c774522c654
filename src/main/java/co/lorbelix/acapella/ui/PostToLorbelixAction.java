/*
 * Rx action that opens the post screen with the rendered video. It receives the (video stream,
 * data) pair from ExportStreamsFunc and packs it into one map extra with the result video path,
 * the thumbnail path, the aspect ratio id and a collaboration marker. It then logs an analytics
 * event and starts the post activity for request code 102.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.support.v4.util.Pair;

import co.lorbelix.acapella.util.Analytics;
import co.lorbelix.acapella.util.FileUtils;
import co.lorbelix.sdk.ui.PostToLorbelixActivity;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

class PostToLorbelixAction implements Action1<Pair<String, String>> {

    final CreateActivity activity;

    PostToLorbelixAction(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Pair<String, String> pair) {
        startPostActivity(pair);
    }

    public void startPostActivity(Pair<String, String> streamTuple) {
        Intent intent = new Intent(activity, PostToLorbelixActivity.class);
        String videoPath = activity.project.getResultVideoPath();
        // Nothing happens when the result video path is null or empty.
        if (videoPath != null && videoPath.length()>=1) {
            File thumb = FileUtils.findFileByName(activity.activity, "acapellavideo.jpg");
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("INTENT_EXTRA_VIDEO", videoPath);
            extraMap.put("INTENT_EXTRA_THUMBNAIL", thumb.getAbsolutePath());
            extraMap.put("INTENT_EXTRA_ASPECT_RATIO", activity.appState.preferences.getAspectRatioId());
            // first and second follow the order in which ZipPairFunc builds the pair.
            extraMap.put("INTENT_EXTRA_META_AUDIO_FILE", streamTuple.first);
            extraMap.put("INTENT_EXTRA_META_DATA", streamTuple.second);
            // A non-collaborative project gives "collaborated.no". A collaborative project with
            // tag "by.collaborated.promotion" gives "collaborated.promotion", and any other tag
            // gives "collaborated.yes".
            if (activity.appState.preferences.isCollaborativeProject()) {
                if (activity.collaborationTag.contentEquals("by.collaborated.promotion")) {
                    extraMap.put("INTENT_EXTRA_IS_COLLABORATED_PROJECT", "collaborated.promotion");
                } else {
                    extraMap.put("INTENT_EXTRA_IS_COLLABORATED_PROJECT", "collaborated.yes");
                }
            } else {
                extraMap.put("INTENT_EXTRA_IS_COLLABORATED_PROJECT", "collaborated.no");
            }
            // The HashMap is cast to Serializable so the whole map travels as a single extra.
            intent.putExtra("INTENT_EXTRA_MAP", (Serializable) extraMap);
            Analytics.logEvent(activity.activity, activity.simpleName, "Post to Lorbelix", "");
            activity.activity.startActivityForResult(intent, 102);
        }
    }
}
