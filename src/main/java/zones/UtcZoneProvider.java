/*
 * A Joda-Time zone provider that knows only UTC. getZone returns DateTimeZone.UTC for "UTC" in any
 * letter case and returns null for every other id.
 */
package zones;

import java.util.Collections;
import java.util.Set;

public final class UtcZoneProvider implements org.joda.time.tz.Provider {

    private static final Set<String> zoneIds;

    static {
        zoneIds = Collections.singleton("UTC");
    }

    @Override
    public org.joda.time.DateTimeZone getZone(String id) {
        return "UTC".equalsIgnoreCase(id) ? org.joda.time.DateTimeZone.UTC : null;
    }

    @Override
    public Set<String> getAvailableIDs() {
        return zoneIds;
    }

}
