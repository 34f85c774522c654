package co.lorbelix.sdk.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the SDK's single screens. It keeps the window's action bar and a log tag named after
 * the screen for its subclasses.
 */
public class MCBaseActivity extends Activity {

    protected final String TAG = getClass().getSimpleName();
    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getActionBar();
    }
}
