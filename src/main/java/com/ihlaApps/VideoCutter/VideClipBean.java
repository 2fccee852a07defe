/*
 * Mutable clip holder: source path, start time, duration in seconds.
 */
package com.ihlaApps.VideoCutter;

public class VideClipBean {

	public String path;
	public String startTime;
	public double duration;
}
