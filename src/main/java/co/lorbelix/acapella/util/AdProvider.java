/*
 * Lists the two ad provider choices; AppDiagnostics.provider defaults to Google.
 */
package co.lorbelix.acapella.util;

public enum AdProvider {
    Google,
    MoPub
}
