/*
 * Pairs a lowercase name with a BouncyCastle NTRU parameter object as CipherParameters and offers
 * four fixed instances. The constructor is private, so instances are made only inside this class.
 */
package crypto;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.pqc.math.ntru.parameters.NTRUHPS2048509;
import org.bouncycastle.pqc.math.ntru.parameters.NTRUHPS2048677;
import org.bouncycastle.pqc.math.ntru.parameters.NTRUHPS4096821;
import org.bouncycastle.pqc.math.ntru.parameters.NTRUHRSS701;
import org.bouncycastle.pqc.math.ntru.parameters.NTRUParameterSet;

public final class NtruParameterSet implements CipherParameters
{
    private NtruParameterSet(String name, NTRUParameterSet parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    /**
     * Each constant creates its own BouncyCastle parameter object when the class initializes, and
     * its name is the constant's suffix in lowercase.
     */
    public static final NtruParameterSet HPS2048509 = new NtruParameterSet(
        "ntruhps2048509", new NTRUHPS2048509());

    public static final NtruParameterSet HPS2048677 = new NtruParameterSet(
        "ntruhps2048677", new NTRUHPS2048677());

    public static final NtruParameterSet HPS4096821 = new NtruParameterSet(
        "ntruhps4096821", new NTRUHPS4096821());

    public static final NtruParameterSet HRSS701 = new NtruParameterSet(
        "ntruhrss701", new NTRUHRSS701());

    public final String name;
    public NTRUParameterSet parameters;
}
