package crypto;

public final class NtruParameterSet implements ParameterSet
{
    /**
     * The constructor is private, so only the four constants below ever exist.
     */
    private NtruParameterSet(String name, NtruParameterValues parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    public static final NtruParameterSet HPS2048509 = new NtruParameterSet(
        "ntruhps2048509", new NtruHps2048509Values());

    public static final NtruParameterSet HPS2048677 = new NtruParameterSet(
        "ntruhps2048677", new NtruHps2048677Values());

    public static final NtruParameterSet HPS4096821 = new NtruParameterSet(
        "ntruhps4096821", new NtruHps4096821Values());

    public static final NtruParameterSet HRSS701 = new NtruParameterSet(
        "ntruhrss701", new NtruHrss701Values());

    public final String name;
    /**
     * parameters is not final and can be reassigned after construction, unlike name.
     */
    public NtruParameterValues parameters;
}
