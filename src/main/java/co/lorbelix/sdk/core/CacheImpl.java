/*
 * Persists objects to SharedPreferences as JSON wrapped with the time they were stored, then reads
 * them back and can discard entries older than a given age. Each value is serialized twice: the
 * entity becomes a JSON string, which goes inside a CacheObject that is serialized again. Every
 * key gets the environment appended, so each environment keeps its own entries under the same
 * logical key.
 */
package co.lorbelix.sdk.core;

import android.content.SharedPreferences;

import org.joda.time.DateTime;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class CacheImpl implements Cache {
    private SharedPreferences prefs;
    private Gson gson;
    private String enviorment;

    public CacheImpl(SharedPreferences prefs, Gson gson, String enviorment) {
        this.prefs = prefs;
        this.gson = gson;
        // The leading slash is kept here, so key("user") with environment "prod" yields
        // "user/prod".
        this.enviorment = "/"+enviorment;
    }

    @Override
    public void cache(String key, Object entity){
        SharedPreferences.Editor editor = prefs.edit();
        String json = gson.toJson(entity);

        CacheObject cacheObject = new CacheObject(json);
        json = gson.toJson(cacheObject);

        editor.putString(key(key), json);
        editor.apply();
    }

    private String key(String key) {
        return key+enviorment;
    }

    @Override
    public <T> T get(String key, Class<T> type){
        String json = prefs.getString(key(key), null);
        // When the key is absent json is null, Gson returns null for it, and the method returns
        // null.
        CacheObject object = gson.fromJson(json, CacheObject.class);
        return object == null ? null : gson.fromJson(object.getCacheValue(), type);
    }

    @Override
    public <T> T get(String key, Class<T> type, long maxAgeInSeconds){
        T result = null;

        String json = prefs.getString(key(key), null);
        CacheObject object = gson.fromJson(json, CacheObject.class);
        if(object != null){
            // DateTime.minus takes milliseconds, hence the factor 1000; with 3600 the cutoff is
            // one hour before now.
            DateTime expiredDate = DateTime.now().minus(maxAgeInSeconds * 1000);

            // Entries stored before the expiry point are dropped from the cache
            if(object.getCacheDate().isBefore(expiredDate)){
                // The stale entry is removed so later reads don't parse it again, and result stays
                // null.
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key(key));
                editor.apply();
            }
            else {
                result = gson.fromJson(object.getCacheValue(), type);
            }
        }

        return result;
    }

    /**
     * Stores the stored time as a java.util.Date for Gson, handing it out as a Joda DateTime, plus
     * the entity's JSON string.
     */
    static class CacheObject {
        @SerializedName("cacheDate")
        @Expose
        private Date cacheDate;
        @SerializedName("cacheValue")
        @Expose
        private String cacheValue;

        public CacheObject(String cacheValue) {
            this.cacheDate = DateTime.now().toDate();
            this.cacheValue = cacheValue;
        }

        CacheObject(String cacheValue, DateTime date) {
            this.cacheValue = cacheValue;
            this.cacheDate = date.toDate();
        }

        public DateTime getCacheDate() {
            return new DateTime(this.cacheDate);
        }

        public String getCacheValue() {
            return this.cacheValue;
        }
    }
}
