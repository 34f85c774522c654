/*
 * Holds one result record as a flat set of optional fields that Gson fills from JSON, with the
 * @Expose markers deciding which fields take part when Gson is set to require them. Every getter
 * swaps a missing value for a fixed placeholder instead of returning null: an empty string for
 * text, -1 for whole numbers and -1.0 for prices. Setters store whatever they are given, null
 * included, so a cleared value reads back as its placeholder. No field depends on another, so
 * calls may come in any order.
 */
package com.lorbelix.itunesmusicsdk.model;

import com.google.gson.annotations.Expose;

public class ItemSearch implements ItemITune {

    /**
     * With Gson's default naming each field is filled from the JSON key of the same name, so
     * renaming a field stops that key from being read and leaves the field null.
     */
    @Expose
    private String wrapperType;
    @Expose
    private String kind;
    @Expose
    private Integer artistId;
    @Expose
    private Integer collectionId;
    @Expose
    private Integer trackId;
    @Expose
    private String artistName;
    @Expose
    private String collectionName;
    @Expose
    private String trackName;
    @Expose
    private String collectionCensoredName;
    @Expose
    private String trackCensoredName;
    @Expose
    private String artistViewUrl;
    @Expose
    private String collectionViewUrl;
    @Expose
    private String trackViewUrl;
    @Expose
    private String previewUrl;
    @Expose
    private String artworkUrl30;
    @Expose
    private String artworkUrl60;
    @Expose
    private String artworkUrl100;
    @Expose
    private Double collectionPrice;
    @Expose
    private Double trackPrice;
    @Expose
    private String releaseDate;
    @Expose
    private String collectionExplicitness;
    @Expose
    private String trackExplicitness;
    @Expose
    private Integer discCount;
    @Expose
    private Integer discNumber;
    @Expose
    private Integer trackCount;
    @Expose
    private Integer trackNumber;
    @Expose
    private Integer trackTimeMillis;
    @Expose
    private String country;
    @Expose
    private String currency;
    @Expose
    private String primaryGenreName;
    @Expose
    private String radioStationUrl;

    public int id = 0;

    /**
     * A null wrapperType reads back as "", so a missing key and an explicit empty string look the
     * same through this getter.
     */
    public String getWrapperType() {
        return wrapperType != null ? wrapperType : "";
    }

    public void setWrapperType(String wrapperType) {
        this.wrapperType = wrapperType;
    }

    public String getKind() {
        return kind != null ? kind : "";
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * The conditional mixes Integer and int, so the field is unboxed and the result boxed again;
     * the getter never returns null, and a record without artistId gives -1. Compare results with
     * equals rather than ==, since the returned object need not be the field's own instance.
     */
    public Integer getArtistId() {
        return artistId != null ? artistId : -1;
    }

    /**
     * Passing null clears the stored id, after which getArtistId reports -1 again.
     */
    public void setArtistId(Integer artistId) {
        this.artistId = artistId;
    }

    public Integer getCollectionId() {
        return collectionId != null ? collectionId : -1;
    }

    public void setCollectionId(Integer collectionId) {
        this.collectionId = collectionId;
    }

    public Integer getTrackId() {
        return trackId != null ? trackId : -1;
    }

    public void setTrackId(Integer trackId) {
        this.trackId = trackId;
    }

    public String getArtistName() {
        return artistName != null ? artistName : "";
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getCollectionName() {
        return collectionName != null ? collectionName : "";
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getTrackName() {
        return trackName != null ? trackName : "";
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getCollectionCensoredName() {
        return collectionCensoredName != null ? collectionCensoredName : "";
    }

    public void setCollectionCensoredName(String collectionCensoredName) {
        this.collectionCensoredName = collectionCensoredName;
    }

    public String getTrackCensoredName() {
        return trackCensoredName != null ? trackCensoredName : "";
    }

    public void setTrackCensoredName(String trackCensoredName) {
        this.trackCensoredName = trackCensoredName;
    }

    public String getArtistViewUrl() {
        return artistViewUrl != null ? artistViewUrl : "";
    }

    public void setArtistViewUrl(String artistViewUrl) {
        this.artistViewUrl = artistViewUrl;
    }

    public String getCollectionViewUrl() {
        return collectionViewUrl != null ? collectionViewUrl : "";
    }

    public void setCollectionViewUrl(String collectionViewUrl) {
        this.collectionViewUrl = collectionViewUrl;
    }

    public String getTrackViewUrl() {
        return trackViewUrl != null ? trackViewUrl : "";
    }

    public void setTrackViewUrl(String trackViewUrl) {
        this.trackViewUrl = trackViewUrl;
    }

    public String getPreviewUrl() {
        return previewUrl != null ? previewUrl : "";
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getArtworkUrl30() {
        return artworkUrl30 != null ? artworkUrl30 : "";
    }

    public void setArtworkUrl30(String artworkUrl30) {
        this.artworkUrl30 = artworkUrl30;
    }

    public String getArtworkUrl60() {
        return artworkUrl60 != null ? artworkUrl60 : "";
    }

    public void setArtworkUrl60(String artworkUrl60) {
        this.artworkUrl60 = artworkUrl60;
    }

    public String getArtworkUrl100() {
        return artworkUrl100 != null ? artworkUrl100 : "";
    }

    public void setArtworkUrl100(String artworkUrl100) {
        this.artworkUrl100 = artworkUrl100;
    }

    /**
     * -1.0 marks a missing price, so a real 0.0 stays distinct: a record without collectionPrice
     * yields -1.0, while "collectionPrice": 0 yields 0.0.
     */
    public Double getCollectionPrice() {
        return collectionPrice != null ? collectionPrice : -1.0;
    }

    public void setCollectionPrice(Double collectionPrice) {
        this.collectionPrice = collectionPrice;
    }

    public Double getTrackPrice() {
        return trackPrice != null ? trackPrice : -1.0;
    }

    public void setTrackPrice(Double trackPrice) {
        this.trackPrice = trackPrice;
    }

    /**
     * The date is kept as the raw JSON text with no parsing, so callers must parse it themselves
     * and handle "" when it is absent.
     */
    public String getReleaseDate() {
        return releaseDate != null ? releaseDate : "";
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getCollectionExplicitness() {
        return collectionExplicitness != null ? collectionExplicitness : "";
    }

    public void setCollectionExplicitness(String collectionExplicitness) {
        this.collectionExplicitness = collectionExplicitness;
    }

    public String getTrackExplicitness() {
        return trackExplicitness != null ? trackExplicitness : "";
    }

    public void setTrackExplicitness(String trackExplicitness) {
        this.trackExplicitness = trackExplicitness;
    }

    public Integer getDiscCount() {
        return discCount != null ? discCount : -1;
    }

    public void setDiscCount(Integer discCount) {
        this.discCount = discCount;
    }

    public Integer getDiscNumber() {
        return discNumber != null ? discNumber : -1;
    }

    public void setDiscNumber(Integer discNumber) {
        this.discNumber = discNumber;
    }

    public Integer getTrackCount() {
        return trackCount != null ? trackCount : -1;
    }

    public void setTrackCount(Integer trackCount) {
        this.trackCount = trackCount;
    }

    public Integer getTrackNumber() {
        return trackNumber != null ? trackNumber : -1;
    }

    public void setTrackNumber(Integer trackNumber) {
        this.trackNumber = trackNumber;
    }

    /**
     * The value is returned as stored with -1 for absent, so check for -1 before converting: -1 /
     * 1000 in Java integer division gives 0, which would look like a real zero-second result.
     */
    public Integer getTrackTimeMillis() {
        return trackTimeMillis != null ? trackTimeMillis : -1;
    }

    public void setTrackTimeMillis(Integer trackTimeMillis) {
        this.trackTimeMillis = trackTimeMillis;
    }

    public String getCountry() {
        return country != null ? country : "";
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCurrency() {
        return currency != null ? currency : "";
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrimaryGenreName() {
        return primaryGenreName != null ? primaryGenreName : "";
    }

    public void setPrimaryGenreName(String primaryGenreName) {
        this.primaryGenreName = primaryGenreName;
    }

    /**
     * As with every text getter here, an empty result means no value was present or it was
     * cleared, not a usable link.
     */
    public String getRadioStationUrl() {
        return radioStationUrl != null ? radioStationUrl : "";
    }

    public void setRadioStationUrl(String radioStationUrl) {
        this.radioStationUrl = radioStationUrl;
    }

}
