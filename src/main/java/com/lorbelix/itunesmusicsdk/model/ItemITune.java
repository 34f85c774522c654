package com.lorbelix.itunesmusicsdk.model;

/**
 * One song of the music service, whether it came from a search or from the trending list.
 */
public interface ItemITune {

    Integer getTrackId();

    String getArtistName();

    String getCollectionCensoredName();

    String getTrackCensoredName();

    String getTrackViewUrl();

    String getPreviewUrl();

    String getArtworkUrl60();

    String getArtworkUrl100();
}
