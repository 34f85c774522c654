package co.lorbelix.acapella.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.ui.views.PickerMinuteSecondView;
import co.lorbelix.acapella.util.Analytics;

import java.util.ArrayList;

/**
 * SelectLengthActivity
 * This activity allows the user to select from one of 5 durations:
 * 6, 15, 30, 60 or 180 seconds.  The 180 requires an in app purchase to unlock.
 * The 6 is selected by default.
 * Additionally, the user can select "custom time": and enter a specific time.
 * It also shows "A helpful tip".
 */
public class SelectLengthActivity extends AdActivity {

    /**
     * Tag passed to Analytics.logEvent when Next is chosen.
     */
    final String simpleName = SelectLengthActivity.class.getSimpleName();

    @Bind(R.id.idSLList)
    ViewGroup list;

    /**
     * Mixes durations in seconds with two string resource ids. The row builder tells them apart
     * only by comparing against R.string.custom_time and R.string.helpful_tip, so a duration equal
     * to either id would be taken for that row.
     */
    private ArrayList<Integer> durations;

    private final int sixSeconds = 6;
    private final int fifteenSeconds = 15;
    private final int thirtySeconds = 30;
    private final int oneMinute = 60;
    private final int threeMinutes = 180;
    /**
     * onActivityResult handles only results that carry this request code.
     */
    private final int activityRequestCode = 1000;

    private View longDurationView;
    private View customTimeView;
    View tipView;
    PickerMinuteSecondView customPicker;

    private View.OnClickListener customTimeClick = new LengthItemClickListener(this);
    private View.OnClickListener purchaseClick = new LengthPurchaseClickListener(this);
    private View.OnClickListener selectClick = new LengthItemSelectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_length);
        ButterKnife.bind(this);
        this.activity = this;

        longDurationView = null;
        customTimeView = null;

        // The list order is the on-screen row order: fixed durations first, then custom time, then
        // the tip.
        durations = new ArrayList<>();
        durations.add(sixSeconds);
        durations.add(fifteenSeconds);
        durations.add(thirtySeconds);
        durations.add(oneMinute);
        durations.add(threeMinutes);
        durations.add(R.string.custom_time);
        durations.add(R.string.helpful_tip);

        // This sets a default video duration as 6 seconds
        appState.preferences.setVideoLength(sixSeconds).save(getApplicationContext());

    }

    /**
     * Inflates one row per durations entry and appends it to list. The list is not cleared here,
     * so each call adds a full set of rows.
     */
    final void destroyFacebookBannerAd() {

        for (Integer item : durations) {

            // Get strings from resources
            String seconds = getResources().getString(R.string.seconds);
            String minute = getResources().getString(R.string.minute);
            String minutes = getResources().getString(R.string.minutes);

            TextView tv;
            View view = null;
            // item is unboxed for this comparison, so it compares values, not identity.
            if (item == R.string.helpful_tip) {

                view = getLayoutInflater().inflate(R.layout.item_text, null);
                tipView = view;
                tv = (TextView) view.findViewById(R.id.idTextView);
                view.setClickable(false);
                view.findViewById(R.id.idLine).setVisibility(View.GONE);
                view.setId(item);

            } else if (item == R.string.custom_time) {

                view = getLayoutInflater().inflate(R.layout.item_custom_time_select_length, null);

                view.setOnClickListener(customTimeClick);

                // set label with maximum length
                String text = "";
                // Label is custom_time + " (" + max + " " + three_minutes or one_minute + ")". It
                // follows the same unlock flag as the picker limit below.
                text = getResources().getString(R.string.custom_time) + " (" + getResources().getString(R.string.max) + " ";

                // what is the maximum length we'll allow?  It's based on the unlock status
                text = (appState.preferences.isFeaturedInAppPurchased3MinDuration() ? text + getResources().getString(R.string.three_minutes) : text + getResources().getString(R.string.one_minute)) + ")";

                tv = (TextView) view.findViewById(R.id.idSLItemTextView);
                tv.setText(text);

                view.setClickable(true);
                // The row id and tag hold the string resource id, not a duration.
                view.setId(new Integer(item));
                view.setTag(new Integer(item));
                ImageView iv = (ImageView) view.findViewById(R.id.idSLItemCheckBox);
                iv.setVisibility(View.GONE);

                // Custom picker cap: 60 seconds while locked, 180 once unlocked.
                int maxSecondsToAllow = 60;
                if (appState.preferences.isFeaturedInAppPurchased3MinDuration()) {
                    maxSecondsToAllow = 180;
                }
                customPicker = (PickerMinuteSecondView) view.findViewById(R.id.idSLItemTimePicker);
                // The picker is optional in the layout. When it is absent, customPicker is null
                // and no limit or listener is set.
                if (customPicker != null) {
                    // Preferences listen to the picker, so picked times go straight into the
                    // stored duration.
                    customPicker.setTotalSeconds(maxSecondsToAllow).setListener(appState.preferences);
                    customPicker.setVisibility(View.GONE);
                }

                customTimeView = view;

            } else {

                view = getLayoutInflater().inflate(R.layout.item_select_length, null);

                tv = (TextView) view.findViewById(R.id.idSLItemTextView);
                // Examples: 15 gives "15 " + seconds. 60 gives "1 " + minute and 180 gives "3 " +
                // minutes. Integer division drops the rest, so 90 would show as 1 minute.
                if (item < 60) { // They all have seconds, if less than 60 seconds it's just seconds

                    tv.setText(String.valueOf(item) + " " + seconds);

                } else {

                    int dur = item / 60;
                    String strUnit = minute; // unit is minute for now
                    if (dur > 1) {
                        strUnit = minutes;    //unit is minutes
                    }
                    String str = String.valueOf(dur) + " " + strUnit;
                    tv.setText(str);
                }
                /*
                If the user taps on the "in-app purchase" item then they can purchase that unlock.
                 */
                View pItem = (View) view.findViewById(R.id.idInApp);
                pItem.setVisibility(View.GONE);
                ImageView iv = (ImageView) view.findViewById(R.id.idSLItemCheckBox);
                iv.setVisibility(View.GONE);
               // Every row selects on tap. Only the 180 row can switch to the purchase listener.
               View.OnClickListener currentClick = selectClick;
                // The checkmark shows only on the row matching the stored video length.
                if (item == appState.preferences.getVideoLength()) {
                // this is the selected duration
                    iv.setVisibility(View.VISIBLE);
                }
                if (item == threeMinutes) { // If it's unlocked hide the in-app marker.

                    // is the item unlocked?
                    boolean isUnLocked = appState.preferences.isFeaturedInAppPurchased3MinDuration();
                    if (isUnLocked) {
                        pItem.setVisibility(View.GONE);
                        currentClick = selectClick;
                    } else { // it's locked
                        pItem.setVisibility(View.VISIBLE);
                        currentClick = purchaseClick;
                    }
                    // Kept so onActivityResult can swap in the select listener after a purchase.
                    longDurationView = view;
                }

                // The id and tag carry the duration in seconds for the click listeners.
                view.setId(item);
                view.setTag(new Integer(item));
                view.setClickable(true);
                view.setOnClickListener(currentClick);
            }

            list.addView(view);

        }// for
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears rows from an earlier resume so they are not shown twice.
        if (list.getChildCount() > 0) {
            list.removeAllViews();
        }

        handler.post(new ExportFinisher(this));


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.clearSession();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Saves preferences on leaving, including times set through the picker.
        appState.preferences.save(this.activity.getApplicationContext());
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.default_menu, menu);

        MenuItem mnu1 = (MenuItem) menu.findItem(R.id.idDefMenu1);
        mnu1.setTitle(R.string.action_next);
        mnu1.setVisible(true);
        mnu1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        boolean response = false;
        int id = item.getItemId();
		// Logs the stored duration, then opens CreateActivity. This activity stays on the back
		// stack.
		if (id == R.id.idDefMenu1) {
            int videoDuration = appState.preferences.getVideoLength();
            Analytics.logEvent(this.activity, this.simpleName, "Video-Duration", String.valueOf(videoDuration));
            startActivity(new Intent(this, CreateActivity.class));
            response = true;
        } else {
            response = super.onOptionsItemSelected(item);
        }
        return response;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.activityRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isUnlocked = appState.preferences.isFeaturedInAppPurchased3MinDuration();
                // Only a successful result with the unlock recorded enables selection of the 180
                // row. Otherwise it keeps the purchase listener.
                if (longDurationView != null && isUnlocked == true) {
                    longDurationView.setOnClickListener(selectClick);
                    View v = findViewById(R.id.idInApp);
                    // isUnlocked is true here, so this always hides the marker.
                    v.setVisibility(isUnlocked ? View.GONE : View.VISIBLE);
                    v.invalidate();
                }
            }
        }
    }

}
