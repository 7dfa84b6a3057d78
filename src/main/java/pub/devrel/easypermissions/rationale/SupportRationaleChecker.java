package pub.devrel.easypermissions.rationale;

/**
 * Base of the checkers for support-library activities.
 */
public abstract class SupportRationaleChecker<T> extends RationaleChecker<T> {
  public SupportRationaleChecker(T target) {
    super(target);
  }
}
