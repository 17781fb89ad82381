/*
 * Immutable snapshot of three long readings that implements StartupTimeBase's accessors. Equality
 * compares all three readings through those accessors, and hashCode mixes the same three values,
 * so objects that compare equal hash alike.
 */
package timing.startup;

public final class StartupTime extends StartupTimeBase {
    public final long epochMillis;
    public final long elapsedRealtime;
    public final long uptimeMillis;

    public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
        this.epochMillis = epochMillis;
        this.elapsedRealtime = elapsedRealtime;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public long elapsedRealtime() {
        return elapsedRealtime;
    }

    @Override
    public long epochMillis() {
        return epochMillis;
    }

    @Override
    public long uptimeMillis() {
        return uptimeMillis;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any StartupTimeBase, not only StartupTime, so equality can hold across
        // implementations with the same readings.
        if (o instanceof StartupTimeBase) {
            StartupTimeBase other = (StartupTimeBase) o;
            if (epochMillis == other.epochMillis() && elapsedRealtime == other.elapsedRealtime() && uptimeMillis == other.uptimeMillis()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        long epoch = epochMillis;
        long elapsed = elapsedRealtime;
        long uptime = uptimeMillis;
        // Each long is folded to an int by xoring its high and low halves. The chain starts from
        // 0xf4243, which equals 1000003, and each step multiplies by 1000003 and xors in the next
        // folded value.
        return (((int) (epoch ^ epoch >>> 32) ^ 0xf4243) * 1000003 ^ (int) (elapsed ^ elapsed >>> 32)) * 1000003 ^ (int) (uptime >>> 32 ^ uptime);
    }

    @Override
    public String toString() {
        return "StartupTime{epochMillis=" + epochMillis + ", elapsedRealtime=" + elapsedRealtime + ", uptimeMillis=" + uptimeMillis + "}";
    }
}
