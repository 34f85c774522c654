package co.lorbelix.sdk.ui;

import android.app.TabActivity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowTabHost;

/**
 * Shadows (named in robolectric.properties, so every test runs on the same ones) that make tab
 * screens behave as on Android, where Robolectric's do not: a tab activity hands out its layout's
 * TabHost, and each added tab puts an indicator in the tab row. The tab's own activity is still not
 * started; tests start it from the tab's intent.
 */
final class TabShadows {

    @Implements(TabActivity.class)
    public static class LayoutTabActivity extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class TabRowHost extends ShadowTabHost {
        @Implementation
        @Override
        protected void addTab(TabHost.TabSpec spec) {
            super.addTab(spec);
            TabWidget row = getTabWidget();
            row.addView(new View(row.getContext()));
        }
    }

    private TabShadows() {
    }
}
