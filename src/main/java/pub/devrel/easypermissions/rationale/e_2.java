package pub.devrel.easypermissions.rationale;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public abstract class e_2<T> {
  private T a;

  public e_2(T target) {
    this.a = target;
  }

  // Picks the checker by API level and by the kind of activity
  public static e_2<? extends Activity> b(Activity activity) {
    // Runtime permissions start at API 23, so older devices get d_2.
    if (Build.VERSION.SDK_INT < 23) {
      return new d_2<>(activity);
    }
    if (activity instanceof AppCompatActivity) {
      return new b_2((AppCompatActivity) activity);
    }
    return new a_2(activity);
  }

  /**
   * @return whether the app should show a rationale for the deny.
   * If false, then the permission is permanently denied.
   */
  public abstract boolean d(String perm);

  /**
   * True whenever d is false for perm.
   */
  public boolean c(String perm) {
    return !d(perm);
  }

  /**
   * True if any entry gets c true; an empty list gives false.
   */
  public boolean e(List<String> list) {
    for (String perm : list) {
      if (c(perm)) {
        return true;
      }
    }
    return false;
  }

  public T a() {
    return a;
  }
}
