package co.lorbelix.sdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * This helper class helps you build a filter for fetching specific type of posts.
 */
public class FilterBuilder {

  /**
   * Filter key to filter out featured and private posts.
   */
  public static final String FILTER_FEATURED = "featured";
  /**
   * Filter key to filter posts by category id.
   */
  public static final String FILTER_CATEGORY_ID = "categoryId";
  /**
   * Filter key to filter and show posts that belong to developer's application.
   */
  public static final String FILTER_APP_ID = "app.id";
  /**
   * Filter key to filter posts by hash tag.
   */
  public static final String FILTER_HASH_TAG = "tag";
  /**
   * Filter key to filter and show all posts created by specified profile.
   */
  public static final String FILTER_PROFILE_ID = "profileID";

  private Map<String, String> filters;
  private boolean filterForCurrentApp;

  /**
   * A new builder starts with featured=true, so results are limited to public posts until
   * showAllPosts or showOnlyPrivatePosts changes that.
   */
  public FilterBuilder() {
    filters = new HashMap<>();
    filterForCurrentApp = false;
    showOnlyPublicPosts();
  }

  /**
   * Returns the live map, not a copy, so later builder calls still change a map that was already
   * handed out.
   */
  public Map<String, String> build() {
    return this.filters;
  }

  /**
   * Removing the key, rather than storing a value, applies no visibility filter at all.
   */
  public FilterBuilder showAllPosts() {
    filters.remove(FILTER_FEATURED);
    return this;
  }

  public FilterBuilder showOnlyPublicPosts() {
    filters.put(FILTER_FEATURED, Boolean.toString(true));
    return this;
  }

  public FilterBuilder showOnlyPrivatePosts() {
    filters.put(FILTER_FEATURED, Boolean.toString(false));
    return this;
  }

  public FilterBuilder setProfileID(String profileID) {
    filters.put(FILTER_PROFILE_ID, profileID);
    return this;
  }

  public FilterBuilder setCategoryID(int categoryID) {
    filters.put(FILTER_CATEGORY_ID, Integer.toString(categoryID));
    return this;
  }

  public FilterBuilder setTag(String hashTag) {
    filters.put(FILTER_HASH_TAG, hashTag);
    return this;
  }

  /**
   * Only sets the flag read by shouldFilterForCurrentApp and adds no entry to the map; setAppId is
   * what puts app.id there.
   */
  public FilterBuilder filterForCurrentApp() {
    this.filterForCurrentApp = true;
    return this;
  }

  public boolean shouldFilterForCurrentApp() {
    return this.filterForCurrentApp;
  }

  public FilterBuilder setAppId(String appId) {
    filters.put(FILTER_APP_ID, appId);
    return this;
  }
}
