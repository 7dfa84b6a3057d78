package pub.devrel.easypermissions.rationale;

/**
 * Checker for devices before runtime permissions (API 23): no rationale is ever needed there.
 */
class d_2<T> extends e_2<T> {
  public d_2(T target) {
    super(target);
  }

  @Override
  public boolean d(String perm) {
    return false;
  }
}
