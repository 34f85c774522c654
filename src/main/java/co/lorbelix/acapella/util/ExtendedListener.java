package co.lorbelix.acapella.util;

import android.support.v4.view.ViewPager;

/**
 * Declares no members of its own beyond those of ViewPager.OnPageChangeListener.
 */
public interface ExtendedListener extends ViewPager.OnPageChangeListener {

}
