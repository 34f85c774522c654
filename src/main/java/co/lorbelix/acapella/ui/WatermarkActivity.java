package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.manager.ApplicationState;
import co.lorbelix.acapella.util.VideoComposerHelper;
import co.lorbelix.acapella.util.WatermarkConfig;
import co.lorbelix.acapella.util.WatermarkRenderer;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Allow the user to customize their watermark (text, font, text color, on/off).
 * If it is off, then it is not displayed.
 * Watermarks are a mechanism to allow the user to display their text inside the final video.
 */
public class WatermarkActivity extends AdActivity {

    @Bind(R.id.idProgressBar)
    View progressBar;

    @Bind(R.id.idSwitch)
    Switch switchOnDisplay;

    @Bind(R.id.idColors)
    ViewGroup colors;

    @Bind(R.id.idFonts)
    ViewGroup fonts;

    @Bind(R.id.idTextInput)
    EditText inputText;

    @Bind(R.id.idFontlabel)
    TextView fontLabel;

    int selectedColor;

    LayoutInflater inflater;

    /**
     * Set by the text input's click binding and by the switch, colour and font pickers. While
     * true, Back and Next save and render instead of finishing.
     */
    boolean textEdited;

    /**
     * Read once in onCreate. It decides whether exportOrFinish exports or just finishes.
     */
    private boolean hasResultVideo;

    private Subscription fontSubscription;
    private Subscription colorSubscription;

    final WatermarkConfig watermarkState = new WatermarkConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark);
        ButterKnife.bind(this);
        this.activity = this;

        this.project = new VideoComposerHelper(this, handler);

        textEdited = false;
        hasResultVideo = project.hasResultVideo();

        progressBar.setVisibility(View.GONE);
        // Does it start out as "on"?
        boolean isOn = appState.preferences.isWatermarkShowing();
        switchOnDisplay.setChecked(isOn);
        switchOnDisplay.setOnCheckedChangeListener(new WatermarkSwitchListener(this));

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Posted so the loader runs after onCreate returns, once all views are bound.
        new Handler().post(new WatermarkStateLoader(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Each subscription is null until its load starts. Unsubscribing stops the builders from
        // touching views after destroy.
        if (this.fontSubscription != null)
            this.fontSubscription.unsubscribe();
        if (this.colorSubscription != null)
            this.colorSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A visible progress bar means work is under way. Back then hides it and finishes with
        // RESULT_OK.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            // did they change the watermark stuff?
            if (textEdited) { // render the watermark in the video
                watermarkState.text = inputText.getText().toString();
                // A hidden watermark is stored with color "#00000000" (alpha 0) in both the config
                // and selectedColor.
                if (!watermarkState.visible)
                    watermarkState.color = selectedColor = Color.parseColor("#00000000");

                // If they press back button, we need to only apply watermark info to video
                appState.preferences.setFontName(watermarkState.fontName).
                        setWatermarkShowing(switchOnDisplay.isChecked()).
                        setWatermarkText(watermarkState.text).
                        setFontColor(selectedColor).
                        save(this.activity);

                // The position comes from preferences, not from this screen.
                watermarkState.y = appState.preferences.getWatermarkY();
                watermarkState.x = appState.preferences.getWatermarkX();

                // apply the watermark changes
                WatermarkRenderer.drawWatermark(((ApplicationState) getApplication()).getVideoComposer(), watermarkState, getApplicationContext());

                // Reset so the next Back finishes instead of rendering again.
                textEdited = false;

                this.exportOrFinish();
            } else {


                progressBar.setVisibility(View.GONE);
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.default_menu, menu);

        MenuItem mnu1 = menu.findItem(R.id.idDefMenu1);
        mnu1.setTitle(R.string.action_next);
        mnu1.setVisible(true);
        mnu1.setIcon(R.drawable.ic_action_green_check);
        mnu1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        boolean response = false;
        int id = item.getItemId();

        if (id == R.id.idDefMenu1) {

            // Same steps as onBackPressed, reading preferences through the application object.
            if (textEdited) { // render the watermark in the video
                watermarkState.text = inputText.getText().toString();
                if (!watermarkState.visible)
                    watermarkState.color = selectedColor = Color.parseColor("#00000000");

                ApplicationState application = (ApplicationState) this.activity.getApplication();

                application.preferences.setFontName(watermarkState.fontName).
                        setWatermarkShowing(switchOnDisplay.isChecked()).
                        setWatermarkText(watermarkState.text).
                        setFontColor(selectedColor).
                        save(this.activity);

                watermarkState.y = application.preferences.getWatermarkY();
                watermarkState.x = application.preferences.getWatermarkX();

                // apply the watermark changes
                WatermarkRenderer.drawWatermark(((ApplicationState) getApplication()).getVideoComposer(), watermarkState, getApplicationContext());

                textEdited = false;

                this.exportOrFinish();
            } else {

                setResult(Activity.RESULT_OK);
                finish();
            }
            response = true;
        } else {
            response = super.onOptionsItemSelected(item);
        }

        return response;
    }

	@OnClick(R.id.idTextInput)
	public void onTextInput(View v) {
		this.textEdited = true;
	}

    private void postProgressVisibility(int visibility) {
        this.handler.post(new WatermarkProgressVisibility(this, visibility));
    }

    private void exportOrFinish() {

        // Exports only when the project had an exported video at creation. Otherwise it posts the
        // progress update and finish runnables.
        if (this.hasResultVideo) {
            this.project.finalizeVideo(new WatermarkExportListener(this));
        } else {
            if (this.activity != null) {
                this.postProgressVisibility(View.GONE);
                this.handler.post(new WatermarkFinishRunnable(this));
            }
        }
    }

    final void loadFonts() {

        // Builds one view per name in R.array.fonts on the main thread. The subscription is kept
        // for onDestroy.
        this.fontSubscription = Observable.just(this.activity.getResources().getStringArray(R.array.fonts)).
                observeOn(AndroidSchedulers.mainThread()).
                map(new WatermarkFontViewsBuilder(this)).
                subscribe(new WatermarkFontsAdder(this), new WatermarkFontErrorLogger(this));

    }

    final void loadColors() {

        // Same flow for R.array.watermark_colors.
        this.colorSubscription = Observable.just(this.activity.getResources().getStringArray(R.array.watermark_colors)).
                observeOn(AndroidSchedulers.mainThread()).
                map(new WatermarkColorViewsBuilder(this)).
                subscribe(new WatermarkColorsAdder(this), new WatermarkErrorLogger(this));

    }

}
