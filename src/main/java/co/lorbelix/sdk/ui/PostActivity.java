/*
 * Shows one post on a full screen with the action tab bar above it. onCreate decodes the Post from
 * the JSON string in the post.obj extra with Gson and selects the bar's tab from class.name, or
 * from DiscoverActivity when that extra is absent. onResume then builds a ScreenPost and loads the
 * decoded post into it.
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
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.screen.ScreenPost;
import co.lorbelix.sdk.views.ActionTabsBarLayout;

import com.google.gson.Gson;

public class PostActivity extends MCBaseActivity {

    Post                post;
    ViewGroup           container;
    LayoutInflater      inflater;

    private ActionTabsBarLayout actionTabsBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lorbelix);
        container                   = (ViewGroup) findViewById(R.id.idLorbelixContainer);
        inflater                    = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added to the tab container, so it becomes part of
        // this activity's layout.
        actionTabsBarLayout         = (ActionTabsBarLayout) getLayoutInflater().inflate(R.layout.tab_action_layout, null);
        ViewGroup tabContainer      = (ViewGroup) findViewById(R.id.idTabContainer);
        tabContainer.addView(actionTabsBarLayout);
        String className = null;
        Intent intent = getIntent();
        if(intent != null){
            String json = intent.getStringExtra("post.obj");
            Gson gson = new Gson();
            post = gson.fromJson(json, Post.class);
            if(intent.hasExtra("class.name")){
                className = intent.getStringExtra("class.name");
            }
        }
        if(className != null){
            actionTabsBarLayout.setTabForScreen(className);
        }else{
            actionTabsBarLayout.setTabForScreen(DiscoverActivity.class);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Applies the slide animations to the transition that brought this activity forward.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_from_top);
        // The container is filled only while empty, so resuming again later keeps the one existing
        // screen.
        if(container.getChildCount() < 1){
            Handler handler = new Handler();
            // Posting defers inflating and loading until after onResume returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    View view = inflater.inflate(R.layout.screen_post, null);
                    container.addView(view);
                    // The screen_post layout's root must be a ScreenPost for this cast to succeed.
                    ScreenPost screenPost = (ScreenPost) view;
                    screenPost.loadPost(post);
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

}
