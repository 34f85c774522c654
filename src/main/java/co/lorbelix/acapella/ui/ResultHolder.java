/*
 * Pairs an integer result code with its source activity.
 */
package co.lorbelix.acapella.ui;

public class ResultHolder {
    public int code;
    final AdActivity source;

    public ResultHolder(AdActivity source, int code) {
        this.source = source;
        this.code = code;
    }
}
