/*
 * Declares PKCS object identifiers as interface constants, each built from a full dotted string or
 * from an earlier constant plus a branch. The initializers run in textual order when the interface
 * initializes, and each static create method is called from one of them. A create method can
 * therefore rely only on fields declared above it. Some constants keep the result of intern(), and
 * the final boolean runs one more create method and always holds true.
 */
package crypto;

public interface PkcsObjectIds
{   
    /*
     * pkcs-1 OBJECT IDENTIFIER ::= {
     *   iso(1) member-body(2) us(840) rsadsi(113549) pkcs(1) 1 }
     */
    public static final Asn1Objects.Asn1ObjectId pkcs1 = new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.1");
    /**
     * A constant built from a parent needs that parent declared above it. A direct forward
     * reference does not compile, but a create method that reads a later field would see null
     * during initialization.
     */
    public static final Asn1Objects.Asn1ObjectId pkcs1_1 = new Asn1Objects.Asn1ObjectId(pkcs1, "1");
    public static final Asn1Objects.Asn1ObjectId pkcs1_2 = new Asn1Objects.Asn1ObjectId(pkcs1, "2");
    public static final Asn1Objects.Asn1ObjectId pkcs1_3 = new Asn1Objects.Asn1ObjectId(pkcs1, "3");
    public static final Asn1Objects.Asn1ObjectId pkcs1_4 = new Asn1Objects.Asn1ObjectId(pkcs1, "4");
    public static final Asn1Objects.Asn1ObjectId pkcs1_5 = new Asn1Objects.Asn1ObjectId(pkcs1, "5");
    /**
     * pkcs1 is already set when createPkcs1_7 runs, while pkcs1_8 onwards are not yet assigned.
     */
    public static final Asn1Objects.Asn1ObjectId pkcs1_7 = createPkcs1_7();

    // Each create method also builds the neighbouring identifiers that are not kept as fields.
    static Asn1Objects.Asn1ObjectId createPkcs1_7() {
        new Asn1Objects.Asn1ObjectId(pkcs1, "6");
        return new Asn1Objects.Asn1ObjectId(pkcs1, "7");
    }

    public static final Asn1Objects.Asn1ObjectId pkcs1_8 = new Asn1Objects.Asn1ObjectId(pkcs1, "8");
    public static final Asn1Objects.Asn1ObjectId pkcs1_9 = new Asn1Objects.Asn1ObjectId(pkcs1, "9");
    public static final Asn1Objects.Asn1ObjectId pkcs1_10 = new Asn1Objects.Asn1ObjectId(pkcs1, "10");
    public static final Asn1Objects.Asn1ObjectId pkcs1_11 = new Asn1Objects.Asn1ObjectId(pkcs1, "11");
    public static final Asn1Objects.Asn1ObjectId pkcs1_12 = new Asn1Objects.Asn1ObjectId(pkcs1, "12");
    public static final Asn1Objects.Asn1ObjectId pkcs1_13 = new Asn1Objects.Asn1ObjectId(pkcs1, "13");
    public static final Asn1Objects.Asn1ObjectId pkcs1_14 = new Asn1Objects.Asn1ObjectId(pkcs1, "14");
    public static final Asn1Objects.Asn1ObjectId pkcs1_15 = new Asn1Objects.Asn1ObjectId(pkcs1, "15");
    public static final Asn1Objects.Asn1ObjectId pkcs1_16 = new Asn1Objects.Asn1ObjectId(pkcs1, "16");
    
    /*
     * pkcs-3 OBJECT IDENTIFIER ::= {
     *     iso(1) member-body(2) us(840) rsadsi(113549) pkcs(1) 3 }
     */
    public static final Asn1Objects.Asn1ObjectId pkcs3_1 = createPkcs3_1();

    /**
     * The pkcs-3 parent is built locally from its full string and then dropped, so pkcs3_1 is the
     * only pkcs-3 constant.
     */
    static Asn1Objects.Asn1ObjectId createPkcs3_1() {
        Asn1Objects.Asn1ObjectId pkcs3 = new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.3");
        return new Asn1Objects.Asn1ObjectId(pkcs3, "1");
    }
    
    /*
     * pkcs-5 OBJECT IDENTIFIER ::= {
     *     iso(1) member-body(2) us(840) rsadsi(113549) pkcs(1) 5 }
     */
    public static final Asn1Objects.Asn1ObjectId pkcs5 = new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.5");
    /**
     * rsaCipher comes from the full string 1.2.840.113549.3 and not from pkcs5; inside
     * createRsaCipher, pkcs5 serves only as the parent of the branches built first.
     */
    public static final Asn1Objects.Asn1ObjectId rsaCipher = createRsaCipher();

    /**
     * Relies on pkcs5, which is set because it is declared just above the field that calls this
     * method.
     */
    static Asn1Objects.Asn1ObjectId createRsaCipher() {
        new Asn1Objects.Asn1ObjectId(pkcs5, "1");
        new Asn1Objects.Asn1ObjectId(pkcs5, "4");
        new Asn1Objects.Asn1ObjectId(pkcs5, "3");
        new Asn1Objects.Asn1ObjectId(pkcs5, "6");
        new Asn1Objects.Asn1ObjectId(pkcs5, "10");
        new Asn1Objects.Asn1ObjectId(pkcs5, "11");
        new Asn1Objects.Asn1ObjectId(pkcs5, "12");
        new Asn1Objects.Asn1ObjectId(pkcs5, "13");
        new Asn1Objects.Asn1ObjectId(pkcs5, "14");
        return new Asn1Objects.Asn1ObjectId("1.2.840.113549.3");
    }

    public static final Asn1Objects.Asn1ObjectId rsaCipher_7 = new Asn1Objects.Asn1ObjectId(rsaCipher, "7");
    /**
     * digestAlgorithm holds 1.2.840.113549.2, built from a full string. Its create method also
     * builds branches 2 and 4 of rsaCipher, so it must run after rsaCipher is set.
     */
    public static final Asn1Objects.Asn1ObjectId digestAlgorithm = createDigestAlgorithm();

    static Asn1Objects.Asn1ObjectId createDigestAlgorithm() {
        new Asn1Objects.Asn1ObjectId(rsaCipher, "2");
        new Asn1Objects.Asn1ObjectId(rsaCipher, "4");
        return new Asn1Objects.Asn1ObjectId("1.2.840.113549.2");
    }

    /**
     * Branches 2, 4 and 5 keep the object as built, while branches 7 to 11 below keep the value
     * intern() returns.
     */
    public static final Asn1Objects.Asn1ObjectId digestAlgorithm_2 = new Asn1Objects.Asn1ObjectId(digestAlgorithm, "2");
    public static final Asn1Objects.Asn1ObjectId digestAlgorithm_4 = new Asn1Objects.Asn1ObjectId(digestAlgorithm, "4");
    public static final Asn1Objects.Asn1ObjectId digestAlgorithm_5 = new Asn1Objects.Asn1ObjectId(digestAlgorithm, "5");
    public static final Asn1Objects.Asn1ObjectId digestAlgorithm_7 = new Asn1Objects.Asn1ObjectId(digestAlgorithm, "7").intern();
    public static final Asn1Objects.Asn1ObjectId digestAlgorithm_8 = new Asn1Objects.Asn1ObjectId(digestAlgorithm, "8").intern();
    public static final Asn1Objects.Asn1ObjectId digestAlgorithm_9 = new Asn1Objects.Asn1ObjectId(digestAlgorithm, "9").intern();
    public static final Asn1Objects.Asn1ObjectId digestAlgorithm_10 = new Asn1Objects.Asn1ObjectId(digestAlgorithm, "10").intern();
    public static final Asn1Objects.Asn1ObjectId digestAlgorithm_11 = new Asn1Objects.Asn1ObjectId(digestAlgorithm, "11").intern();
    /**
     * pkcs7_1 to pkcs7_6 are each built from a full dotted string, so none of them depends on
     * field order; only pkcs7_1 goes through a create method.
     */
    public static final Asn1Objects.Asn1ObjectId pkcs7_1 = createPkcs7_1();

    /**
     * Also interns branches 12 and 13 of digestAlgorithm, so digestAlgorithm must be assigned
     * before pkcs7_1.
     */
    static Asn1Objects.Asn1ObjectId createPkcs7_1() {
        new Asn1Objects.Asn1ObjectId(digestAlgorithm, "12").intern();
        new Asn1Objects.Asn1ObjectId(digestAlgorithm, "13").intern();
        new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.7").intern();
        return new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.7.1").intern();
    }

    public static final Asn1Objects.Asn1ObjectId pkcs7_2 = new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.7.2").intern();
    public static final Asn1Objects.Asn1ObjectId pkcs7_3 = new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.7.3").intern();
    public static final Asn1Objects.Asn1ObjectId pkcs7_4 = new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.7.4").intern();
    public static final Asn1Objects.Asn1ObjectId pkcs7_5 = new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.7.5").intern();
    public static final Asn1Objects.Asn1ObjectId pkcs7_6 = new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.7.6").intern();
    
    /*
     * pkcs-9 OBJECT IDENTIFIER ::= {
     *    iso(1) member-body(2) us(840) rsadsi(113549) pkcs(1) 9 }
     */
    public static final Asn1Objects.Asn1ObjectId pkcs9 = new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.9");
    /**
     * pkcs9 keeps the object as built, whereas pkcs9_1 and pkcs9_2 keep what intern() returns.
     */
    public static final Asn1Objects.Asn1ObjectId pkcs9_1 = new Asn1Objects.Asn1ObjectId(pkcs9, "1").intern();
    public static final Asn1Objects.Asn1ObjectId pkcs9_2 = new Asn1Objects.Asn1ObjectId(pkcs9, "2").intern();
    public static final Asn1Objects.Asn1ObjectId pkcs9_8 = createPkcs9_8();

    /**
     * Branches 3 to 7 are interned in ascending order, and only the interned branch 8 is returned
     * to become pkcs9_8.
     */
    static Asn1Objects.Asn1ObjectId createPkcs9_8() {
        new Asn1Objects.Asn1ObjectId(pkcs9, "3").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "4").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "5").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "6").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "7").intern();
        return new Asn1Objects.Asn1ObjectId(pkcs9, "8").intern();
    }

    public static final Asn1Objects.Asn1ObjectId pkcs9_16 = createPkcs9_16();

    /**
     * Branches 9, 13, 14 and 15 are interned before branch 16. The interned branch 16 becomes
     * pkcs9_16 and later parents pkcs9_16_3.
     */
    static Asn1Objects.Asn1ObjectId createPkcs9_16() {
        new Asn1Objects.Asn1ObjectId(pkcs9, "9").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "13").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "14").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "15").intern();
        return new Asn1Objects.Asn1ObjectId(pkcs9, "16").intern();
    }

    /**
     * pkcs9_22 must be assigned before pkcs9_16_1, because createPkcs9_16_1 builds children of
     * pkcs9_22.
     */
    public static final Asn1Objects.Asn1ObjectId pkcs9_22 = createPkcs9_22();

    /**
     * Branches 16.2.46, 20 and 21 are interned, while the branch string 22.1 and the returned
     * branch 22 are not, so pkcs9_22 holds the object as constructed.
     */
    static Asn1Objects.Asn1ObjectId createPkcs9_22() {
        new Asn1Objects.Asn1ObjectId(pkcs9, "16.2.46").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "20").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "21").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "22.1");
        return new Asn1Objects.Asn1ObjectId(pkcs9, "22");
    }

    /**
     * pkcs9_16_1 parents the four constants that follow, so it must be set before them.
     */
    public static final Asn1Objects.Asn1ObjectId pkcs9_16_1 = createPkcs9_16_1();

    /**
     * The returned value comes from the full string 1.2.840.113549.1.9.16.1 and not from pkcs9_16.
     * The local pkcs9_23 serves only as the parent of its branch 1.
     */
    static Asn1Objects.Asn1ObjectId createPkcs9_16_1() {
        new Asn1Objects.Asn1ObjectId(pkcs9_22, "1").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9_22, "2").intern();
        Asn1Objects.Asn1ObjectId pkcs9_23 = new Asn1Objects.Asn1ObjectId(pkcs9, "23");
        new Asn1Objects.Asn1ObjectId(pkcs9_23, "1").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "52").intern();
        new Asn1Objects.Asn1ObjectId(pkcs9, "15.1");
        new Asn1Objects.Asn1ObjectId(pkcs9, "15.2");
        new Asn1Objects.Asn1ObjectId(pkcs9, "15.3");
        return new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.9.16.1");
    }

    /**
     * Branches 2, 9, 23 and 31 of pkcs9_16_1 are kept as constants; branch 4 is built inside
     * createPkcs9_16_1_9.
     */
    public static final Asn1Objects.Asn1ObjectId pkcs9_16_1_2 = new Asn1Objects.Asn1ObjectId(pkcs9_16_1, "2");
    public static final Asn1Objects.Asn1ObjectId pkcs9_16_1_9 = createPkcs9_16_1_9();

    static Asn1Objects.Asn1ObjectId createPkcs9_16_1_9() {
        new Asn1Objects.Asn1ObjectId(pkcs9_16_1, "4");
        return new Asn1Objects.Asn1ObjectId(pkcs9_16_1, "9");
    }

    public static final Asn1Objects.Asn1ObjectId pkcs9_16_1_23 = new Asn1Objects.Asn1ObjectId(pkcs9_16_1, "23");
    public static final Asn1Objects.Asn1ObjectId pkcs9_16_1_31 = new Asn1Objects.Asn1ObjectId(pkcs9_16_1, "31");
    /**
     * pkcs9_16_3 is the parent of every constant and create-method build from here through
     * createPkcs9_16_6, so it must precede them all.
     */
    public static final Asn1Objects.Asn1ObjectId pkcs9_16_3 = new Asn1Objects.Asn1ObjectId(pkcs9_16, "3");
    public static final Asn1Objects.Asn1ObjectId pkcs9_16_3_5 = new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "5");
    public static final Asn1Objects.Asn1ObjectId pkcs9_16_3_6 = new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "6");
    public static final Asn1Objects.Asn1ObjectId pkcs9_16_3_7 = new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "7");
    public static final Asn1Objects.Asn1ObjectId pkcs9_16_3_10 = createPkcs9_16_3_10();

    static Asn1Objects.Asn1ObjectId createPkcs9_16_3_10() {
        new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "8");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "9");
        return new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "10");
    }

    public static final Asn1Objects.Asn1ObjectId pkcs9_16_3_17 = createPkcs9_16_3_17();

    static Asn1Objects.Asn1ObjectId createPkcs9_16_3_17() {
        new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "14");
        return new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "17");
    }

    public static final Asn1Objects.Asn1ObjectId pkcs9_16_6 = createPkcs9_16_6();

    /**
     * Builds branches 18, 28, 29 and 30 of pkcs9_16_3. The returned pkcs9_16_6 comes from a full
     * string, not from pkcs9_16_3.
     */
    static Asn1Objects.Asn1ObjectId createPkcs9_16_6() {
        new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "18");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "28");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "29");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_3, "30");
        return new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.9.16.6");
    }

    public static final Asn1Objects.Asn1ObjectId pkcs9_16_2 = createPkcs9_16_2();

    /**
     * Uses pkcs9_16_6 as the parent of six branches, so it must run after pkcs9_16_6 is assigned.
     * The returned pkcs9_16_2 again comes from a full string.
     */
    static Asn1Objects.Asn1ObjectId createPkcs9_16_2() {
        new Asn1Objects.Asn1ObjectId(pkcs9_16_6, "1");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_6, "2");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_6, "3");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_6, "4");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_6, "5");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_6, "6");
        return new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.9.16.2");
    }

    public static final Asn1Objects.Asn1ObjectId pkcs12 = createPkcs12();

    /**
     * Builds 27 branches of pkcs9_16_2 in the listed, non-ascending order and two full-string
     * identifiers under .16.5. It then returns the full string 1.2.840.113549.1.12, which becomes
     * pkcs12.
     */
    static Asn1Objects.Asn1ObjectId createPkcs12() {
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "1");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "4");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "5");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "10");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "11");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "12");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "47");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "7");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "14");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "15");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "16");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "17");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "18");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "19");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "20");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "21");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "22");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "23");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "24");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "25");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "26");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "27");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "37");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "38");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "54");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "43");
        new Asn1Objects.Asn1ObjectId(pkcs9_16_2, "40");
        new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.9.16.5.1");
        new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.9.16.5.2");
        return new Asn1Objects.Asn1ObjectId("1.2.840.113549.1.12");
    }

    /**
     * Uses the dotted branch string 10.1 under pkcs12, and the result parents six branches in
     * createPkcs12_1.
     */
    public static final Asn1Objects.Asn1ObjectId pkcs12_10_1 = new Asn1Objects.Asn1ObjectId(pkcs12, "10.1");
    public static final Asn1Objects.Asn1ObjectId pkcs12_1 = createPkcs12_1();

    /**
     * Builds branches 1 to 6 of pkcs12_10_1, which is assigned just above. It then returns branch
     * 1 of pkcs12, not of pkcs12_10_1.
     */
    static Asn1Objects.Asn1ObjectId createPkcs12_1() {
        new Asn1Objects.Asn1ObjectId(pkcs12_10_1, "1");
        new Asn1Objects.Asn1ObjectId(pkcs12_10_1, "2");
        new Asn1Objects.Asn1ObjectId(pkcs12_10_1, "3");
        new Asn1Objects.Asn1ObjectId(pkcs12_10_1, "4");
        new Asn1Objects.Asn1ObjectId(pkcs12_10_1, "5");
        new Asn1Objects.Asn1ObjectId(pkcs12_10_1, "6");
        return new Asn1Objects.Asn1ObjectId(pkcs12, "1");
    }

    /**
     * This boolean makes createPkcs12_1Children run during interface initialization, after
     * pkcs12_1 is set.
     */
    public static final boolean pkcs12_1ChildrenCreated = createPkcs12_1Children();

    static boolean createPkcs12_1Children() {
        new Asn1Objects.Asn1ObjectId(pkcs12_1, "1");
        new Asn1Objects.Asn1ObjectId(pkcs12_1, "2");
        new Asn1Objects.Asn1ObjectId(pkcs12_1, "3");
        new Asn1Objects.Asn1ObjectId(pkcs12_1, "4");
        new Asn1Objects.Asn1ObjectId(pkcs12_1, "5");
        new Asn1Objects.Asn1ObjectId(pkcs12_1, "6");
        new Asn1Objects.Asn1ObjectId(pkcs12_1, "6");
        return true;
    }
}
