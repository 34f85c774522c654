/*
 * Wires LorbelixLoginActivity's bound fields and click handlers to views in its layout. bind looks
 * up each view by resource id in source through finder, casts it when the field has a narrower
 * type than View, and stores it on target. For clickable views it also installs a listener that
 * forwards the click to the matching target method. unbind clears the same fields afterwards, but
 * the click listeners stay on their views.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import co.lorbelix.acapella.R;

/**
 * <p/>
 * Generated code from Butter Knife. Do not modify!
 */
public class LorbelixLoginActivity$$ViewBinder<T extends co.lorbelix.acapella.ui.LorbelixLoginActivity> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final Finder finder, final T target, Object source)
	{
		// One local is reused for every lookup; each listener below captures target rather than
		// view, so reassigning view later does not change which handler runs.
		View view;
		// findRequiredView fails when the id is absent from source, and the quoted text names the
		// field so the error points at it; castView likewise fails if the view is not of the
		// field's declared type.
		view = finder.findRequiredView(source, R.id.idLoginActivity, "field 'loginActivity'");
		target.loginActivity = finder.castView(view, R.id.idLoginActivity, "field 'loginActivity'");
		view = finder.findRequiredView(source, R.id.idUiContainer, "field 'uiScreen'");
		// uiScreen, progressBar, passwordContainer, redButton and containerSignInUp are declared
		// as plain View, so they are stored without a cast.
		target.uiScreen = view;
		view = finder.findRequiredView(source, R.id.idProgressBar, "field 'progressBar'");
		target.progressBar = view;
		view = finder.findRequiredView(source, R.id.idUsername, "field 'userName'");
		target.userName = finder.castView(view, R.id.idUsername, "field 'userName'");
		view = finder.findRequiredView(source, R.id.idPassword, "field 'password'");
		target.password = finder.castView(view, R.id.idPassword, "field 'password'");
		view = finder.findRequiredView(source, R.id.idEmail, "field 'email'");
		target.email = finder.castView(view, R.id.idEmail, "field 'email'");
		// This view carries both a field and a click method, hence the longer label; the listener
		// is set on the same view instance that was stored in signIn.
		view = finder.findRequiredView(source, R.id.idSignIn, "field 'signIn' and method 'onSigninClicked'");
		target.signIn = finder.castView(view, R.id.idSignIn, "field 'signIn'");
		// DebouncingOnClickListener ignores a click that arrives before clicks have been
		// re-enabled on the main thread after the previous one, so a rapid double tap calls
		// onSigninClicked once.
		view.setOnClickListener(
				new DebouncingOnClickListener()
				{
					@Override
					public void doClick(
							android.view.View p0)
					{
						target.onSigninClicked(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.idSignup, "field 'signUp' and method 'onSignupClicked'");
		target.signUp = finder.castView(view, R.id.idSignup, "field 'signUp'");
		view.setOnClickListener(
				new DebouncingOnClickListener()
				{
					@Override
					public void doClick(
							android.view.View p0)
					{
						target.onSignupClicked(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.idTextViewDescription, "field 'description'");
		target.description = finder.castView(view, R.id.idTextViewDescription, "field 'description'");
		view = finder.findRequiredView(source, R.id.idPaswordContainer, "field 'passwordContainer'");
		target.passwordContainer = view;
		view = finder.findRequiredView(source, R.id.idRedButton, "field 'redButton' and method 'onButtonSignupClicked'");
		target.redButton = view;
		view.setOnClickListener(
				new DebouncingOnClickListener()
				{
					@Override
					public void doClick(
							android.view.View p0)
					{
						target.onButtonSignupClicked(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.idTexViewRedButton, "field 'redButtonLabel'");
		target.redButtonLabel = finder.castView(view, R.id.idTexViewRedButton, "field 'redButtonLabel'");
		view = finder.findRequiredView(source, R.id.idBackgroundMediaContainer, "field 'videoContainer'");
		target.videoContainer = finder.castView(view, R.id.idBackgroundMediaContainer, "field 'videoContainer'");
		view = finder.findRequiredView(source, R.id.idBillboardContainer, "field 'billboardContainer'");
		target.billboardContainer = finder.castView(view, R.id.idBillboardContainer, "field 'billboardContainer'");
		view = finder.findRequiredView(source, R.id.idForgotPassword, "field 'forgotPassword' and method 'onForgotPasswordClicked'");
		target.forgotPassword = finder.castView(view, R.id.idForgotPassword, "field 'forgotPassword'");
		view.setOnClickListener(
				new DebouncingOnClickListener()
				{
					@Override
					public void doClick(
							android.view.View p0)
					{
						target.onForgotPasswordClicked(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.idSignInUpContainer, "field 'containerSignInUp'");
		target.containerSignInUp = view;
		// The terms link and the checkbox only have click methods, so no field is set for them and
		// unbind has nothing to clear for these two.
		view = finder.findRequiredView(source, R.id.idTermOfService, "method 'onTermOfServiceClicked'");
		view.setOnClickListener(
				new DebouncingOnClickListener()
				{
					@Override
					public void doClick(
							android.view.View p0)
					{
						target.onTermOfServiceClicked(p0);
					}
				});
		view = finder.findRequiredView(source, R.id.idCheckBox, "method 'onCheckBoxClicked'");
		view.setOnClickListener(
				new DebouncingOnClickListener()
				{
					@Override
					public void doClick(
							android.view.View p0)
					{
						target.onCheckBoxClicked(p0);
					}
				});
	}

	@Override
	public void unbind(T target)
	{
		// Only the fields are nulled; listeners installed in bind stay on their views and still
		// hold target.
		target.loginActivity = null;
		target.uiScreen = null;
		target.progressBar = null;
		target.userName = null;
		target.password = null;
		target.email = null;
		target.signIn = null;
		target.signUp = null;
		target.description = null;
		target.passwordContainer = null;
		target.redButton = null;
		target.redButtonLabel = null;
		target.videoContainer = null;
		target.billboardContainer = null;
		target.forgotPassword = null;
		target.containerSignInUp = null;
	}
}
