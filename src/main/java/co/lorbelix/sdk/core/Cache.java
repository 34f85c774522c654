/*
 * Stores objects under string keys and reads them back by type, optionally limited by age.
 */
package co.lorbelix.sdk.core;

public interface Cache {
    void cache(String key, Object entity);
    <T> T get(String key, Class<T> type);
    <T> T get(String key, Class<T> type, long maxAgeInSeconds);
}
