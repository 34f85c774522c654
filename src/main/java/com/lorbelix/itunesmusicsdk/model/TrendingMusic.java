package com.lorbelix.itunesmusicsdk.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Gson model for the trending answer: {"useAllMusic": true|false, "featuredMusic": [...]}.
 * useAllMusic tells whether any song's preview may be used, or only songs the service holds whole.
 */
public class TrendingMusic {

    @Expose
    private boolean useAllMusic;
    @Expose
    private List<ItemTrending> featuredMusic;

    public boolean isUseAllMusic() {
        return useAllMusic;
    }

    public List<ItemTrending> getFeaturedMusic() {
        return featuredMusic;
    }
}
