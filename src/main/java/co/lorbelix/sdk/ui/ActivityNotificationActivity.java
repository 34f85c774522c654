/*
 * Shows three notification tabs in a FragmentTabHost, each backed by its own fragment class. It
 * adds a shared action tab bar and tells the bar which screen is showing. Each time the screen
 * resumes, it sets its slide animations.
 */
package co.lorbelix.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.views.ActionTabsBarLayout;

/**
 * The activity screen: the signed-in user's notifications in three tabs (me, following,
 * collaborations), under the tab bar marked for this screen.
 */
public class ActivityNotificationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before addTab. FragmentTabHost throws if tabs are added to a host that
        // has not been set up.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // The first string is the tab's tag and the indicator text is its label, so the third tab
        // has the tag "Collab" but shows "Collaborations". No arguments are passed to any
        // fragment.
        tabHost.addTab(tabHost.newTabSpec("Me").setIndicator(createTabView("Me")), TabMeFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Following").setIndicator(createTabView("Following")), TabFollowingFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("Collab").setIndicator(createTabView("Collaborations")), TabCollaborationFragment.class, null);

        // Inflated with no parent, then attached by addView into the container.
        ActionTabsBarLayout tabLayout = (ActionTabsBarLayout) getLayoutInflater().inflate(R.layout.tab_action_layout, null);
        ((ViewGroup) findViewById(R.id.idTabContainer)).addView(tabLayout);
        // Tells the shared bar which screen is active.
        tabLayout.setTabForScreen(ActivityNotificationActivity.class);
    }

    private View createTabView(String tabName) {
        View view = getLayoutInflater().inflate(R.layout.tab_text, null);
        ((TextView) view.findViewById(R.id.idTabText)).setText(tabName);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on creation, so the slide pair is set each time the
        // screen comes back to the front.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_from_top);
    }
}
