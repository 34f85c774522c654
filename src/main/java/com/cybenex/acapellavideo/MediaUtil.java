/*
 * Runs a bundled ffmpeg binary as a child process. On first use, loadFFMPEG copies the asset
 * chosen by CPU architecture into the app's files directory, marks it executable with chmod and
 * records its path. runFFMPEG then puts that path in front of the caller's arguments and passes
 * them to runCommand, which collects stdout and stderr and reduces the output to a boolean. A
 * single shared instance holds both the path and the loaded flag.
 */
package com.cybenex.acapellavideo;

import android.content.Context;

import com.cybenex.acapellavideo.CpuArchtchicture.CpuArmInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * A Singleton to encapsulate our call to FFMPEG
 */

public class MediaUtil {

	/**
	 * Holder class: INSTANCE is built the first time getInstance touches Wrapper, and JVM class
	 * initialization ensures this happens once across threads.
	 */
	private static class Wrapper {
		static final MediaUtil INSTANCE = new MediaUtil();
	}

	private MediaUtil() {

	}

	public static MediaUtil getInstance() {
		return Wrapper.INSTANCE;
	}

	static final String TAG = MediaUtil.class.getSimpleName();

	private String mFFMPEGCommand;

	/**
	 * loadFFMPEG runs first so that mFFMPEGCommand is set; it throws unchecked if the copy fails.
	 * Example: the arguments [-i, in.mp4] become [{files dir}/ffmpeg, -i, in.mp4].
	 */
	public boolean runFFMPEG(Context context, ArrayList<String> cmd_arr) {
		loadFFMPEG(context);

		String[] command = new String[cmd_arr.size() + 1];
		command[0] = mFFMPEGCommand;

		for (int i = 1; i < command.length; i++) {
			command[i] = cmd_arr.get(i - 1);
		}

		Log.i(TAG, "run ffmpeg with args: " + cmd_arr.toString());

		return runCommand(command);
	}

	/**
	 * Reads all of stdout while a second thread drains stderr, so a child that fills either pipe
	 * can't block, then waits for the process to exit. The process is destroyed on every path,
	 * and checked exceptions are rethrown unchecked.
	 */
	public boolean runCommand(String[] command) {

		Process process = null;
		try {
			process = Runtime.getRuntime().exec(command);

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			final BufferedReader error_reader = new BufferedReader(
					new InputStreamReader(process.getErrorStream()));

			char[] buffer = new char[4096];
			StringBuffer outputBuffer = new StringBuffer();
			int read;

			final StringBuffer errBuffer = new StringBuffer();
			Thread errThread = new Thread(new Runnable() {
				@Override
				public void run() {
					char[] errChars = new char[4096];
					int errRead;
					try {
						while ((errRead = error_reader.read(errChars)) > 0) {
							errBuffer.append(errChars, 0, errRead);
						}
					} catch (IOException ignored) {
					}
				}
			});
			errThread.start();

			while ((read = reader.read(buffer)) > 0) {
				outputBuffer.append(buffer, 0, read);
			}

			errThread.join();
			process.waitFor();

			reader.close();
			error_reader.close();

			String output = outputBuffer.toString();

			Log.i(TAG, "OUTPUT:" + outputBuffer.toString());
			Log.w(TAG, "ERR:" + errBuffer.toString());

			// The result comes from stdout alone, not the exit status. Empty output counts as
			// success; otherwise the result is true only if stdout contains the text Stream #0:1:.
			if (output.contentEquals("")) {
				// empty output as success...
				return true;
			}

			boolean containsAudio = output.contains("Stream #0:1:");
			return containsAudio;

		} catch (IOException ex) {
			throw new RuntimeException(ex);
		} catch (InterruptedException ex) {
			throw new RuntimeException(ex);
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	private void copyFFMPEGtoDataDirectory(Context c) throws IOException {
		copyFile(c, CpuArmInfo.getSystemArchitecture(), "ffmpeg");
	}

	/**
	 * Must run after the copy, and this is the only place mFFMPEGCommand is set. Mode 700 gives
	 * the owner read, write and execute.
	 */
	private void makeFFMPEGExecutable(Context c) {
		ArrayList<String> cmds = new ArrayList<String>();
		String tmp = c.getFilesDir().getAbsolutePath() + "/ffmpeg";
		mFFMPEGCommand = tmp;

		cmds.add("/system/bin/chmod");
		cmds.add("700");
		cmds.add(tmp);
		runCommand(cmds.toArray(new String[cmds.size()]));
	}

	/**
	 * Creates dst if it is missing. Opening the output stream truncates any existing content, then
	 * the whole source is transferred starting at position 0. The finally block closes the
	 * channels even when the transfer throws.
	 */
	public static void copyFile(File src, File dst) throws IOException {

		if (!dst.exists()) {
			dst.createNewFile();
		}

		FileChannel inChannel = null;
		FileChannel outChannel = null;

		try {
			inChannel = new FileInputStream(src).getChannel();
			outChannel = new FileOutputStream(dst).getChannel();

			outChannel.transferFrom(inChannel, 0, inChannel.size());

		} finally {
			if (inChannel != null) {
				inChannel.close();
			}

			if (outChannel != null) {
				outChannel.close();
			}
		}
	}

	/**
	 * Streams the named asset into the files directory in 4096-byte chunks, overwriting any file
	 * with the same name.
	 */
	private void copyFile(Context c, String from, String to) throws IOException {

		InputStream in = null;
		OutputStream out = null;

		in = c.getAssets().open(from);
		String outPath = c.getFilesDir().getPath() + "/" + to;

		out = new FileOutputStream(outPath);

		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}

		in.close();

		// write the output file
		out.flush();
		out.close();
	}

	/**
	 * Read and written only inside the synchronized loadFFMPEG.
	 */
	private boolean isFFMPEGLoaded = false;

	/**
	 * Synchronized so concurrent callers copy the binary at most once. On failure the flag stays
	 * false, so the next call tries again, and the failure is thrown on to the caller.
	 */
	public synchronized void loadFFMPEG(Context context) {
		if (!isFFMPEGLoaded) {
			try {
				copyFFMPEGtoDataDirectory(context);
				makeFFMPEGExecutable(context);
				isFFMPEGLoaded = true;
			} catch (Exception ex) {
				Log.e("", ex.getMessage());
				throw new RuntimeException(ex);
			}
		}
	}

}
