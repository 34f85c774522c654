/*
 * Holds an in-memory copy of the app settings kept in the SharedPreferences file named by
 * PREFS_NAME. load fills every field from its key, falling back to a default when the key is
 * missing. The setters change only the field and return this for chaining. save writes every field
 * back at once. Getters return Java defaults (null, 0, false) until load has run, and changes made
 * after the last save are lost.
 */
package co.lorbelix.acapella.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class AppPreferences {

    public static String INVALID_VALUE = "INVALID";

    /**
     * Both load and save read this name at call time, so changing it moves all reads and writes to
     * another file.
     */
    public static String PREFS_NAME = "ACAPELLA_CACHE";

    /**
     * True when the key is absent, so a fresh install reads as a first run.
     */
    private boolean firstRun;

    private String musicName;

    private String musicArtistName;

    private String musicFromMediaStore;

    private String featuredPublicInput;

    private String featuredPrivateInput;

    private String promotionVideo;

    private String collaborativeMetaAppData;

    private String collaborativeProfileId;

    private String pathToVideo;

    /**
     * -1 when nothing was stored; ItemClickListener sets it to the clicked frame's own index.
     */
    private int frameId;

    private int aspectRatioValue;

    /**
     * Not range-checked here; ApplicationState treats values outside 0 to 2 as 0 before passing
     * them to the composer.
     */
    private int aspectRatioIndex;

    private String aspectRatioId;

    private int selectedCellIndex;

    private int videoLength;

    private int frontCameraMicSyncDelay;

    private int backCameraMicSyncDelay;

    /**
     * Defaults to -499 when the key is absent.
     */
    private int videoAudioSyncValue;

    private int metronomeSpeed;

    private int metronomePattern;

    private String watermarkText;

    private boolean watermarkShowing;

    private String fontName;

    /**
     * ARGB int; the default from "#FFFFFF" is opaque white.
     */
    private int fontColor;

    private boolean calibrationCompleted;

    private boolean metronome;

    private boolean importedProject;

    private boolean collaborativeProject;

    private boolean collaborativeProjectAllowed;

    private boolean featuredInAppPurchased3MinDuration;

    private boolean featuredInAppPurchasedRemoveAds;

    /**
     * Width and height both default to 960 and also serve as the watermark anchor.
     */
    private int aspectRatioWidth;

    private int aspectRatioHeight;

    /**
     * Mode 0 is Context.MODE_PRIVATE. Each key gets its own default, and the keys match the ones
     * putAll writes, so a field added later needs the same key in both methods.
     */
    public void load(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        firstRun = settings.getBoolean("KEY_FIRST_RUN", true);

        videoAudioSyncValue = settings.getInt("KEY_VIDEO_AUDIO_SYNC_VAL", -499);
        aspectRatioIndex = settings.getInt("KEY_ASPECTRATIO_IDX", 0);
        aspectRatioId = settings.getString("KEY_ASPECTRATIO_ID", "1:1");

        // getString returns the default only for a missing key, so a stored empty string would
        // survive without this check; it becomes "1:1".
        if (aspectRatioId == null || aspectRatioId.length() < 1) {
            aspectRatioId = "1:1";
        }

        aspectRatioWidth = settings.getInt("KEY_ASPECTRATIO_WIDTH", 960);
        aspectRatioHeight = settings.getInt("KEY_ASPECTRATIO_HEIGHT", 960);
        aspectRatioValue = settings.getInt("KEY_ASPECTRATIO_VALUE", 0);

        frameId = settings.getInt("KEY_FRAME_ID", -1);
        selectedCellIndex = settings.getInt("KEY_CELL_SELECTED_IDX", -1);
        videoLength = settings.getInt("KEY_VIDEO_LENGTH", 0);
        pathToVideo = settings.getString("KEY_PATH_TO_VIDEO", "");
        fontName = settings.getString("KEY_FONT_NAME", "Nunito-Regular.ttf");

        // Same rule as the aspect ratio id: an empty stored name falls back to
        // "Nunito-Regular.ttf".
        if (fontName == null || fontName.isEmpty()) {
            fontName = "Nunito-Regular.ttf";
        }

        watermarkShowing = settings.getBoolean("KEY_IS_WATERMARK_SHOWING", true);
        fontColor = settings.getInt("KEY_FONT_COLOR", Color.parseColor("#FFFFFF"));
        watermarkText = settings.getString("KEY_WATERMARK_TEXT", "Acapella");

        metronome = settings.getBoolean("KEY_METRONOME", false);
        metronomePattern = settings.getInt("KEY_METRONOME_PATTERN", 1);
        metronomeSpeed = settings.getInt("KEY_METRONOME_SPEED", 60);

        frontCameraMicSyncDelay = settings.getInt("KEY_FRONT_CAMERA_MIC_SYNC_DELAY", 0);
        backCameraMicSyncDelay = settings.getInt("KEY_BACK_CAMERA_MIC_SYNC_DELAY", 0);

        calibrationCompleted = settings.getBoolean("KEY_CALIBRATED_COMPLETED", false);

        // The music fields default to "empty" while the collaborative, featured and promotion
        // strings default to "", so the sentinel a caller compares against differs per field.
        musicName = settings.getString("KEY_MUSIC_NAME", "empty");
        musicArtistName = settings.getString("KEY_MUSIC_ARTIST_NAME", "empty");
        musicFromMediaStore = settings.getString("KEY_MUSIC_FROM_MEDIA_STORE", "empty");

        importedProject = settings.getBoolean("KEY_IMPORTED_PROJECT", false);
        collaborativeProject = settings.getBoolean("KEY_COLLABORATIVE_PROJECT", false);
        // Unlike the other project flags, this one defaults to true.
        collaborativeProjectAllowed = settings.getBoolean("KEY_COLLABORATIVE_PROJECT_IS_ALLOWED", true);

        collaborativeMetaAppData = settings.getString("KEY_COLLABORATIVE_METAAPPDATA", "");
        collaborativeProfileId = settings.getString("KEY_COLLABORATIVE_PROFILE_ID", "");

        featuredPrivateInput = settings.getString("KEY_FEATURED_PRIVATE_INPUT", "");
        featuredPublicInput = settings.getString("KEY_FEATURED_PUBLIC_INPUT", "");
        featuredInAppPurchased3MinDuration = settings.getBoolean("KEY_FEATURED_INAPP_PURCHASED_3MIN_DURATION", false);
        featuredInAppPurchasedRemoveAds = settings.getBoolean("KEY_FEATURED_INAPP_PURCHASED_REMOVE_ADVERTISEMENT", false);
        promotionVideo = settings.getString("KEY_PROMOTION_VIDEO", "");
    }

    private void putAll(SharedPreferences.Editor editor) {
        // Writes the same keys that load reads. A null string passed to putString removes that
        // key, so the next load returns its default; for example a null font name comes back as
        // "Nunito-Regular.ttf".
        editor.putInt("KEY_VIDEO_AUDIO_SYNC_VAL", videoAudioSyncValue)
                .putBoolean("KEY_FIRST_RUN", firstRun)
                .putInt("KEY_ASPECTRATIO_HEIGHT", aspectRatioHeight)
                .putInt("KEY_ASPECTRATIO_WIDTH", aspectRatioWidth)
                .putString("KEY_ASPECTRATIO_ID", aspectRatioId)
                .putInt("KEY_ASPECTRATIO_VALUE", aspectRatioValue)
                .putInt("KEY_ASPECTRATIO_IDX", aspectRatioIndex)
                .putInt("KEY_FRAME_ID", frameId)
                .putInt("KEY_CELL_SELECTED_IDX", selectedCellIndex)
                .putInt("KEY_VIDEO_LENGTH", videoLength)
                .putString("KEY_PATH_TO_VIDEO", pathToVideo)
                .putString("KEY_FONT_NAME", fontName)
                .putBoolean("KEY_IS_WATERMARK_SHOWING", watermarkShowing)
                .putInt("KEY_FONT_COLOR", fontColor)
                .putString("KEY_WATERMARK_TEXT", watermarkText)
                .putBoolean("KEY_METRONOME", metronome)
                .putInt("KEY_METRONOME_PATTERN", metronomePattern)
                .putInt("KEY_METRONOME_SPEED", metronomeSpeed)
                .putInt("KEY_FRONT_CAMERA_MIC_SYNC_DELAY", frontCameraMicSyncDelay)
                .putInt("KEY_BACK_CAMERA_MIC_SYNC_DELAY", backCameraMicSyncDelay)
                .putString("KEY_MUSIC_NAME", musicName)
                .putString("KEY_MUSIC_ARTIST_NAME", musicArtistName)
                .putString("KEY_MUSIC_FROM_MEDIA_STORE", musicFromMediaStore)
                .putBoolean("KEY_CALIBRATED_COMPLETED", calibrationCompleted)
                .putBoolean("KEY_IMPORTED_PROJECT", importedProject)
                .putBoolean("KEY_COLLABORATIVE_PROJECT", collaborativeProject)
                .putBoolean("KEY_COLLABORATIVE_PROJECT_IS_ALLOWED", collaborativeProjectAllowed)
                .putString("KEY_COLLABORATIVE_METAAPPDATA", collaborativeMetaAppData)
                .putString("KEY_COLLABORATIVE_PROFILE_ID", collaborativeProfileId)
                .putString("KEY_FEATURED_PUBLIC_INPUT", featuredPublicInput)
                .putString("KEY_FEATURED_PRIVATE_INPUT", featuredPrivateInput)
                .putBoolean("KEY_FEATURED_INAPP_PURCHASED_3MIN_DURATION", featuredInAppPurchased3MinDuration)
                .putBoolean("KEY_FEATURED_INAPP_PURCHASED_REMOVE_ADVERTISEMENT", featuredInAppPurchasedRemoveAds)
                .putString("KEY_PROMOTION_VIDEO", promotionVideo);
    }

    /**
     * Writes the whole snapshot rather than changed fields, so saving from an instance loaded
     * earlier overwrites later changes made by other instances. apply updates the shared in-memory
     * preferences at once and writes to disk in the background.
     */
    public void save(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        putAll(editor);
        editor.apply();
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    /**
     * One-way: no setter makes it true again; only load can restore true, and only when the key is
     * missing.
     */
    public AppPreferences clearFirstRun() {
        firstRun = false;
        return this;
    }

    public String getCollaborativeMetaAppData() {
        return collaborativeMetaAppData;
    }

    /**
     * Like every setter here, this persists nothing until save is called.
     */
    public AppPreferences setCollaborativeMetaAppData(String collaborativeMetaAppData) {
        this.collaborativeMetaAppData = collaborativeMetaAppData;
        return this;
    }

    public int getVideoAudioSyncValue() {
        return videoAudioSyncValue;
    }

    public AppPreferences setVideoAudioSyncValue(int value) {
        videoAudioSyncValue = value;
        return this;
    }

    public boolean isFeaturedInAppPurchasedRemoveAds() {
        return this.featuredInAppPurchasedRemoveAds;
    }

    public AppPreferences setFeaturedInAppPurchasedRemoveAds(boolean isPurchased) {
        this.featuredInAppPurchasedRemoveAds = isPurchased;
        return this;
    }

    public boolean isFeaturedInAppPurchased3MinDuration() {
        return featuredInAppPurchased3MinDuration;
    }

    public AppPreferences setFeaturedInAppPurchased3MinDuration(boolean isPurchased) {
        featuredInAppPurchased3MinDuration = isPurchased;
        return this;
    }

    public int getAspectRatioWidth() {
        return aspectRatioWidth;
    }

    /**
     * Changing the width also moves the watermark X anchor, because getWatermarkX returns this
     * field.
     */
    public AppPreferences setAspectRatioWidth(int width) {
        aspectRatioWidth = width;
        return this;
    }

    public int getAspectRatioHeight() {
        return aspectRatioHeight;
    }

    /**
     * Changing the height also moves the watermark Y anchor returned by getWatermarkY.
     */
    public AppPreferences setAspectRatioHeight(int height) {
        aspectRatioHeight = height;
        return this;
    }

    public boolean isCalibrationCompleted() {
        return calibrationCompleted;
    }

    /**
     * One-way like clearFirstRun; the flag stays true once saved.
     */
    public AppPreferences markCalibrationCompleted() {
        calibrationCompleted = true;
        return this;
    }

    public String getMusicArtistName() {
        return musicArtistName;
    }

    public AppPreferences setMusicArtistName(String artistName) {
        musicArtistName = artistName;
        return this;
    }

    public String getMusicName() {
        return musicName;
    }

    public AppPreferences setMusicName(String songName) {
        musicName = songName;
        return this;
    }

    public int getFrontCameraMicSyncDelay() {
        return frontCameraMicSyncDelay;
    }

    /**
     * ApplicationState reads this value once during setup to set the front camera sync delay, so a
     * change takes effect only when setup runs again.
     */
    public AppPreferences setFrontCameraMicSyncDelay(int value) {
        frontCameraMicSyncDelay = value;
        return this;
    }

    public int getBackCameraMicSyncDelay() {
        return backCameraMicSyncDelay;
    }

    public AppPreferences setBackCameraMicSyncDelay(int value) {
        backCameraMicSyncDelay = value;
        return this;
    }

    public int getMetronomeSpeed() {
        return metronomeSpeed;
    }

    /**
     * No range check; any int is stored and saved as given.
     */
    public AppPreferences setMetronomeSpeed(int speed) {
        metronomeSpeed = speed;
        return this;
    }

    public int getMetronomePattern() {
        return metronomePattern;
    }

    public AppPreferences setMetronomePattern(int pattern) {
        metronomePattern = pattern;
        return this;
    }

    public String getWatermarkText() {
        return watermarkText;
    }

    public AppPreferences setWatermarkText(String text) {
        watermarkText = text;
        return this;
    }

    public int getFontColor() {
        return fontColor;
    }

    /**
     * Stored as a packed ARGB int exactly as passed.
     */
    public AppPreferences setFontColor(int color) {
        fontColor = color;
        return this;
    }

    public String getFontName() {
        return fontName;
    }

    /**
     * Accepts null or an empty name; after save and load either one becomes the default font name.
     */
    public AppPreferences setFontName(String name) {
        fontName = name;
        return this;
    }

    /**
     * The watermark's bottom-right anchor is the video's own bottom-right corner.
     */
    public int getWatermarkX() {
        // With the default 960 by 960 size, the anchor is (960, 960).
        return aspectRatioWidth;
    }

    public int getWatermarkY() {
        return aspectRatioHeight;
    }

    public boolean isWatermarkShowing() {
        return watermarkShowing;
    }

    public AppPreferences setWatermarkShowing(boolean showing) {
        watermarkShowing = showing;
        return this;
    }

    public String getAspectRatioId() {
        return aspectRatioId;
    }

    /**
     * Accepts an empty id; the next load replaces it with "1:1".
     */
    public AppPreferences setAspectRatioId(String ratioId) {
        aspectRatioId = ratioId;
        return this;
    }

    public int getAspectRatioIndex() {
        return aspectRatioIndex;
    }

    /**
     * Stored as given; the 0 to 2 clamp happens only when ApplicationState configures the
     * composer.
     */
    public AppPreferences setAspectRatioIndex(int ratioIndex) {
        aspectRatioIndex = ratioIndex;
        return this;
    }

    public int getFrameId() {
        return frameId;
    }

    /**
     * ItemClickListener calls this without saving, so the id reaches the file only on the next
     * save.
     */
    public AppPreferences setFrameId(int id) {
        frameId = id;
        return this;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public AppPreferences setVideoLength(int length) {
        videoLength = length;
        return this;
    }

    public int getSelectedCellIndex() {
        return selectedCellIndex;
    }

    /**
     * -1 is the value load uses when nothing is stored.
     */
    public AppPreferences setSelectedCellIndex(int index) {
        selectedCellIndex = index;
        return this;
    }

    public String getPathToVideo() {
        return pathToVideo;
    }

    /**
     * Defaults to "" on load when the key is missing.
     */
    public AppPreferences setPathToVideo(String path) {
        pathToVideo = path;
        return this;
    }

    public boolean isMetronome() {
        return this.metronome;
    }

    public AppPreferences setMetronome(boolean state) {
        metronome = state;
        return this;
    }

    public boolean isImportedProject() {
        return importedProject;
    }

    public AppPreferences setImportedProject(boolean imported) {
        importedProject = imported;
        return this;
    }

    public boolean isCollaborativeProject() {
        return collaborativeProject;
    }

    /**
     * Saved under KEY_COLLABORATIVE_PROJECT, separate from the allowed flag below.
     */
    public AppPreferences setCollaborativeProject(boolean collaborative) {
        collaborativeProject = collaborative;
        return this;
    }

    /**
     * Saved under KEY_COLLABORATIVE_PROJECT_IS_ALLOWED and defaults to true on load.
     */
    public AppPreferences setCollaborativeProjectAllowed(boolean allowed) {
        collaborativeProjectAllowed = allowed;
        return this;
    }

    public String getPromotionVideo() {
        return promotionVideo;
    }

    /**
     * Defaults to "" on load when the key is missing.
     */
    public AppPreferences setPromotionVideo(String location) {
        promotionVideo = location;
        return this;
    }
}
