package crypto;

public class ParamsHolder extends ParamsBase {
    /**
     * Stores the given parameters reference as is and passes classic to the base.
     */
    public ParamsHolder(boolean classic, SchemeParameters ntruParams) {
        super(classic);
        this.params = ntruParams;
    }

    public final SchemeParameters params;
}
