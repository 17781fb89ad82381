/*
 * Contract for a source that gives an int from configure and a BigInteger from init.
 */
package crypto;

import java.math.BigInteger;

public interface BigIntegerSource
{
    public int configure();
    public BigInteger init();
}
