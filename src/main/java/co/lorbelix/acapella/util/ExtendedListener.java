package co.lorbelix.acapella.util;

import android.support.v4.view.ViewPager;

/**
 * Declares no members of its own beyond those of ed.
 */
public interface ExtendedListener extends ViewPager.OnPageChangeListener {

}
