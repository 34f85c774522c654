package zones;

import java.util.Collections;
import java.util.Set;

public final class UtcZoneProvider implements ZoneProvider {

    private static final Set<String> zoneIds;

    static {
        zoneIds = Collections.singleton("UTC");
    }

    @Override
    public lib.time.core.Zone findZone(String id) {
        // Matches "UTC" in any letter case; any other id, null included, returns null.
        return "UTC".equalsIgnoreCase(id) ? lib.time.core.Zone.UTC : null;
    }

    @Override
    public Set<String> getZoneIds() {
        return zoneIds;
    }

}
