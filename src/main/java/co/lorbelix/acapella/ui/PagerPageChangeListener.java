/*
 * On each page selection, looks up that page's ModelsFragment and refreshes its grid; scroll
 * callbacks do nothing.
 */
package co.lorbelix.acapella.ui;

import android.support.v4.view.ViewPager;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.frame.fragment.ModelsFragment;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final SelectALayoutActivity activity;

    PagerPageChangeListener(SelectALayoutActivity parent) {
        activity=parent;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The lookup uses the tag 'android:switcher:' plus the pager id, a colon and the position;
        // when no fragment has that tag, nothing is refreshed.
        ModelsFragment f = (ModelsFragment)activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.idSLViewPager + ":" + position);
        if (f != null)
            f.refreshGrid();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
