/*
 * Declares an empty final utility class with no fields or methods.
 */
package co.lorbelix.acapella;

public final class AcapellaUtils {
}
