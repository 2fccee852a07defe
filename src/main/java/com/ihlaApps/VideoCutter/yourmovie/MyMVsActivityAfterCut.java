/*
 * Empty activity that the dialog starts after a successful cut.
 */
package com.ihlaApps.VideoCutter.yourmovie;

import android.app.Activity;

public class MyMVsActivityAfterCut extends Activity {
}
