package pub.devrel.easypermissions.rationale;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public abstract class RationaleChecker<T> {
  private T host;

  public RationaleChecker(T target) {
    this.host = target;
  }

  // Picks the checker by API level and by the kind of activity
  public static RationaleChecker<? extends Activity> newInstance(Activity activity) {
    // Runtime permissions start at API 23, so older devices get LowApiRationaleChecker.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return new LowApiRationaleChecker<>(activity);
    }
    if (activity instanceof AppCompatActivity) {
      return new AppCompatActivityRationaleChecker((AppCompatActivity) activity);
    }
    return new ActivityRationaleChecker(activity);
  }

  /**
   * @return whether the app should show a rationale for the deny.
   * If false, then the permission is permanently denied.
   */
  public abstract boolean shouldShowRequestPermissionRationale(String perm);

  /**
   * True whenever shouldShowRequestPermissionRationale is false for perm.
   */
  public boolean permissionPermanentlyDenied(String perm) {
    return !shouldShowRequestPermissionRationale(perm);
  }

  /**
   * True if any entry gets permissionPermanentlyDenied true; an empty list gives false.
   */
  public boolean somePermissionPermanentlyDenied(List<String> list) {
    for (String perm : list) {
      if (permissionPermanentlyDenied(perm)) {
        return true;
      }
    }
    return false;
  }

  public T getHost() {
    return host;
  }
}
