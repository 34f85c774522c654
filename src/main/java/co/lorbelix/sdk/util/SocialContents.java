/*
 * Process-wide singleton tracking the profile IDs the user follows and the post IDs they like, as
 * two in-memory lists. Follow and like add an ID only when it is absent, so lists filled only
 * through them hold no duplicates; unfollow and unlike rebuild the list without the ID. Like
 * changes are also serialized through PreferencesShared and committed, while follows stay in
 * memory only. The setters replace a list wholesale, and every lookup is a linear scan.
 */
package co.lorbelix.sdk.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SocialContents {
    private ArrayList<String> following;
    private ArrayList<String> likes;

    public void setLikes(ArrayList<String> likes) {
        this.likes = likes;
    }

    public void setFollow(ArrayList<String> follow) {
        this.following = follow;
    }

    private static class Wrapper {
        static final SocialContents one = new SocialContents();

        private Wrapper() {
        }
    }

    public static SocialContents instance() {
        return Wrapper.one;
    }

    SocialContents() {
        following = new ArrayList<>();
        likes = new ArrayList<>();
    }

    /**
     * Adding is skipped when the ID is already present; an exception from the scan, such as from a
     * null entry or null ID, is logged and the list is left unchanged.
     */
    public void follow(Context context, String profileID) {
        try {
            if (isFollowed(following, profileID) == false) {
                following.add(profileID);
            }
        } catch (Exception e) {
            Timber.e(e, "SocialContents");
        }
    }

    public void unFollow(Context context, String profileID) {
        if (following.size() > 0) {
            try {
                following = removeFollow(following, profileID);
            } catch (Exception e) {
                Timber.e(e, "SocialContents");
            }
        }
    }


    /**
     * Only a newly added ID triggers a write: the whole list is stored as JSON in
     * PreferencesShared and committed, so a repeated like costs no disk write.
     */
    public void likes(Context context, String postID) {
        try {
            if (isLiked(likes, postID) == false) {
                likes.add(postID);
                PreferencesShared.getInstance().like(likes).commit(context);
            }
        } catch (Exception e) {
            Timber.e(e, "SocialContents");
        }
    }

    /**
     * The list is replaced by a filtered copy and saved even when the ID was absent; an empty list
     * skips both steps.
     */
    public void unLikes(Context context, String postID) {
        if (likes.size() > 0) {
            try {
                likes = removeLike(likes, postID);
                PreferencesShared.getInstance().like(likes).commit(context);
            } catch (Exception e) {
                Timber.e(e, "SocialContents");
            }
        }
    }


    public int howManyFollowing() {
        return following != null ? following.size() : 0;
    }

    public boolean isFollowing(String profileID) {
        try {
            return isFollowed(following, profileID);
        } catch (Exception e) {
            Timber.e(e, "SocialContents");
        }
        return false;
    }


    public boolean isLiked(String mediaID) {
        try {
            return isLiked(likes, mediaID);
        } catch (Exception e) {
            Timber.e(e, "SocialContents");
        }
        return false;
    }

    public int howManyLikes() {
        return likes != null ? likes.size() : 0;
    }


    /**
     * Like
     */
    private boolean isLiked(List<String> likes, String mediaID) {
        if (likes != null) {
            for (String iLiked : likes) {
                if (iLiked.contentEquals(mediaID)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFollowed(List<String> followings, String profileID) {
        if (followings != null) {
            for (String id : followings) {
                if (id.contentEquals(profileID)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ArrayList<String> removeLike(List<String> ilikes, String postId) {
        ArrayList<String> lists = new ArrayList<>();
        if (ilikes != null) {
            for (String id : ilikes) {
                if (!id.contentEquals(postId)) {
                    lists.add(id);
                }
            }
        }
        return lists;
    }

    /**
     * Matches with equals rather than contentEquals, so a null profileID removes nothing instead
     * of throwing.
     */
    private ArrayList<String> removeFollow(List<String> following, String profileID) {
        ArrayList<String> lists = new ArrayList<>();
        if (following != null) {
            for (String id : following) {
                if (!id.equals(profileID)) {
                    lists.add(id);
                }
            }
        }
        return lists;
    }


}
