package co.lorbelix.acapella.ui.views;

/**
 * Channel modes of the balance panel: mode 0 mixes the channels.
 */
class CourtImageFilter {

    static final int CHANNELS_MIX = 0;
}
