/*
 * Holds fixed default work-scheduling settings as static constants: exponential backoff, no
 * network requirement, keep existing work, keep when out of quota, default constraints and no
 * tracing tag. Each getter returns its constant unchanged. The class is abstract and declares no
 * instance members.
 */
package work.defaults;

import workpolicy.BackoffMode;
import workpolicy.ExistingWorkMode;
import workpolicy.NetworkRequirement;
import workpolicy.QuotaPolicy;
import workpolicy.TracingTag;
import workpolicy.WorkConstraints;

public abstract class WorkDefaults {

  public static final BackoffMode defaultBackoffPolicy;

  public static final NetworkRequirement defaultNetworkType;

  public static final ExistingWorkMode defaultExistingWorkPolicy;

  /**
   * Null means no tracing tag, so callers of getTracingTag() must handle null.
   */
  public static final TracingTag defaultTracingTag = null;

  public static final QuotaPolicy defaultOutOfQuotaPolicy;

  public static final WorkConstraints defaultConstraints = WorkConstraints.DEFAULT;

  static {
    // Set in a static block rather than inline; either way they are assigned once, when the class
    // initializes.
    defaultBackoffPolicy = BackoffMode.EXPONENTIAL;
    defaultNetworkType = NetworkRequirement.NOT_REQUIRED;
    defaultExistingWorkPolicy = ExistingWorkMode.KEEP;
    defaultOutOfQuotaPolicy = QuotaPolicy.KEEP;
  }

  public static final BackoffMode getBackoffPolicy() {
    return defaultBackoffPolicy;
  }

  public static final NetworkRequirement getNetworkType() {
    return defaultNetworkType;
  }

  public static final ExistingWorkMode getExistingWorkPolicy() {
    return defaultExistingWorkPolicy;
  }

  public static final TracingTag getTracingTag() {
    return defaultTracingTag;
  }

  public static final QuotaPolicy getOutOfQuotaPolicy() {
    return defaultOutOfQuotaPolicy;
  }
}
