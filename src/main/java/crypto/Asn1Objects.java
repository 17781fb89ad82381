package crypto;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * ASN.1 object identifiers as PkcsObjectIds builds them: from their dotted form or as a branch of a
 * parent identifier.
 */
public final class Asn1Objects {
    private Asn1Objects() {
    }

    public static class Asn1ObjectId extends ASN1ObjectIdentifier {
        private static final ConcurrentMap<String, Asn1ObjectId> POOL = new ConcurrentHashMap<>();

        public Asn1ObjectId(String identifier) {
            super(identifier);
        }

        public Asn1ObjectId(Asn1ObjectId parent, String branch) {
            super(parent.getId() + "." + branch);
        }

        /**
         * The one identifier kept for this dotted form: the first one interned.
         */
        @Override
        public Asn1ObjectId intern() {
            Asn1ObjectId kept = POOL.putIfAbsent(getId(), this);
            return kept != null ? kept : this;
        }
    }
}
