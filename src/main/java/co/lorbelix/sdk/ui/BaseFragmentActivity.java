package co.lorbelix.sdk.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the SDK's screens that host fragments. self lets anonymous listeners pass the screen
 * as a Context.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected final BaseFragmentActivity self = this;
}
