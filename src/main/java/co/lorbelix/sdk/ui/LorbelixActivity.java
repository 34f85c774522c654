/*
 * Builds a tab host with four icon-only tabs, feed, discover, activity and profile, each backed by
 * its own activity launched from an intent. It forwards the optional featured.1 and featured.2
 * extras of its own intent to the discover tab, starts on that tab and marks it grey. The activity
 * tab's view gets its own click listener that starts the notification activity directly.
 */
package co.lorbelix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import co.lorbelix.sdk.R;

public class LorbelixActivity extends BaseFragment{

    private TabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorbelix_main);
        Intent intent = getIntent();
        tabHost = getTabHost();
        TabWidget tabWidget = getTabWidget();

        TabHost.TabSpec TAB1 = tabHost.newTabSpec("Feed");
        TAB1.setIndicator(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_tabbar_feed));

        Intent intentFeed = new Intent(this, FragmentTabFeed.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TAB1.setContent(intentFeed);

        TabHost.TabSpec TAB2 = tabHost.newTabSpec("Discover");
        TAB2.setIndicator(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_bitmap_search));

        Intent intentDiscover = new Intent(this, FragmentTabDiscover.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String featured1, featured2;
        // Both keys are copied whenever an intent exists; an absent extra is put as null, so the
        // discover activity receives both keys either way.
        if(intent != null){
            featured1 = null;
            if(intent.hasExtra("featured.1")){
                featured1 = intent.getStringExtra("featured.1");
            }
            featured2 = null;
            if(intent.hasExtra("featured.2")){
                featured2 = intent.getStringExtra("featured.2");
            }
            intentDiscover.putExtra("featured.1", featured1);
            intentDiscover.putExtra("featured.2", featured2);
        }

        TAB2.setContent(intentDiscover);

        TabHost.TabSpec TAB3 = tabHost.newTabSpec("Activity");
        TAB3.setIndicator(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_tabbar_settings));

        Intent intentSettings = new Intent(this, ActivityNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TAB3.setContent(intentSettings);

        TabHost.TabSpec TAB4 = tabHost.newTabSpec("Profile");
        TAB4.setIndicator(null, ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_bitmap_profile));

        Intent intentAccount = new Intent(this, FragmentTabProfile.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TAB4.setContent(intentAccount);

        tabHost.addTab(TAB1);
        tabHost.addTab(TAB2);
        tabHost.addTab(TAB3);

        // Index 2 is the activity tab, which exists once three tabs have been added; this listener
        // replaces the tab widget's own click handling, so a tap starts
        // ActivityNotificationActivity as a separate activity instead of switching tabs.
        View activityTab = tabWidget.getChildTabViewAt(2);
        activityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LorbelixActivity.this, ActivityNotificationActivity.class);
                startActivity(intent);
            }
        });



        tabHost.addTab(TAB4);
        // Index 1 selects the discover tab at start, and the next line greys its indicator.
        tabHost.setCurrentTab(1);
        tabWidget.getChildTabViewAt(1).setBackgroundResource(R.color.grey);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Gives the tab at index the color resource as its background and every other tab a
     * transparent one; for example, index 1 with R.color.grey greys discover and clears the other
     * three.
     */
    private void setTabOnClick(int index, int color) {
        int count = tabHost.getTabWidget().getTabCount();

        for (int i = 0; i < count; i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            if (i == index){
                view.setBackgroundResource(color);

            }
            else {
                view.setBackgroundResource(R.color.transparent);
            }
        }
    }
}
