package crypto;

/**
 * The parameters an octet-string key belongs to.
 */
public interface OctetStringSpec {
}
