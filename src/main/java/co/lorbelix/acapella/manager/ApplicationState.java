package co.lorbelix.acapella.manager;

import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import android.view.LayoutInflater;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.frames.FrameGraph;
import co.lorbelix.acapella.frames.FrameLoader;
import co.lorbelix.acapella.ui.MainActivity;
import co.lorbelix.acapella.util.FileUtils;
import co.lorbelix.acapella.util.LogInitializer;
import co.lorbelix.sdk.external.LorbelixSDK;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import io.fabric.sdk.android.Fabric;
import com.cybenex.acapellavideo.VideoComposer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ApplicationState extends Application
{
	public AppPreferences preferences;

	public PowerManager.WakeLock wakeLock;
	
	public boolean firstRun;

	/** List of available frames to build videos */
	private List<FrameGraph> frames;

	/** Composer */
	private VideoComposer videoComposer;

	/** Application lifecycle */
	@Override
	public void onCreate()
	{
		super.onCreate();
	    Fabric.with(this, new Crashlytics());

	    LogInitializer.plantLogger();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		// Acquired without a timeout, so the screen stays at least dim for as long as the lock is
		// held.
		wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_DIM_WAKE_LOCK, "co.lorbelix.acapeella");

		wakeLock.acquire();

		setupServices();

		FacebookSdk.sdkInitialize(getApplicationContext());
	}

	@Override
	public void onLowMemory()
	{
		Timber.d("ApplicationState", "Waring: Low Memory");
		super.onLowMemory();
	}

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		android.support.multidex.MultiDex.install(this);
	}

	public void setupServices()
	{
		// Setup media folders
		FileUtils.createAppDirs(this);

		// Load preferences
		preferences = new AppPreferences();
		// Preferences must load before configureVideoComposer, which reads the sync delay and
		// aspect ratio from them.
		preferences.load(getApplicationContext());
		// Captured before clearFirstRun, so firstRun stays true for this whole session while the
		// stored flag is false from the next launch.
		firstRun = preferences.isFirstRun();

		if (firstRun)
		{
			preferences.clearFirstRun().save(this);
		}

		// Initialize frames graphs
		frames = null;
		// Cleared so the next call inflates a fresh composer; configureVideoComposer only acts if
		// that inflation succeeded.
		videoComposer = null;

		// Load composer
		getVideoComposer();

		// Configure video editor composer
		configureVideoComposer();

		// Configure lorbelix SDK
		LorbelixSDK.production("YOUR_LORBELIX_API_KEY", getApplicationContext());

		// Each SDK folder is set only when the directory could be resolved.
		File downloadDir = FileUtils.getDownloadVideoDir(this);
		if (downloadDir != null)
		{
			LorbelixSDK.setDownloaderDir(downloadDir.getAbsolutePath());
		}

		File recordingDir = FileUtils.getAcapellaDir(this);
		if (recordingDir != null)
		{
			LorbelixSDK.setGalleryDir(recordingDir.getAbsolutePath());
		}

		LorbelixSDK.setApplicationId("YOUR_LORBELIX_APPLICATION_ID");
		LorbelixSDK.setAppRootClass(MainActivity.class);

		FileUtils.getSubDir(this, "logging");

		if (!Fabric.isInitialized())
		{
			new Crashlytics.Builder().disabled(false).build();
			Fabric.with(new Fabric.Builder(this).debuggable(true).build());
		}

		LogInitializer.plantLogger();
	}

	/**
	 * Retrieves the set of initial frames
	 */
	public List<FrameGraph> getFrames()
	{
		// Load frames when they are not loaded yet
		try
		{
			// An empty list also triggers a reload, so a failed load is retried on the next call.
			if (frames == null || frames.size() < 1)
			{
				frames = FrameLoader.loadFrames(this);
			}
		}
		catch (Exception ex)
		{
			Timber.e(ex, "");
			// On failure callers get an empty list rather than null.
			frames = new ArrayList<FrameGraph>();
		}
		// Return frames
		return frames;
	}

	/**
	 * Retrieves the video composer
	 */
	public VideoComposer getVideoComposer()
	{
		// The composer will be null until someone loads it
		if (videoComposer == null)
			try
			{
				// Instantiate the layout
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				// Get and save the composer
				videoComposer = (VideoComposer) layoutInflater.inflate(R.layout.video_composer, null);
			}
			catch (Exception ex)
			{
				Timber.e(ex, "ApplicationState");
			}
		// Null when inflation failed; callers must check before use.
		return videoComposer;
	}

	private void configureVideoComposer()
	{
		if (videoComposer != null)
		{
			try
			{
				// Reset the camera
				videoComposer.setCamera(1);

				// Volume for playback and recording in video editor
				videoComposer.setVideoVolumeWhenRecording(0.8f, 0.8f);

				// Load sync value (camera precording delay)
				int toAdd = preferences.getFrontCameraMicSyncDelay();

				// Front sync correction
				videoComposer.setVideoSyncDelay(1, toAdd);

				// Load video aspect ratio to for video editor
				int ratioIndex = preferences.getAspectRatioIndex();
				// Only indices 0 to 2 are passed on; anything else falls back to 0.
				if ((ratioIndex < 0) || (ratioIndex > 2))
				{
					ratioIndex = 0;
				}

				videoComposer.setVideoRatio(ratioIndex);

				File workSpace1 = FileUtils.getSubDir(this, "workspace1");

				// A null workspace folder throws here and is logged by the catch below, leaving
				// the earlier composer settings applied.
				videoComposer.setWorkSpaceFolder(workSpace1.getAbsolutePath());

			}
			catch (Exception ex)
			{
				Timber.e(ex, "ApplicationState");
			}
		}
	}
}
