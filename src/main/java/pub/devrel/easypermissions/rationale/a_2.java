package pub.devrel.easypermissions.rationale;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Rationale check for a plain Activity, passed to ActivityCompat.
 */
class a_2 extends e_2<Activity> {
  public a_2(Activity object) {
    super(object);
  }

  @Override
  public boolean d(String perm) {
    return ActivityCompat.shouldShowRequestPermissionRationale(a(), perm);
  }
}
