package timing.startup;

/**
 * The three clock readings taken at start-up, as StartupTime holds and compares them.
 */
public abstract class StartupTimeBase {
    public abstract long elapsedRealtime();

    public abstract long epochMillis();

    public abstract long uptimeMillis();
}
