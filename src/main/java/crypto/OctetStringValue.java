/*
 * Stores the array returned by ByteArrays.copy(input) beside the type passed to OctetStringBase.
 */
package crypto;

public final class OctetStringValue extends OctetStringBase {
    public final byte[] octets;

    public OctetStringValue(OctetStringSpec type, byte[] input) {
        super(false, type);
        this.octets = ByteArrays.copy(input);
    }
}
