/*
 * Handles a tap on a share grid item. It fades and disables the item and logs the choice. Then it
 * either saves a timestamped copy of the current video in the app folder and finishes, or passes
 * the package name to the activity's share handler.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.Analytics;
import co.lorbelix.acapella.util.FileUtils;
import co.lorbelix.acapella.util.MediaScanner;
import co.lorbelix.sdk.util.Toaster;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class SharePickerItemClickListener implements View.OnClickListener {
    final SharePickerAdapter adapter;

    SharePickerItemClickListener(SharePickerAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.vibrator.vibrate(50);
        view.setAlpha(0.1f);
        // A disabled row cannot start the same copy or share a second time.
        view.setClickable(false);
        String packageName=(String)view.getTag();
        Analytics.logEvent(adapter.activity.activity,adapter.activity.logTag,"Sharing",packageName);
        // Tags containing 'Gallery' take the save branch; every other tag is treated as a package
        // name.
        if (packageName.contains("Gallery")) {
            File dir=FileUtils.getAcapellaDir(adapter.activity.activity);
            String videoPath=adapter.activity.appState.preferences.getPathToVideo();
            // Names follow AcapellaVideoyyyyMMdd_HH_mm_ss.mp4 and change once per second.
            SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd_HH_mm_ss");
            Date now=new Date(System.currentTimeMillis());
            String currentDate=format.format(now);
            File outputVideoFile=new File(dir + "/AcapellaVideo"  +
                    currentDate + ".mp4");
            FileUtils.copyFileUnlessDir(outputVideoFile,new File(videoPath));
            new MediaScanner(adapter.activity.activity).scanPath(outputVideoFile.getAbsolutePath());
            String text=adapter.activity.getResources().getString(R.string.gallery_saved);
            Toaster.showWithTextOnly(adapter.activity.activity,R.layout.toast_layout,text);
            // Posting the finish means it runs after this click callback returns.
            adapter.activity.handler.post(new SharePickerFinishRunnable(this));
        }
        else {
            adapter.activity.handleShareTarget(packageName);
        }
    }
}
