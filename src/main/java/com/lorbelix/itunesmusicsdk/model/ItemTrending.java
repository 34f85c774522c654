/*
 * Holds one result record as optional fields that Gson fills from JSON, with the same fields and
 * placeholder rules as ItemSearch plus collectionArtistId and collectionArtistName. Getters never
 * return null: absent text reads as "", absent whole numbers as -1 and absent prices as -1.0.
 * Setters store their argument unchanged, so setting null makes the matching getter fall back to
 * its placeholder. The fields are independent, so no call order is needed.
 */
package com.lorbelix.itunesmusicsdk.model;

import com.google.gson.annotations.Expose;

/**
 * Implementing ItemITune, like ItemSearch, lets code written against that shared type accept this
 * record as well.
 */
public class ItemTrending implements ItemITune {

    /**
     * Field names double as JSON keys under Gson's default naming; a key the JSON omits leaves its
     * field null, which the getters below turn into placeholders.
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
    /**
     * One of the two fields ItemSearch lacks; like the other ids it reads as -1 when the JSON
     * omits it.
     */
    @Expose
    private Integer collectionArtistId;
    @Expose
    private String collectionArtistName;

    public int id = 0;

    /**
     * An empty result covers both a missing key and an explicit empty string; callers cannot tell
     * them apart through this getter.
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

    public Integer getArtistId() {
        return artistId != null ? artistId : -1;
    }

    public void setArtistId(Integer artistId) {
        this.artistId = artistId;
    }

    public Integer getCollectionId() {
        return collectionId != null ? collectionId : -1;
    }

    public void setCollectionId(Integer collectionId) {
        this.collectionId = collectionId;
    }

    /**
     * Two records that both lack trackId each return -1 and so compare equal, so exclude -1 before
     * matching tracks by id; use equals, since the ternary yields a freshly boxed value.
     */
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
     * -1.0 marks a missing price, so totals must skip negatives: a track at 1.29 plus one with no
     * price would otherwise sum to about 0.29.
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

    /**
     * trackNumber and trackCount both give -1 when absent, so a test like trackNumber <=
     * trackCount passes for a record missing both (-1 <= -1) unless -1 is checked first.
     */
    public Integer getTrackNumber() {
        return trackNumber != null ? trackNumber : -1;
    }

    public void setTrackNumber(Integer trackNumber) {
        this.trackNumber = trackNumber;
    }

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

    public String getRadioStationUrl() {
        return radioStationUrl != null ? radioStationUrl : "";
    }

    public void setRadioStationUrl(String radioStationUrl) {
        this.radioStationUrl = radioStationUrl;
    }

    /**
     * Returns -1 when the collection artist id is missing, matching the other id getters.
     */
    public Integer getCollectionArtistId() {
        return collectionArtistId != null ? collectionArtistId : -1;
    }

    public void setCollectionArtistId(Integer collectionArtistId) {
        this.collectionArtistId = collectionArtistId;
    }

    /**
     * A missing name reads as "", so a caller falling back to getArtistName must test isEmpty()
     * rather than null.
     */
    public String getCollectionArtistName() {
        return collectionArtistName != null ? collectionArtistName : "";
    }

    /**
     * Accepts null, after which getCollectionArtistName returns "" again.
     */
    public void setCollectionArtistName(String collectionArtistName) {
        this.collectionArtistName = collectionArtistName;
    }

}
