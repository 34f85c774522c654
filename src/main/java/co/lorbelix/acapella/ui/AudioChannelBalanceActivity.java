/*
 * Hosts audio channel balancing over a video composer. onCreate binds the views, builds the helper
 * around the inherited handler and posts the init task, while bindBalanceSubject links a subject
 * between the controller layout and the progress bar. Back navigation branches on the controller's
 * balanceActive flag: it either stops the helper, detaches it from the container and returns
 * RESULT_OK, or shows progress and asks the helper to prepare calibration. Subscriptions gathered
 * in one composite are released in onDestroy.
 */
package co.lorbelix.acapella.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.views.AudioChannelBalancingControllerLayout;
import co.lorbelix.acapella.util.VideoComposerHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class AudioChannelBalanceActivity extends AdActivity {

    private MenuItem doneMenuItem;

    @Bind(R.id.idContainer)
    ViewGroup vcContainer;

    @Bind(R.id.idACBProgressBar)
    View progressBar;

    @Bind(R.id.idSVController)
    AudioChannelBalancingControllerLayout audioChannelBalancingControllerLayout;

    private PublishSubject<Integer> volumeSubject;
    /**
     * Created in onCreate and unsubscribed in onDestroy; the null check there covers an onCreate
     * that never reached its creation.
     */
    private CompositeSubscription subscriptions;
    VideoComposerHelper helper;
    /**
     * -1 means nothing is focused; onBackPressed calls removeFocus only for values of 0 or more.
     */
    int focusIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volume_balance);
        ButterKnife.bind(this);
        activity = this;
        subscriptions = new CompositeSubscription();


        helper = new VideoComposerHelper(activity,handler);

        focusIndex = -1;

        progressBar.setVisibility(View.GONE);
        // Posted rather than run inline, so the init task runs after onCreate returns, once the
        // handler reaches it.
        handler.post(new AudioBalanceInitTask(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ratio index 2 gets fixed margins of 72 and 90, which setMargins treats as pixels.
        if (appState.preferences.getAspectRatioIndex() == 2) {

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(72, 90, 72, 90);
            vcContainer.setLayoutParams(lp);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Field initializers run during construction, before onCreate, so these objects receive the
     * activity before its views are bound.
     */
    Runnable pendingRunnable = new AudioBalanceFinishRunnable(this);

    View.OnClickListener clickListener = new BalanceClickListener(this);

    @Override
    public void onBackPressed() {
        audioChannelBalancingControllerLayout.unsubscribeAll();

        if (focusIndex >= 0) {
            helper.getComposer().removeFocus();
        }

        // While balancing is active the activity stays open: progress shows, and the callback
        // given to prepareCalibration takes over.
        if (!audioChannelBalancingControllerLayout.balanceActive) {
            helper.stopAll().detachFrom(vcContainer);
            setResult(RESULT_OK);
            super.onBackPressed();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            helper.prepareCalibration(new AudioBalanceCallback(this) );
        }
    }

    @Override
    protected void onDestroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.default_menu, menu);

        doneMenuItem = menu.findItem(R.id.idDefMenu1);
        doneMenuItem.setVisible(true);
        doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneMenuItem.setIcon(R.drawable.ic_action_green_check);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.idDefMenu1) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Each call makes a new subject and adds one more subscription to the composite, which must
     * already exist, so this needs onCreate to have run; values are observed on the main thread
     * for the progress bar action.
     */
    final void bindBalanceSubject() {

        volumeSubject = PublishSubject.create();
        audioChannelBalancingControllerLayout.setBalanceSubject(volumeSubject);

        // Notify the progress bar
        this.subscriptions.add(
                volumeSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new AudioBalanceProgressVisibility(this), new ProgressHideErrorAction(this))
        );

    }
}
