package com.lorbelix.itunesmusicsdk.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Gson model for a search answer: {"resultCount": n, "results": [...]}; only the results are read.
 */
public class SearchedMusic {

    @Expose
    private List<ItemSearch> results;

    public List<ItemSearch> getResults() {
        return results;
    }
}
