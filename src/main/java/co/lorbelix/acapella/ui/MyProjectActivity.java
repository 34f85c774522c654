/*
 * Shows the logged-in user's posts for the current app: onCreate shows the spinner and requests
 * the posts through LorbelixSDK, delivering results to MyProjectPostsAction or
 * MyProjectErrorAction on the main thread. A menu item opens ProfileActivity, and a cancelled
 * result from it finishes this screen with RESULT_CANCELED too. Back skips the superclass and goes
 * through showResult with a null intent. The single subscription group is cancelled in onDestroy.
 */
package co.lorbelix.acapella.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.util.VideoComposerHelper;
import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.PaginationResult;
import co.lorbelix.sdk.server.models.loginmodel.Profile;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.ui.ProfileActivity;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MyProjectActivity extends AdActivity
{
	private final String className = MyProjectActivity.class.getName();

	@Bind(R.id.idMPFeedListView) ListView listview;
	@Bind(R.id.idProgressBar) View progressBar;

	private CompositeSubscription subscriptions;

	List<Post> posts;
	MyProjectPostAdapter feedAdapter;
	LayoutInflater inflater;
	final private String downloadFileName = "downloadedvideo.mp4";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_project);
		ButterKnife.bind(this);

		activity = this;

		// Created before loadPosts, which adds the posts request to it.
		subscriptions = new CompositeSubscription();

		progressBar.setVisibility(View.VISIBLE);

		inflater = LayoutInflater.from(this);

		// Built after activity is assigned, since the helper receives it.
		project = new VideoComposerHelper(activity, handler);

		loadPosts();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		// The default back behaviour is not run; the screen leaves only if
		// MyProjectCleanupRunnable does so.
		showResult(null);
	}

	@Override
	protected void onDestroy()
	{
		if (subscriptions != null)
		{
			subscriptions.unsubscribe();
		}

		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.default_menu, menu);

		MenuItem menuItem = menu.findItem(R.id.idDefMenu1);
		menuItem.setVisible(true);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem.setIcon(R.drawable.ic_profile);
		menuItem.setTitle(R.string.action_profile);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem)
	{
		boolean returnValue;
		if (menuItem.getItemId() == R.id.idDefMenu1)
		{
			Intent intent = new Intent(this, ProfileActivity.class);
			// onActivityResult does not check request code 100, so any cancelled result finishes
			// this screen.
			startActivityForResult(intent, 100);
			returnValue = true;
		} else
		{
			returnValue = super.onOptionsItemSelected(menuItem);
		}

		return returnValue;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_CANCELED)
		{
			setResult(RESULT_CANCELED);
			finish();
		} else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void loadPosts()
	{
		Profile loggedInUser = LorbelixSDK.session().getProfile();
		// With no logged-in profile no request is made and nothing is added to subscriptions.
		if (loggedInUser != null)
		{
			String profileID = loggedInUser.getProfileID();
			Observable<PaginationResult<Post>> observable = LorbelixSDK.session().repository.getLorbelixAPIManager().allPostsForLoggedInUserForCurrentApp(profileID);
			subscriptions.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new MyProjectPostsAction(this), new MyProjectErrorAction(this)));
		}
	}

	void showResult(final Intent intent)
	{
		// runOnUiThread runs the runnable at once when already on the UI thread and posts it
		// otherwise, so showResult may be called from any thread.
		activity.runOnUiThread(new MyProjectCleanupRunnable(this, intent));
	}
}
