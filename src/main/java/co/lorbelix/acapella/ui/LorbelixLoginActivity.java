/*
 * Runs the account screen: a launch extra picks sign in or sign up, the click handlers switch
 * between sign up, sign in and forgot password by changing field visibility and labels, and the
 * red button sends the matching request through LorbelixSDK.session(). Results go to the
 * Login*Action objects on the main thread, each given this activity. Two subscription groups are
 * kept apart: text watchers for email and password, and the request from the latest red button
 * press.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.lorbelix.acapella.R;
import co.lorbelix.sdk.external.LorbelixSDK;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Login screen with three modes: sign up, sign in and forgot password. The mode is never stored.
 * currentModeId reads it back from which fields are visible, so every visibility
 * change here must leave one of the patterns that method checks.
 */
public class LorbelixLoginActivity extends AdActivity
{
	final String className = LorbelixLoginActivity.class.getName();

	@Bind(R.id.idLoginActivity) ViewGroup loginActivity;
	@Bind(R.id.idUiContainer) View uiScreen;
	@Bind(R.id.idProgressBar) View progressBar;
	@Bind(R.id.idUsername) EditText userName;
	@Bind(R.id.idPassword) EditText password;
	@Bind(R.id.idEmail) EditText email;
	@Bind(R.id.idSignIn) TextView signIn;
	@Bind(R.id.idSignup) TextView signUp;
	@Bind(R.id.idTextViewDescription) TextView description;
	@Bind(R.id.idPaswordContainer) View passwordContainer;
	@Bind(R.id.idRedButton) View redButton;
	@Bind(R.id.idTexViewRedButton) TextView redButtonLabel;
	@Bind(R.id.idBackgroundMediaContainer) ViewGroup videoContainer;
	@Bind(R.id.idBillboardContainer) ViewGroup billboardContainer;
	@Bind(R.id.idForgotPassword) TextView forgotPassword;
	@Bind(R.id.idSignInUpContainer) View containerSignInUp;

	/**
	 * Holds the email and password watchers from setupBillboard; cancelled and set to null only in
	 * onBackPressed.
	 */
	private CompositeSubscription validationSubscriptions;
	/**
	 * Holds the request from the latest red button press; replaced on each press and cancelled in
	 * onDestroy.
	 */
	private CompositeSubscription requestSubscriptions;
	private Subscription subscription;

	private Vibrator vibrator;
	/**
	 * Non-null while the terms page is attached to loginActivity; onBackPressed uses that to
	 * decide whether back closes the page or the screen.
	 */
	private WebView termsWebView;
	/**
	 * Assigned in onCreateOptionsMenu and disabled by onButtonSignupClicked, which needs the menu
	 * to have been created first.
	 */
	MenuItem menuItem;
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);

		actionBar.hide();

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Must be set before the ContextCompat.getColor(activity, ...) calls below and in
		// setupBillboard, which all use this field.
		activity = this;

		// Needed before setupBillboard, which inflates the billboard layout with it.
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// Starting with no terms page means the first back press leaves the screen rather than
		// closing a page.
		termsWebView = null;

		Intent intent = getIntent();
		// Any intent carrying the "sign.in" extra opens in sign-in mode, whatever its value;
		// hiding userName is what makes currentModeId report sign in.
		if (intent != null && intent.hasExtra("sign.in"))
		{
			userName.setVisibility(View.GONE);
			forgotPassword.setVisibility(View.VISIBLE);
			String buttonTitle = getResources().getString(R.string.title_sign_in);
			redButtonLabel.setText(buttonTitle);

			signUp.setTextColor(ContextCompat.getColor(activity,R.color.grey));
			signIn.setTextColor(ContextCompat.getColor(activity,R.color.red));

		} else
		{
			// In sign-up mode userName's visibility and the red button label are not set here, so
			// both stay as the layout defines them.
			signUp.setTextColor(ContextCompat.getColor(activity,R.color.red));
			signIn.setTextColor(ContextCompat.getColor(activity,R.color.grey));
			forgotPassword.setVisibility(View.GONE);
		}

		setupBillboard();
	}

	private void setupBillboard()
	{
		int color = ContextCompat.getColor(activity, R.color.semitransparent);
		uiScreen.setBackgroundColor(color);

		// Inflating with a null parent drops the billboard root's layout_ attributes; it gets the
		// default layout params billboardContainer supplies in addView.
		View billboardLayout = inflater.inflate(R.layout.acapella_login_billboard, null);
		billboardContainer.addView(billboardLayout);
		description.setVisibility(View.VISIBLE);

		// These watchers live until a back press leaves the screen, the only place that cancels
		// them.
		validationSubscriptions = new CompositeSubscription();
		// RxTextView.textChanges emits the current text on subscribe and then on every edit, so
		// each action runs once straight away with the initial contents.
		validationSubscriptions.add(RxTextView.textChanges(email).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginEmailTextAction(this)));
		validationSubscriptions.add(RxTextView.textChanges(password).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginPasswordTextAction(this)));
	}

	@OnClick(R.id.idForgotPassword)
	public void onForgotPasswordClicked(View view)
	{
		vibrator.vibrate(20);
		// This handler is bound only to forgotPassword, so the id is that view's id and the test
		// below asks whether the form is already in forgot-password mode.
		int signForgotID = view.getId();
		if (currentModeId() == signForgotID)
		{
			// Example: in sign-in mode userName is gone and passwordContainer visible, so
			// currentModeId returns signIn's id and the else branch hides the password, giving
			// forgot mode; a second click finds passwordContainer gone, matches here, shows it
			// again and, with userName still gone, lands back in sign-in mode.
			containerSignInUp.setVisibility(View.VISIBLE);
			passwordContainer.setVisibility(View.VISIBLE);
			String buttonTitle = getResources().getString(R.string.forgot_password);
			forgotPassword.setText(buttonTitle);
			// Setting alpha to 0 before changing the text and animating to 1 over 500 ms makes the
			// new label fade in instead of switching at once.
			redButtonLabel.setAlpha(0);
			redButtonLabel.setText(getResources().getString(R.string.title_sign_in));
			redButtonLabel.animate().setDuration(500).alpha(1).start();
			description.setVisibility(View.VISIBLE);
		} else
		{
			// Hiding both passwordContainer and userName is the pattern currentModeId reads as
			// forgot password; email is left visible and supplies the address sent by that
			// request.
			passwordContainer.setVisibility(View.GONE);
			userName.setVisibility(View.GONE);
			String buttonTitle = getResources().getString(R.string.back_to_signin);
			forgotPassword.setText(buttonTitle);
			redButtonLabel.setAlpha(0);
			redButtonLabel.setText(getResources().getString(R.string.send));
			redButtonLabel.animate().setDuration(500).alpha(1).start();
			description.setVisibility(View.GONE);
			containerSignInUp.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.idTermOfService)
	public void onTermOfServiceClicked(View view)
	{
		vibrator.vibrate(20);
		// A new WebView is inflated on each click and added last to loginActivity, so it draws
		// above the existing children; JavaScript is enabled before the page loads.
		termsWebView = (WebView) inflater.inflate(R.layout.viewerweb, null);
		termsWebView.getSettings().setJavaScriptEnabled(true);
		termsWebView.loadUrl("https://docs.example/TOS/TOS_en.html");
		loginActivity.addView(termsWebView);

		Animation fadeInAnimation = AnimationUtils.loadAnimation(activity,R.anim.fadein);
		termsWebView.startAnimation(fadeInAnimation);
	}

	@OnClick(R.id.idRedButton)
	public void onButtonSignupClicked(View view)
	{
		// Cancelling the previous group first means a response from an earlier press can no longer
		// reach the actions.
		if (requestSubscriptions != null)
		{
			requestSubscriptions.unsubscribe();
		}
		requestSubscriptions = new CompositeSubscription();

		vibrator.vibrate(20);
		// The cancel item, the red button's clicks and the spinner are all switched before the
		// request is issued.
		menuItem.setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		redButton.setClickable(false);

		LoginProfileAction profileAction = new LoginProfileAction( this);
		LoginErrorAction errorAction = new LoginErrorAction(this);

		// Text is read for all three fields; the sign-in request ignores uname and the
		// forgot-password request uses only mail.
		String mail = email.getText().toString();
		String pass = password.getText().toString();
		String uname = userName.getText().toString();

		// currentModeId returns one of the three ids tested below, so one branch always runs.
		int modeId = currentModeId();

		if (modeId == signUp.getId())
		{
			// observeOn moves the profile or the error to the main thread, where the actions run.
			requestSubscriptions.add(LorbelixSDK.session().register(mail, pass, uname).observeOn(AndroidSchedulers.mainThread()).subscribe(profileAction, errorAction));
		} else if (modeId == signIn.getId())
		{
			requestSubscriptions.add(LorbelixSDK.session().login(mail, pass).observeOn(AndroidSchedulers.mainThread()).subscribe(profileAction, errorAction));
		} else if (modeId == forgotPassword.getId())
		{
			// Only this call adds subscribeOn(Schedulers.io()); it takes LoginEmptyAction for each
			// item, the shared error action, and LoginHideKeyboardAction on completion.
			requestSubscriptions.add(LorbelixSDK.session().forgotPassword(mail).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginEmptyAction(this), errorAction, new LoginHideKeyboardAction(this)));
		}
	}

	@OnClick(R.id.idCheckBox)
	public void onCheckBoxClicked(View view)
	{
		vibrator.vibrate(20);

		// The checkbox's selected state is the only record of whether the password is shown:
		// selected means plain text via HideReturnsTransformationMethod, unselected means masked.
		if (view.isSelected())
		{
			view.setSelected(false);
			password.setTransformationMethod(PasswordTransformationMethod.getInstance());
		} else
		{
			view.setSelected(true);
			password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
	}

	@OnClick(R.id.idSignIn)
	public void onSigninClicked(View view)
	{
		vibrator.vibrate(20);

		// Same changes as the sign-in branch of onCreate plus the red button label;
		// passwordContainer is not touched, so currentModeId reports sign in only while it is
		// visible.
		userName.setVisibility(View.GONE);
		forgotPassword.setVisibility(View.VISIBLE);
		String buttonTitle = getResources().getString(R.string.title_sign_in);
		redButtonLabel.setText(buttonTitle);

		signUp.setTextColor(ContextCompat.getColor(activity,R.color.grey));
		signIn.setTextColor(ContextCompat.getColor(activity,R.color.red));
	}

	@OnClick(R.id.idSignup)
	public void onSignupClicked(View view)
	{
		vibrator.vibrate(20);

		// Showing userName, with email and passwordContainer visible, is the sign-up pattern in
		// currentModeId.
		userName.setVisibility(View.VISIBLE);
		forgotPassword.setVisibility(View.GONE);
		String buttonTitle = getResources().getString(R.string.title_sign_up);
		redButtonLabel.setText(buttonTitle);

		signUp.setTextColor(ContextCompat.getColor(activity,R.color.red));
		signIn.setTextColor(ContextCompat.getColor(activity,R.color.grey));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		// With the terms page open, back removes it and stays on this screen, validation watchers
		// included. Otherwise it cancels them and leaves normally.
		if (termsWebView != null)
		{
			termsWebView.setVisibility(View.GONE);
			loginActivity.removeView(termsWebView);
			// Clearing the reference makes the next back press take the else branch and leave the
			// screen.
			termsWebView = null;
		} else
		{
			if (validationSubscriptions != null)
			{
				validationSubscriptions.unsubscribe();
			}
			validationSubscriptions = null;

			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy()
	{
		if (subscription != null)
		{
			subscription.unsubscribe();
		}
		subscription = null;

		// Cancels a request still in flight so its actions are not called after the screen is
		// destroyed.
		if (requestSubscriptions != null)
		{
			requestSubscriptions.unsubscribe();
		}
		requestSubscriptions = null;

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.default_menu, menu);

		// The default menu's item is relabelled as cancel and kept in menuItem for
		// onButtonSignupClicked.
		menuItem = menu.findItem(R.id.idDefMenu1);
		menuItem.setVisible(true);
		menuItem.setTitle(R.string.cancel);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		boolean returnValue;
		if (menuItem.getItemId() == R.id.idDefMenu1)
		{
			// Cancel reports RESULT_CANCELED to the caller and closes the screen; other items go
			// to the superclass.
			setResult(RESULT_CANCELED);
			finish();
			returnValue = true;
		} else
		{
			returnValue = super.onOptionsItemSelected(menuItem);
		}

		return returnValue;
	}

	// Works out the current form mode (sign up, sign in or forgot password) from the visible fields
	final int currentModeId()
	{
		int buttonID;
		// Only userName and passwordContainer change visibility in this class; email's is never
		// set here, so if the layout hid it every state would read as forgot password. Example:
		// all three visible gives signUp's id, userName gone gives signIn's id, passwordContainer
		// gone gives forgotPassword's id.
		if (email.getVisibility() == View.VISIBLE && passwordContainer.getVisibility() == View.VISIBLE && userName.getVisibility() == View.VISIBLE)
		{
			buttonID = signUp.getId();
		} else if (email.getVisibility() == View.VISIBLE && passwordContainer.getVisibility() == View.VISIBLE && userName.getVisibility() != View.VISIBLE)
		{
			buttonID = signIn.getId();
		} else
		{
			buttonID = forgotPassword.getId();
		}

		return buttonID;
	}
}
