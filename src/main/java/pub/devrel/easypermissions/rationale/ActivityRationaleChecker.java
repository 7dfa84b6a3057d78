/*
 * Asks ActivityCompat about the Activity held by RationaleChecker. newInstance picks this checker
 * on API 23 and up when the activity is not an AppCompatActivity.
 */
package pub.devrel.easypermissions.rationale;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Rationale check for a plain Activity, passed to ActivityCompat.
 */
class ActivityRationaleChecker extends RationaleChecker<Activity> {
  public ActivityRationaleChecker(Activity object) {
    super(object);
  }

  @Override
  public boolean shouldShowRequestPermissionRationale(String perm) {
    return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
  }
}
