/*
 * Cuts a clip by running the ffmpeg command-line tool in the tmp folder, then passes each line of
 * its merged output, followed by its exit code, to a callback.
 */
package com.ihlaApps.VideoCutter;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class CoreFFMPEG {

	private File tmp;

	public CoreFFMPEG(Context context, File tmp) {
		this.tmp = tmp;
	}

	/** Cuts clip.duration seconds from clip.startTime of clip.path into out; overwrite replaces an existing out. */
	public void trim2(VideClipBean clip, boolean overwrite, String out, ShellUtils.ShellCallback sc) throws Exception {
		Process process = new ProcessBuilder("ffmpeg", overwrite ? "-y" : "-n", "-ss", clip.startTime, "-i", clip.path,
				"-t", String.valueOf(clip.duration), out).directory(tmp).redirectErrorStream(true).start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		// Reading the output to its end before waitFor keeps ffmpeg from blocking on a full pipe,
		// and stderr is merged into it.
		while ((line = reader.readLine()) != null) {
			sc.shellOut(line);
		}
		sc.processComplete(process.waitFor());
	}
}
