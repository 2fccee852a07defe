/*
 * Asks the user for an output name and then cuts a segment of a source video into a file of that
 * name in the app folder. The constructor stores the source path, start time and duration, and
 * onCreate fills the field with a generated default. On OK the name is cleaned and checked, the
 * empty file is created, and DoTrim runs the cut off the UI thread. DoTrim either deletes the
 * output and reports failure, or waits for the media scanner before opening the results screen.
 * fileOut carries the chosen path from onClick into DoTrim.
 */
package com.ralrimex.video;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ihlaApps.VideoCutter.CoreFFMPEG;
import com.ihlaApps.VideoCutter.R;
import com.ihlaApps.VideoCutter.ShellUtils;
import com.ihlaApps.VideoCutter.VideClipBean;
import com.ihlaApps.VideoCutter.VideoCutterApplication;
import com.ihlaApps.VideoCutter.utils.MovieUtils;
import com.ihlaApps.VideoCutter.utils.SDCardUtils;
import com.ihlaApps.VideoCutter.yourmovie.MyMVsActivityAfterCut;

import java.io.File;
import java.io.IOException;

public class DialogFileName extends Dialog implements View.OnClickListener {

	private EditText etFileName;
	private Button buttonOK;
	private Button btnCancel;
	private InputMethodManager imm;
	public static final String EXTRA_SUCCESS = "filePath";
	private Activity ctx;
	String sStart;
	double dura;
	String fileIn;

	/**
	 * The context is cast to Activity, so it must be one; start and dura go unchanged into the
	 * clip's start time and duration.
	 */
	public DialogFileName(Context context, String fin, String start, double dura) {
		super(context);
		ctx = (Activity) context;
		fileIn = fin;
		sStart = start;
		this.dura = dura;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.namd_dialog);

		btnCancel = findViewById(R.id.buttonCancel);
		buttonOK = findViewById(R.id.buttonOK);
		buttonOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		etFileName = findViewById(R.id.edit_file_name);
		etFileName.requestFocus();

		// A default is generated only when no name is kept from an earlier attempt; a rejected
		// name resets fileOut to null.
		if (fileOut == null) {
			fileOut = MovieUtils.createFileName();
			fileOut = fileOut.replace(".png", "");
		}
		etFileName.setText(fileOut);
		// Selecting the whole name lets the first keystroke replace it.
		etFileName.setSelection(0, fileOut.length());
		imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	@Override
	public void onBackPressed() {
		dismiss();
	}

	@Override
	public void dismiss() {
		buttonOK = null;

		btnCancel = null;

		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Toggles the soft keyboard that onCreate forced open.
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		switch (v.getId()) {
		case R.id.buttonOK:
			dismiss();
			// Spaces are removed anywhere in the name, so " my clip " becomes "myclip", and a name
			// of only spaces becomes empty and is rejected.
			fileOut = etFileName.getText().toString();
			fileOut = fileOut.trim();
			fileOut = fileOut.replace(" ", "");
			if (fileOut.length() > 0) {
				fileOut = MovieUtils.createFileName(fileOut, 0);
				if (!MovieUtils.isExistFile(fileOut)) {
					// From here fileOut is a full path; DoTrim writes the cut there and deletes it
					// on failure.
					fileOut = SDCardUtils.FOLDER_APP + File.separator + fileOut;
					try {
						// A failure here is only logged; the trim still runs.
						new File(fileOut).createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					new DoTrim().execute();
				} else {
					Toast.makeText(ctx, "File name already existed", Toast.LENGTH_LONG).show();
					fileOut = null;
				}
			} else {
				Toast.makeText(ctx, "Please enter a file name", Toast.LENGTH_LONG).show();
				fileOut = null;
			}
			break;
		case R.id.buttonCancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	private String fileOut;

	/**
	 * Cuts dura from fileIn, starting at sStart, into fileOut.
	 */
	private class DoTrim extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog;
		/**
		 * Set in doInBackground from the exit code or an exception and read in onPostExecute,
		 * which AsyncTask runs after the background step completes.
		 */
		boolean failed;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ctx);
			dialog.setMessage("Please wait");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				CoreFFMPEG controler = new CoreFFMPEG(ctx, new File(SDCardUtils.FOLDER_TMP));
				VideClipBean clipIn = new VideClipBean();

				clipIn.path = fileIn;
				clipIn.startTime = sStart;
				clipIn.duration = dura;

				// processComplete reports the exit status, and any nonzero value marks the cut as
				// failed.
				controler.trim2(clipIn, true, fileOut, new ShellUtils.ShellCallback() {

					@Override
					public void shellOut(String shellLine) {
						Log.e("Shell Command", shellLine + "");
					}

					@Override
					public void processComplete(int exitValue) {
						failed = exitValue != 0;
					}
				});
			} catch (Exception e) {

				e.printStackTrace();
				failed = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (failed) {
				dialog.dismiss();
				// Removes the partial or empty output so the failed name is not left behind.
				new File(fileOut).delete();
				Toast.makeText(ctx, "Cut failed", Toast.LENGTH_LONG).show();
				return;
			}
			// The scan completes asynchronously, so the progress dialog stays open until the
			// callback dismisses it and opens the results screen.
			MediaScannerConnection.scanFile(ctx.getApplicationContext(), new String[] { fileOut }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							dialog.dismiss();
							Intent intent = new Intent();
							intent.setClass(ctx, MyMVsActivityAfterCut.class);
							ctx.startActivity(intent);
							ctx.finish();

							ctx.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									VideoCutterApplication.showInterAds(ctx);
								}
							});

							ctx.finish();
						}
					});
			// The temp folder is cleared right after the scan is requested, without waiting for
			// the scan to complete.
			SDCardUtils.deleteFilesInFolder(SDCardUtils.FOLDER_TMP);
			super.onPostExecute(result);
		}
	}

}
