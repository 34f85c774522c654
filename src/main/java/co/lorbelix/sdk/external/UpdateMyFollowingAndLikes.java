/*
 * Refreshes the shared SocialContents lists of followed profile ids and liked video ids from the
 * server. Each method fires a request on the io scheduler and returns this at once for chaining.
 * On success it replaces the whole list; errors are only logged with Timber. The remote step is
 * skipped when no user is logged in. LorbelixSDK.production or staging must have run first,
 * because session() reads the singleton.
 */
package co.lorbelix.sdk.external;

import android.content.Context;

import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.follow.FollowItem;
import co.lorbelix.sdk.server.models.follow.FollowResult;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.PreferencesShared;
import co.lorbelix.sdk.util.SocialContents;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class UpdateMyFollowingAndLikes {


    public UpdateMyFollowingAndLikes(){


    }

    public  UpdateMyFollowingAndLikes updateFollowing(){

        Session session = LorbelixSDK.session();

        if(session != null && session.isLoggedIn()) {

            LorbelixSDK.session().getProfile();

            // following() uses the logged-in profile's id; the result arrives asynchronously after
            // this method has returned.
            LorbelixSDK
                    .session().following().subscribeOn(Schedulers.io()).subscribe(
                    new Action1<FollowResult>() {
                        @Override
                        public void call(FollowResult followResult) {

                          if(followResult != null) {
                              List<FollowItem> followItems = followResult.getData();

                              ArrayList<String> fl = new ArrayList<>();
                              for (FollowItem item : followItems) {

                                  // A null item becomes the placeholder "--", so the list keeps
                                  // the server's length and order; for example [A, null, B] gives
                                  // ["A", "--", "B"].
                                  String pid = item == null ? null : item.getProfileID();
                                  fl.add(item == null ? "--" : pid);
                              }

                              // Replaces the whole follow list rather than merging into it.
                              SocialContents.instance().setFollow(fl);


                          }
                        }

                    }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Timber.e(throwable, "UpdateMyFollowingAndLikes");
                }
            }
            );

        }
        return this;
    }



    public  UpdateMyFollowingAndLikes updateUserLikes(Context context) {

        // Step 1. Obtain offline Likes from phone
        ArrayList<String> likes = PreferencesShared.getInstance().getLikes();
        // Locally stored likes are applied first, so SocialContents has data before the server
        // answers, or with no login.
        if(likes != null){
            SocialContents.instance().setLikes(likes);
        }

        // Step 2. Get online refreshed Likes from server
        Session session = LorbelixSDK.session();

        if(session != null && session.isLoggedIn()) {

            Profile profile = LorbelixSDK.session().getProfile();

            LorbelixSDK.session().getUserLikes(profile.getProfileID()).subscribeOn(Schedulers.io()).subscribe(new Action1<PaginationResult<Post>>() {
                @Override
                public void call(PaginationResult<Post> postPaginationResult) {

                    List<Post> post = postPaginationResult.getData();
                    ArrayList<String> likes = new ArrayList<>();
                    for(Post p : post){
                        String v = p.getVideoID();
                        // A null or empty video id becomes "-"; for example ids ["v1", "", null]
                        // give ["v1", "-", "-"].
                        v = (v == null || v.length() < 1) ? "-" : v;
                        likes.add(v);
                    }

                    // The server list replaces the offline list set in step 1.
                    SocialContents.instance().setLikes(likes);


                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Timber.e(throwable, "UpdateMyFollowingAndLikes");
                }
            });

        }

        return  this;
    }

}
