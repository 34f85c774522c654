/*
 * Checks that the SDK's config call is answered from a cache backed by SharedPreferences while the
 * stored entry is younger than a day. Once the entry is older, the config is fetched again from
 * the local API server. The cache keeps each key with a slash and its tag appended, holding a JSON
 * object with the value's JSON and the time it was saved. The test writes such an entry directly,
 * dated two days back, to age it.
 */
package co.lorbelix.sdk.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import co.lorbelix.sdk.external.Version;
import co.lorbelix.sdk.repository.Repository;
import co.lorbelix.sdk.server.LorbelixAPIManager;
import co.lorbelix.sdk.server.models.Config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;

import java.util.Date;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.lorbelixapi.LorbelixApiServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class CacheImplTest {

    @Test
    public void configIsAnsweredFromTheCacheWithinADayAndFetchedAgainAfter() throws Exception {
        String url = LorbelixApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("cache-test", Context.MODE_PRIVATE);
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
        CacheImpl cache = new CacheImpl(prefs, gson, "TEST");
        LorbelixAPIManager api = new Repository("key", url, cache, new Version("1.0", "Android 15"), gson, context)
                .getLorbelixAPIManager();

        String appId = api.config().toBlocking().first().getAppId();
        // The first fetch fills the cache, so the entry read back holds the server's app id.
        assertEquals(appId, cache.get("co.lorbelix.config", Config.class, 60).getAppId());

        cache.cache("co.lorbelix.config", new Config("cached"));
        // A value put into the cache by hand is returned while it is fresh, instead of the
        // server's.
        assertEquals("cached", api.config().toBlocking().first().getAppId());

        // an entry stored two days ago is past the 24 hours: it is dropped and fetched again
        CacheImpl.CacheObject old = new CacheImpl.CacheObject(gson.toJson(new Config("old")), DateTime.now().minusDays(2));
        // The key here is the cache key with /TEST appended, the tag the cache was built with.
        prefs.edit().putString("co.lorbelix.config/TEST", gson.toJson(old)).commit();
        assertEquals(appId, api.config().toBlocking().first().getAppId());
        // The new fetch replaced the stale entry, so a read with no limit now returns the server's
        // id.
        assertEquals(appId, cache.get("co.lorbelix.config", Config.class).getAppId());
    }
}
