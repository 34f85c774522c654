package co.lorbelix.sdk.ui;

import android.app.TabActivity;

/**
 * Base of the SDK's tabbed root screen: each tab hosts a screen started from its intent.
 */
public class BaseFragment extends TabActivity {
}
