/*
 * Tab bar layout that wires its inflated child tabs to SDK screens and marks the current screen's
 * tab as selected. onFinishInflate looks the tabs up by id and gives each a click listener that
 * vibrates briefly and starts an activity. It also collects the tabs in views, which
 * setTabForScreen, onFinalize and the private helpers all read. Those methods can therefore run
 * only after inflation has finished outside edit mode. Tab views also carry objects in their tags:
 * the get*Tab methods return them as Views, and onFinalize shuts down those that implement
 * OnScreenCycle.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.external.Session;
import co.lorbelix.sdk.ui.ActivityNotificationActivity;
import co.lorbelix.sdk.ui.DiscoverActivity;
import co.lorbelix.sdk.ui.FeedActivity;
import co.lorbelix.sdk.ui.PostListActivity;
import co.lorbelix.sdk.ui.PostUserProfileActivity;
import co.lorbelix.sdk.ui.screen.ScreenSearch;
import co.lorbelix.sdk.util.OnScreenCycle;

import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public class ActionTabsBarLayout extends LinearLayout {

    public String profileId;

    private List<View> views;
    public View feed;
    public View discovery;
    public View activities;
    public View profile;
    private View app;
    private LayoutInflater inflater;
    Vibrator vibrator;
    private ActionTabsBarLayout self = this;

    public ActionTabsBarLayout(Context context) {
        super(context);
    }

    public ActionTabsBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionTabsBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor nothing is wired and views stays null.
        if (!isInEditMode()) {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            feed = findViewById(R.id.idSearchCntrFeed);
            feed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 10 ms vibration as tap feedback, repeated in every tab listener.
                    vibrator.vibrate(10);
                    Intent intent = new Intent(getContext(), PostListActivity.class);
                    // The feed tab opens PostListActivity rather than FeedActivity, passing
                    // category id 201 and FeedActivity's simple name under "activity.name".
                    intent.putExtra("category.id", 201);
                    intent.putExtra("activity.name", FeedActivity.class.getSimpleName());
                    getContext().startActivity(intent);
                }
            });

            discovery = findViewById(R.id.idSearchCntrSearch);
            discovery.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibrator.vibrate(10);
                    getContext().startActivity(new Intent(getContext(), DiscoverActivity.class));
                }
            });

            app = findViewById(R.id.idSearchCntrApp);
            app.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibrator.vibrate(10);
                    // The target is whatever root class the SDK reports at tap time.
                    Class<?> appRootClass = LorbelixSDK.getAppRootClass();
                    getContext().startActivity(new Intent(getContext(), appRootClass));
                }
            });

            activities = findViewById(R.id.idSearchCntrChannels);
            activities.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibrator.vibrate(10);
                    Intent intent = new Intent(getContext(), ActivityNotificationActivity.class);
                    getContext().startActivity(intent);
                }
            });

            profile = findViewById(R.id.idSearchCntrProfile);
            profile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibrator.vibrate(10);
                    Intent intent = new Intent(getContext(), PostUserProfileActivity.class);
                    // Reads the profile ID from the current session at tap time, so a session with
                    // a loaded profile must exist whenever this tab is tapped.
                    intent.putExtra("profile.id", LorbelixSDK.session().getProfile().getProfileID());
                    intent.putExtra("from.actiontabsbarlayout", true);
                    getContext().startActivity(intent);
                }
            });

            // The app tab is in the list so resetAllTabsState covers it, but find never selects
            // it.
            views = Arrays.asList(feed, discovery, app, activities, profile);
        }
    }

    public void onFinalize() {
        // The search tab's tag must be a ScreenSearch or this cast throws; it is finalized before
        // the loop below.
        ScreenSearch screenSearch = (ScreenSearch) discovery.getTag();
        screenSearch.onFinalize();

        for (View view : views) {
            Object tag = view.getTag();
            // Tags that are not OnScreenCycle, including null, are skipped.
            if (tag instanceof OnScreenCycle) {
                OnScreenCycle screenCycle = (OnScreenCycle) tag;
                screenCycle.onFinalize();
            }
        }
    }

    public View getFeedTab() {
        // Each tab getter casts the tab's tag to View, returning null when no tag is set and
        // throwing ClassCastException for any other type.
        return (View) feed.getTag();
    }

    public View getSearchTab() {
        return (View) discovery.getTag();
    }

    public View getChannelsTab() {
        return (View) activities.getTag();
    }

    public View getProfileTab() {
        return (View) profile.getTag();
    }

    public void setTabForScreen(Class<?> screen) {
        // Every tab is reset first, so at most one tab is selected; a screen with no matching tab
        // leaves all tabs unselected and clickable.
        resetAllTabsState();

        View tabSelected = find(screen.getSimpleName());
        if (tabSelected != null) {
            configTabToSelect(tabSelected);
        }
    }

    public void setTabForScreen(String screen) {
        resetAllTabsState();

        View tabSelected = find(screen);
        if (tabSelected != null) {
            configTabToSelect(tabSelected);
        }
    }

    private void resetAllTabsState() {
        for (View view : views) {
            view.setClickable(true);
            view.setSelected(false);
        }
    }

    private void configTabToSelect(View tabSelected) {
        // Making the tab unclickable stops its listener from firing while it is selected.
        tabSelected.setClickable(false);
        tabSelected.setSelected(true);
        // The tab must be a ViewGroup; only its direct TextView children turn white, and
        // resetAllTabsState does not change the text colour back.
        int cCount = ((ViewGroup) tabSelected).getChildCount();
        for (int i = 0; i < cCount; i++) {
            View view = ((ViewGroup) tabSelected).getChildAt(i);
            if (view != null && view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
            }
        }
    }

    private View find(String activityName) {
        View selected = null;
        // Matches by simple class name; any other name returns null.
        if (DiscoverActivity.class.getSimpleName().contentEquals(activityName)) {
            selected = discovery;
        } else if (ActivityNotificationActivity.class.getSimpleName().contentEquals(activityName)) {
            selected = activities;
        } else if (PostUserProfileActivity.class.getSimpleName().contentEquals(activityName)) {
            selected = profile;
        } else if (FeedActivity.class.getSimpleName().contentEquals(activityName)) {
            selected = feed;
        }
        return selected;
    }

    public boolean isUserLoggin() {
        Session lorbelixSession = LorbelixSDK.session();
        // Also true when there is no session at all, so only an existing, logged-out session gives
        // false.
        return lorbelixSession == null || lorbelixSession.isLoggedIn();
    }
}
