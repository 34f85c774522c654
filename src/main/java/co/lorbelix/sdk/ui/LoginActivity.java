/*
 * Runs one login screen in three modes, sign-up, sign-in and password reset, where the mode is
 * nothing but which input fields are visible. onCreate resolves views and attaches listeners
 * through setup helpers that each bind once behind a null check. The sign-in, sign-up and
 * forgot-password links toggle userName and passwordContainer. getTypeOfLorbelixRequest reads that
 * visibility back, and the main button uses the answer to call register, login or forgotPassword
 * on the LorbelixSDK session. While a request runs, the cancel item is disabled, the progress bar
 * is shown and the button is faded, and each callback undoes this; a returned profile finishes
 * with RESULT_OK.
 */
package co.lorbelix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.core.Empty;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.util.Toaster;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginActivity extends MCBaseActivity {

    final private String TAG = LoginActivity.class.getName();

    ViewGroup loginActivity;
    /**
     * Set only while a terms-of-service page is shown, so onBackPressed can tell whether back
     * should close the page or the activity.
     */
    WebView     webView;
    Handler     handler;
    LayoutInflater inflater;
    EditText       password;
    CheckBox       checkBox;
    ProgressBar    progressBar;
    EditText       userName;
    EditText       email;
    View           passwordContainer;
    TextView       signUp;
    TextView       signIn;
    View           signUpButton;
    TextView       labelForButtonSignup;
    TextView       forgotPassword;
    Vibrator       vibe;
    /**
     * Holds this activity so anonymous listeners can pass it as a Context without writing
     * LoginActivity.this.
     */
    LoginActivity  self;
    /**
     * Set in onCreateOptionsMenu; request callbacks disable it while a request is in flight and
     * enable it again when one ends.
     */
    MenuItem       menuCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        actionBar.hide();
        vibe             = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        self             = this;
        handler          = new Handler();
        inflater         = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loginActivity    = (ViewGroup) findViewById(R.id.idLoginActivity);
        webView          = null;
        // The listeners attached below read each other's fields, such as passwordContainer and
        // signUp, only when clicked, so every helper must have run before user input, but their
        // order among themselves does not matter.
        banner();
        progressBar();
        termOfService();
        signUpButton();
        editText();
        signIn();
        signUp();
        forgotPassword();
    }

    /**
     * Holds the latest request's subscription so onDestroy can unsubscribe it and stop callbacks
     * from touching views after the activity is gone.
     */
    private Subscription subscription;

    private void forgotPassword(){
        if(forgotPassword == null) {
            passwordContainer = findViewById(R.id.idPaswordContainer);
            forgotPassword    = (TextView) findViewById(R.id.idForgotPassword);
            forgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(20);
                    int id = v.getId();
                    // A click while already in reset mode returns to sign-in: the password
                    // container reappears while userName stays hidden, so getTypeOfLorbelixRequest
                    // now yields signIn's id. From any other mode the else branch hides both
                    // fields to enter reset mode.
                    if(getTypeOfLorbelixRequest() == id ){
                        passwordContainer.setVisibility(View.VISIBLE);
                        String text = getResources().getString(R.string.forgot_password);
                        forgotPassword.setText(text);
                    }else{
                        // Hiding the password container is what makes getTypeOfLorbelixRequest()
                        // report a password reset.
                        passwordContainer.setVisibility(View.GONE);
                        userName.setVisibility(View.GONE);
                        String text = getResources().getString(R.string.back_to_signin);
                        forgotPassword.setText(text);
                    }

                }
            });
        }
    }

    private ViewGroup billboard;
    private void banner(){
        if(billboard == null) {
            billboard = (ViewGroup) findViewById(R.id.idBillboardContainer);
            ImageView words = (ImageView) inflater.inflate(R.layout.login_billboard, null);
            billboard.addView(words);
        }
    }

    private void progressBar(){
        if(progressBar == null){
            progressBar = (ProgressBar) findViewById(R.id.idProgressBar);
        }
        // Attached outside the null guard; tapping the bar hides it while a request may still be
        // running, leaving the faded button and disabled cancel item until a callback restores
        // them.
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private View termOfService;
    private void termOfService() {
        if(termOfService == null) {
            termOfService = findViewById(R.id.idTermOfService);
            termOfService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibe.vibrate(20);
                    // Each tap inflates a fresh WebView with JavaScript enabled, loads the terms
                    // page and fades it in over the login layout; onBackPressed removes the one
                    // held in webView.
                    webView = (WebView) inflater.inflate(R.layout.viewerweb, null);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl("https://docs.example/TOS/TOS_en.html");
                    loginActivity.addView(webView);
                    Animation slide = AnimationUtils.loadAnimation(self, R.anim.fadein);
                    webView.startAnimation(slide);
                }
            });
        }
    }

    private void signUpButton(){
        if(signUpButton == null) {
            signUpButton = findViewById(R.id.idRedButton);
            // The button's label, which the sign-in and sign-up links retitle to match the current
            // mode.
            labelForButtonSignup = (TextView) signUpButton.findViewById(R.id.idTexViewRedButton);
            signUpButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // All three callbacks clear the busy state set at the end of onClick; only
                    // success also ends the activity.
                    Action1<Profile> onSuccess = new Action1<Profile>() {
                        @Override
                        public void call(Profile profile) {
                            progressBar.setVisibility(View.GONE);
                            signUpButton.setAlpha(1F);
                            menuCancel.setEnabled(true);
                            // Finishing is posted so it runs after this callback returns.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    };

                    Action1<Throwable> onError = new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            String text;
                            // The message is chosen from userName's visibility when the error
                            // arrives: visible means sign-up, so a failed sign-in and a failed
                            // reset both show the sign-in failure text.
                            if(userName.getVisibility() == View.VISIBLE){
                                text =  self.getResources().getString(R.string.registration_failure);
                            }else{
                                text = self.getResources().getString(R.string.signin_failure);
                            }
                            Toaster.show(self,R.layout.toaster, text);
                            progressBar.setVisibility(View.GONE);
                            signUpButton.setAlpha(1F);
                            menuCancel.setEnabled(true);
                            throwable.printStackTrace();
                        }
                    };


                    // Serves the password reset, which yields no profile, so it only clears the
                    // busy state.
                    Action1<Empty> onEmpty = new Action1<Empty>() {
                        @Override
                        public void call(Empty empty) {
                            progressBar.setVisibility(View.GONE);
                            signUpButton.setAlpha(1F);
                            menuCancel.setEnabled(true);
                        }
                    };

                    // All three fields are read in every mode; login uses only email and password,
                    // and the reset uses only email.
                    String emailText = email.getText().toString();
                    String passwordText = password.getText().toString();
                    String userNameText = userName.getText().toString();

                    // Example: with email and the password container visible and userName hidden,
                    // key is signIn's id and the login branch runs.
                    int key = getTypeOfLorbelixRequest();

                    if(key  == signUp.getId()){
                        subscription = LorbelixSDK.session().register(emailText, passwordText, userNameText)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(onSuccess, onError);
                    }else
                    if(key  == signIn.getId()){
                        subscription = LorbelixSDK.session().login(emailText, passwordText)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(onSuccess, onError);
                    }else
                    if(key == forgotPassword.getId()){
                        // A reset emits no item, so defaultIfEmpty hands onEmpty one on completion
                        // to clear the busy state; onError reports a failure. No success message is shown.
                        subscription = LorbelixSDK.session().forgotPassword(emailText)
                                .defaultIfEmpty(Empty.empty())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(onEmpty, onError);
                    }else{
                        return;
                    }

                    // Callbacks are observed on the main thread, which is busy running this
                    // handler, so none of them can clear the busy state before these lines set it.
                    menuCancel.setEnabled(false);
                    progressBar.setVisibility(View.VISIBLE);
                    // The fade to 30% takes 300 ms, while the callbacks snap alpha back to 1 at
                    // once.
                    signUpButton.animate().alpha(.3f).setDuration(300).start();
                    vibe.vibrate(20);

                }
            });
        }
    }

    private void editText(){
        if(userName == null) {
            userName = (EditText) findViewById(R.id.idUsername);
        }
        if(password == null) {
            password = (EditText) findViewById(R.id.idPassword);
        }
        if(email == null) {
            email = (EditText) findViewById(R.id.idEmail);
        }
        if(checkBox == null) {
            checkBox = (CheckBox) findViewById(R.id.idCheckBox);
            // The box's selected state, toggled by hand here, serves as the show-password flag. On
            // the first click the box is not selected, so it becomes selected and
            // HideReturnsTransformationMethod shows the text plainly; the next click masks it
            // again with PasswordTransformationMethod.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(checkBox.isSelected()){
                        checkBox.setSelected(false);
                        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }else{
                        checkBox.setSelected(true);
                        password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }

                }
            });
        }
    }

    // The request type follows from which input fields are currently visible.
    final int getTypeOfLorbelixRequest(){
        // Sign-up needs all three fields visible, and sign-in needs email and the password
        // container visible with userName hidden; every other combination, a hidden email
        // included, falls through to the reset id.
        if(email.getVisibility() == View.VISIBLE && passwordContainer.getVisibility() == View.VISIBLE && userName.getVisibility() == View.VISIBLE){
            return signUp.getId();
        }
        if(email.getVisibility() == View.VISIBLE && passwordContainer.getVisibility() == View.VISIBLE && userName.getVisibility() != View.VISIBLE){
            return signIn.getId();
        }else{
            return forgotPassword.getId();
        }
    }

    private void signIn() {
        if(signIn == null) {
        signIn = (TextView) findViewById(R.id.idSignIn);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding userName and showing the password container switches to sign-in. The
                // forgot-password link is shown only in this mode.
                vibe.vibrate(20);
                userName.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.VISIBLE);
                // Restores the link's own label in case reset mode had changed it to the
                // back-to-sign-in text.
                forgotPassword.setText(getResources().getString(R.string.forgot_password));
                forgotPassword.setVisibility(View.VISIBLE);
                String text = getResources().getString(R.string.title_sign_in);
                labelForButtonSignup.setText(text);
            }
        });
        }
    }
    private void signUp() {
        if(signUp == null) {
        signUp = (TextView) findViewById(R.id.idSignup);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibe.vibrate(20);
                // Showing userName and the password container switches to sign-up, also from
                // reset mode.
                userName.setVisibility(View.VISIBLE);
                passwordContainer.setVisibility(View.VISIBLE);
                forgotPassword.setText(getResources().getString(R.string.forgot_password));
                String text = getResources().getString(R.string.title_sign_up);
                labelForButtonSignup.setText(text);
            }
        });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open terms page and clears the field; only when no page is open
        // does it leave the activity.
        if (webView != null) {
            webView.setVisibility(View.GONE);
            loginActivity.removeView(webView);
            webView = null;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if(subscription != null){
            subscription.unsubscribe();
        }
        subscription = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.default_menu, menu);
        // idDefMenu1 serves as the cancel item; the request callbacks toggle its enabled state
        // through menuCancel.
        menuCancel = menu.findItem(R.id.idDefMenu1);
        menuCancel.setVisible(true);
        menuCancel.setTitle(R.string.cancel);
        menuCancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Cancel finishes with RESULT_CANCELED, distinct from the RESULT_OK that a successful
        // request sets.
        if (item.getItemId() == R.id.idDefMenu1) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
