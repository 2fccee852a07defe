/*
 * Robolectric tests drive the file-name dialog that MainActivity opens: the default name's
 * selection, a real ffmpeg cut into the app folder, a failed cut, refused names and cancel. Each
 * test builds the activity from an intent, fills the name field and clicks a button. The cut tests
 * run AsyncTask work inline on the test thread, then idle the main looper so that posted results
 * land before the assertions.
 */
package com.ralrimex.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.EditText;

import com.ihlaApps.VideoCutter.MainActivity;
import com.ihlaApps.VideoCutter.R;
import com.ihlaApps.VideoCutter.utils.SDCardUtils;
import com.ihlaApps.VideoCutter.yourmovie.MyMVsActivityAfterCut;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The scanner shadow applies to every test, so a finished cut's scan callback fires at once
 * instead of waiting on the device service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DialogFileNameTest.ShadowScanner.class)
public class DialogFileNameTest {

	/** Stands in for the device's media scanner: reports each path as scanned at once. */
	@Implements(MediaScannerConnection.class)
	public static class ShadowScanner {
		/**
		 * Calls back synchronously, with a null URI for each path.
		 */
		@Implementation
		protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
				MediaScannerConnection.OnScanCompletedListener callback) {
			for (String path : paths) {
				callback.onScanCompleted(path, null);
			}
		}
	}

	MainActivity activity;
	Dialog dialog;

	/**
	 * Launches MainActivity with a one-second clip from 00:00:01, then returns the name field of
	 * the newest dialog.
	 */
	private EditText start(String path) {
		Intent intent = new Intent().putExtra("path", path).putExtra("start", "00:00:01").putExtra("duration", 1.0);
		activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		dialog = ShadowDialog.getLatestDialog();
		return dialog.findViewById(R.id.edit_file_name);
	}

	private void clickOK(String path, String name) {
		start(path).setText(name);
		dialog.findViewById(R.id.buttonOK).performClick();
	}

	/**
	 * Fails the test unless the command exits 0, then returns its trimmed stdout; output is read
	 * only after exit, so this suits short output.
	 */
	private static String run(String... command) throws Exception {
		Process process = new ProcessBuilder(command).start();
		assertEquals(0, process.waitFor());
		return new String(process.getInputStream().readAllBytes()).trim();
	}

	@Test
	public void startShowsDefaultNameWhollySelected() {
		EditText name = start("in.mp4");
		assertTrue(dialog.isShowing() && name.length() > 0);
		assertEquals(0, name.getSelectionStart());
		assertEquals(name.length(), name.getSelectionEnd());
	}

	@Test
	public void okCutsClipIntoAppFolder() throws Exception {
		String in = Environment.getExternalStorageDirectory() + "/in.mp4";
		// A three-second test-pattern input gives the one-second cut something to measure.
		run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120:rate=10", in);
		// A stale tmp file lets the last assertion show that the cut empties the tmp folder.
		new File(SDCardUtils.FOLDER_TMP, "stale").createNewFile();
		String name = "cut" + System.nanoTime();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		clickOK(in, name);
		ShadowLooper.idleMainLooper();

		String out = SDCardUtils.FOLDER_APP + "/" + name + ".mp4";
		// ffprobe prints the output's duration, which must be within 0.1 s of the requested 1.0.
		assertEquals(1.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
				"-of", "csv=p=0", out)), 0.1);
		assertEquals(MyMVsActivityAfterCut.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals(0, new File(SDCardUtils.FOLDER_TMP).list().length);
	}

	@Test
	public void failedCutLeavesNoClip() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A missing input makes ffmpeg exit nonzero, which must end in a toast, no clip and no
		// next activity.
		clickOK("missing.mp4", "bad");
		ShadowLooper.idleMainLooper();
		assertEquals("Cut failed", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(new File(SDCardUtils.FOLDER_APP, "bad.mp4").exists());
	}

	@Test
	public void badNamesAreRefusedWithoutCut() throws Exception {
		clickOK("in.mp4", "   ");
		assertEquals("Please enter a file name", ShadowToast.getTextOfLatestToast());
		// No other dialog was shown after the refusal.
		assertSame(dialog, ShadowDialog.getLatestDialog());

		String name = "taken" + System.nanoTime();
		// Creating name.mp4 beforehand makes the existence check refuse the name.
		new File(SDCardUtils.FOLDER_APP, name + ".mp4").createNewFile();
		clickOK("in.mp4", name);
		assertEquals("File name already existed", ShadowToast.getTextOfLatestToast());
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void cancelClosesDialogOnly() {
		start("in.mp4");
		// Snapshot of the folder, used to show that cancel wrote nothing.
		String[] before = new File(SDCardUtils.FOLDER_APP).list();
		dialog.findViewById(R.id.buttonCancel).performClick();
		assertFalse(dialog.isShowing());
		assertArrayEquals(before, new File(SDCardUtils.FOLDER_APP).list());
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}
}
