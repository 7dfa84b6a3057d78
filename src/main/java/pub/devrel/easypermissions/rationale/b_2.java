package pub.devrel.easypermissions.rationale;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

/**
 * Same rationale check as a_2, for an AppCompatActivity target.
 */
class b_2 extends c_2<AppCompatActivity> {
  public b_2(AppCompatActivity object) {
    super(object);
  }

  @Override
  public boolean d(String perm) {
    return ActivityCompat.shouldShowRequestPermissionRationale(a(), perm);
  }
}
