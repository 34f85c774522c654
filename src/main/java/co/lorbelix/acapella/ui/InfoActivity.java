/*
 * Settings and information screen. After creation it posts InfoRefreshRunnable to the handler, and
 * loadInfoItems turns a fixed array of InfoItem entries into views on the main thread, tying most
 * rows to one of the Runnable fields. sendLogs gathers debug files and a fresh logcat dump and
 * processes them off the main thread. The banner ad is loaded on resume and removed on pause, and
 * both subscriptions are cancelled in onDestroy.
 */
package co.lorbelix.acapella.ui;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.AppDiagnostics;
import co.lorbelix.acapella.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InfoActivity extends AdActivity {
    private static byte unusedFlag=0x00;

    @Bind(R.id.idSIList)
    ViewGroup list;

    PackageInfo packageInfo;

    private final String className=InfoActivity.class.getName();
    private final int delayMillis= 1000;
    private Subscription settingsSubscription;
    private Subscription logSubscription;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_info);
        activity=this;
        ButterKnife.bind(this);

        // packageInfo stays null if the lookup throws, so any code reading it must handle null.
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            packageInfo=null;
        }

        // Posting runs the refresh later rather than inside onCreate.
        handler.post(new InfoRefreshRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        super.loadBannerAd(R.id.idAdMobView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        super.destroyBannerAd();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.clearSession();
        if (settingsSubscription!=null) {
            settingsSubscription.unsubscribe();
        }
        if (logSubscription!=null) {
            logSubscription.unsubscribe();
        }

        super.onDestroy();
    }



    /**
     * Emits the seven entries one by one; BuildInfoViewFunc maps each to views, AddViewAction adds
     * them to the list, and LogErrorAction receives any failure.
     */
    final void loadInfoItems() {
        settingsSubscription = Observable
                .from(new InfoItem[]{
                        new InfoItem(this, 0, R.string.app_name, 0, null),

                        new InfoItem(this, 1, R.string.emailusaquestion, R.drawable.ic_info_email, emailRunnable),

                        new InfoItem(this, 6, R.string.aboutthisversion, R.drawable.ic_info_about, aboutRunnable),
                        new InfoItem(this, 7, R.string.termsofservice, R.drawable.ic_info_termsofservice, termsRunnable),
                        new InfoItem(this, 8, R.string.privacypolicy, R.drawable.ic_info_privacypolicy, privacyRunnable),
                        new InfoItem(this, 15, R.string.calibrate, R.drawable.ic_action_settings, calibrateRunnable),
                        new InfoItem(this, 16, R.string.purchase_upgrades, R.drawable.ic_inapp_upgrade, purchaseRunnable)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new BuildInfoViewFunc(this))
                .subscribe(new AddViewAction(this), new LogErrorAction(this));
    }

    /**
     * Collects the absolute paths of plain files, not directories, at the top level of external
     * storage whose names contain "dbg.", so "dbg.2.txt" is kept and a folder named "dbg.old" is
     * skipped. It adds the logcat dump written to the logging subdirectory when that write returns
     * a file. ZipLogsFunc, given that directory, works on the list on the computation scheduler,
     * and SaveFileAction gets the result on the main thread.
     */
    final void sendLogs() {
        final File ext = FileUtils.getSubDir(activity, "logging");
        final File root=Environment.getExternalStorageDirectory();
        File[] files = new File(root.getPath()).listFiles();
        ArrayList<String> names=new ArrayList<>();
        // listFiles returns null when the directory cannot be read; then only the logcat dump, if
        // any, is passed on.
        if (files != null) {
            for (final File file : files) {
                if (file.isDirectory()) {
                    continue;
                }
                if(file.getName().contains("dbg.")) {
                    names.add(file.getAbsolutePath());
                }
            }
        }
        File logcat=AppDiagnostics.writeLogcat(ext);
        if(logcat!=null) {
            names.add(logcat.toString());
        }
        logSubscription=Observable.just(names)
                .subscribeOn(Schedulers.computation())
                .flatMap(new ZipLogsFunc(this, ext))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveFileAction(this), new LogThrowableAction(this));
    }



    Runnable faqRunnable= new InfoIdleRunnable(this);

    Runnable licenseRunnable =new InfoNoopRunnable(this);

    Runnable rateRunnable =new InfoSkipRunnable(this);

    /**
     * Each Runnable here is built against this activity; those named in loadInfoItems become the
     * actions of their rows.
     */
    Runnable emailRunnable =new ShowLogsDialogRunnable(this);

    Runnable shareRunnable =new InfoPauseRunnable(this);

    Runnable aboutRunnable =new OpenAttributionRunnable(this);

    Runnable termsRunnable =new OpenTermsRunnable(this);

    Runnable privacyRunnable =new OpenPrivacyRunnable(this);

    Runnable calibrateRunnable =new StartCalibrateRunnable(this);

    Runnable purchaseRunnable =new QueryInfoRunnable(this);


}
