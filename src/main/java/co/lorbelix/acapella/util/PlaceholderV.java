/*
 * Empty package-private class with no members or behavior.
 */
package co.lorbelix.acapella.util;

class PlaceholderV {
}
