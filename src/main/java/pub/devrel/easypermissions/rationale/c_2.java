package pub.devrel.easypermissions.rationale;

/**
 * Base of the checkers for support-library activities.
 */
public abstract class c_2<T> extends e_2<T> {
  public c_2(T target) {
    super(target);
  }
}
