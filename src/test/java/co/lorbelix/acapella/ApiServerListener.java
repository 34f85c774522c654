package co.lorbelix.acapella;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubs.lorbelixapi.LorbelixApiServer;

/**
 * Test set-up (surefire's listener): starts the API replacement server before the first test, so the
 * SDK that each test's ApplicationState sets up, built once per run, reads the server's hosts.
 */
public class ApiServerListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        LorbelixApiServer.start();
    }
}
