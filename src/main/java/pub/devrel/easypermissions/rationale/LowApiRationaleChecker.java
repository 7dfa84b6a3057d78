package pub.devrel.easypermissions.rationale;

/**
 * Checker for devices before runtime permissions (API 23): no rationale is ever needed there.
 */
class LowApiRationaleChecker<T> extends RationaleChecker<T> {
  public LowApiRationaleChecker(T target) {
    super(target);
  }

  @Override
  public boolean shouldShowRequestPermissionRationale(String perm) {
    return false;
  }
}
