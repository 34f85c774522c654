/*
 * Shows a list of posts beneath the action tab bar. onCreate reads the category id and the
 * activity.name extra that selects the bar's tab. onResume, while the container is empty, inflates
 * a ScreenPosts and decides from the id what it loads.
 */
package co.lorbelix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.ui.screen.ScreenPosts;
import co.lorbelix.sdk.views.ActionTabsBarLayout;

public class PostListActivity extends MCBaseActivity {

    int                 catId;
    ViewGroup           container;
    LayoutInflater      inflater;
    private ActionTabsBarLayout actionTabsBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorbelix);
        container                   = (ViewGroup) findViewById(R.id.idLorbelixContainer);
        inflater                    = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        actionTabsBarLayout         = (ActionTabsBarLayout) getLayoutInflater().inflate(R.layout.tab_action_layout, null);
        ViewGroup tabContainer      = (ViewGroup) findViewById(R.id.idTabContainer);
        tabContainer.addView(actionTabsBarLayout);

        Intent intent = getIntent();
        if(intent != null){
            // Without a category.id extra the id is -1, which reaches loadCategory below; without
            // any intent, catId keeps its default 0.
            catId = intent.getIntExtra("category.id", -1);
            String className = intent.getStringExtra("activity.name");
            actionTabsBarLayout.setTabForScreen(className);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Plays the slide animations for the transition into this activity.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_from_top);
        // Only an empty container is filled, so later resumes keep the existing list.
        if(container.getChildCount() < 1){
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    View view = inflater.inflate(R.layout.screen_posts, null);
                    container.addView(view);
                    ScreenPosts screenPosts = (ScreenPosts) view;
                    // Two ids are special: 101 titles the screen Featured and loads the promoted
                    // category, and 201 loads the feed; any other id, for example 42 or the
                    // default -1, is passed to loadCategory.
                    if(catId == 101){
                        PostListActivity.this.setTitle("Featured");
                        screenPosts.loadPromotedCategory();
                    }else
                    if(catId == 201){
                        screenPosts.loadFeed();
                    }else{
                        screenPosts.loadCategory(catId);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }
}
