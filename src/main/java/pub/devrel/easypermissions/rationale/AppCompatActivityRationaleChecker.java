/*
 * RationaleChecker.newInstance picks this checker for any AppCompatActivity on API 23 and up. The
 * host is reached through SupportRationaleChecker's RationaleChecker base.
 */
package pub.devrel.easypermissions.rationale;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Same rationale check as ActivityRationaleChecker, for an AppCompatActivity target.
 */
class AppCompatActivityRationaleChecker extends SupportRationaleChecker<AppCompatActivity> {
  public AppCompatActivityRationaleChecker(AppCompatActivity object) {
    super(object);
  }

  @Override
  public boolean shouldShowRequestPermissionRationale(String perm) {
    return ActivityCompat.shouldShowRequestPermissionRationale(getHost(), perm);
  }
}
