/*
 * Tests the sign-in screen against a stub API server started once for the class. Each test begins
 * signed out and uses a new random e-mail address, so accounts made on the shared server never
 * collide. A submit helper fills the fields, taps the red button and waits until the progress bar
 * hides; the tests then read the screen's result, the SDK's session and the latest toast. They
 * cover sign-up, sign-in, refusals, red validation colours, the forgot-password mode and the terms
 * page shown over the form.
 */
package co.lorbelix.acapella.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.lorbelix.acapella.Debounce;
import co.lorbelix.acapella.R;
import co.lorbelix.sdk.external.LorbelixSDK;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.lorbelixapi.LorbelixApiServer;

/** The app's sign-in screen, as the main and create screens open it when nobody is signed in. */
@RunWith(RobolectricTestRunner.class)
public class LorbelixLoginActivityTest {
    /**
     * A random UUID address gives each test a fresh account on the stub server, which keeps
     * accounts from earlier tests.
     */
    private String email;

    @BeforeClass
    public static void startServer() throws IOException {
        LorbelixApiServer.start();
    }

    @After
    public void tearDown() {
        // The SDK's session is process-wide: the next test starts signed out.
        LorbelixSDK.session().logout();
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        Debounce.open();
        // The session is cleared before each test as well as after it, so a test starts signed out
        // even if an earlier one failed to clean up.
        LorbelixSDK.session().logout();
        email = UUID.randomUUID() + "@example.com";
    }

    private static LorbelixLoginActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LorbelixLoginActivity.class);
        LorbelixLoginActivity login = Robolectric.buildActivity(LorbelixLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Fills the visible fields and taps the red button; waits until the request is answered. */
    private static void submit(final LorbelixLoginActivity login, String mail, String password) throws Exception {
        // The user name is set even when its field is hidden, which is harmless in sign-in mode.
        login.userName.setText("singer");
        login.email.setText(mail);
        login.password.setText(password);
        // The field typed into holds the input focus, as on a device.
        shadowOf(login).setCurrentFocus(login.email);
        // ButterKnife's debounce lets a tap through once the previous tap's looper turn is over.
        shadowOf(Looper.getMainLooper()).idle();
        login.redButton.performClick();
        // The progress bar hides once the request has been answered; the idle that follows runs
        // the posted result, such as a toast or finish().
        CalibrationTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.progressBar.getVisibility() == View.GONE;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Toasts use a custom view, so the text is read from its R.id.text child.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void signUpAndThenSignInGoThroughTheSdkAndReturnToTheCaller() throws Exception {
        LorbelixLoginActivity signUp = open();
        submit(signUp, email, "secret");
        assertTrue(signUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        assertTrue(LorbelixSDK.session().isLoggedIn());
        // The stored profile carries the name typed at sign-up, as the profile and post screens show it.
        assertEquals("singer", LorbelixSDK.session().getProfile().getUsername());

        LorbelixSDK.session().logout();
        LorbelixLoginActivity signIn = open();
        // Switching to sign-in hides the user-name field, since sign-in only takes an e-mail and a
        // password.
        signIn.signIn.performClick();
        assertEquals(View.GONE, signIn.userName.getVisibility());
        submit(signIn, email, "secret");
        assertTrue(signIn.isFinishing());
        assertTrue(LorbelixSDK.session().isLoggedIn());
    }

    @Test
    public void emptyFieldsShowRedAndRefusalsShowTheirMessages() throws Exception {
        LorbelixLoginActivity login = open();
        // An empty e-mail and a three-character password both show in red; "a@b" turns the e-mail
        // field grey again.
        int red = login.getResources().getColor(R.color.red, null);
        login.email.setText("");
        login.password.setText("abc");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(red, login.email.getCurrentTextColor());
        assertEquals(red, login.password.getCurrentTextColor());
        login.email.setText("a@b");
        login.password.setText("abcd");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getResources().getColor(R.color.grey, null), login.email.getCurrentTextColor());

        // Sign-up without an e-mail is refused by the server.
        submit(login, "", "");
        assertEquals(login.getString(R.string.registration_failure), toast());
        // The account is made directly through the SDK, blocking for the first result, and the
        // session is then signed out, so the form's sign-up meets an address that is already
        // registered.
        LorbelixSDK.session().register(email, "secret", "singer").toBlocking().first();
        LorbelixSDK.session().logout();
        submit(login, email, "secret");
        assertEquals(login.getString(R.string.user_already_registered), toast());

        login.signIn.performClick();
        submit(login, email, "wrong");
        // A failed sign-in shows two strings joined by " \n".
        assertEquals(login.getString(R.string.signin_failure) + " \n" + login.getString(R.string.please_try_again), toast());
        // After a refusal the button is clickable again and the screen stays open and signed out.
        assertTrue(login.redButton.isClickable());
        assertFalse(login.isFinishing());
        assertFalse(LorbelixSDK.session().isLoggedIn());
    }

    @Test
    public void forgotPasswordSendsTheResetAndGoesBackToSignIn() throws Exception {
        LorbelixSDK.session().register(email, "secret", "singer").toBlocking().first();
        LorbelixSDK.session().logout();
        // The "sign.in" extra opens the screen straight in sign-in mode.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LorbelixLoginActivity.class).putExtra("sign.in", true);
        LorbelixLoginActivity login = Robolectric.buildActivity(LorbelixLoginActivity.class, intent).setup().get();
        // Forgot-password mode hides the password container and relabels the red button as send.
        login.forgotPassword.performClick();
        assertEquals(View.GONE, login.passwordContainer.getVisibility());
        assertEquals(login.getString(R.string.send), login.redButtonLabel.getText().toString());

        // An unknown address makes the reset fail with a toast; a known one succeeds with no toast
        // and returns the form to sign-in.
        submit(login, "nobody@example.com", "");
        assertEquals(login.getString(R.string.reset_email_failed), toast());
        // Clearing the toasts makes a null latest toast prove that the successful reset showed
        // none.
        ShadowToast.reset();
        submit(login, email, "");
        assertEquals(null, ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, login.passwordContainer.getVisibility());
        assertEquals(login.getString(R.string.title_sign_in), login.redButtonLabel.getText().toString());
    }

    @Test
    public void termsOpenOverTheFormAndBackClosesThem() {
        LorbelixLoginActivity login = open();
        login.findViewById(R.id.idTermOfService).performClick();
        // The terms web view is added as the last child of the loginActivity container.
        WebView terms = (WebView) login.loginActivity.getChildAt(login.loginActivity.getChildCount() - 1);
        assertEquals("https://docs.example/TOS/TOS_en.html", shadowOf(terms).getLastLoadedUrl());
        login.onBackPressed();
        // Back removes the web view instead of closing the screen.
        assertEquals(-1, login.loginActivity.indexOfChild(terms));
        assertFalse(login.isFinishing());
        // The form still checks the e-mail as it is typed.
        login.email.setText("a@b");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getResources().getColor(R.color.grey, null), login.email.getCurrentTextColor());
    }
}
