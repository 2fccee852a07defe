/*
 * Callback that receives each output line of a process, then its exit value.
 */
package com.ihlaApps.VideoCutter;

public class ShellUtils {

	public interface ShellCallback {
		void shellOut(String shellLine);

		void processComplete(int exitValue);
	}
}
