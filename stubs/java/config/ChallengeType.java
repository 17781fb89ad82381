// Stand-in for the step-up (3-D Secure) SDK (not served): the challenge types PridaNixPlugin allows.
package config;

public final class ChallengeType {
    public static final String OTP = "01";
    public static final String SINGLE_SELECT = "02";
    public static final String MULTI_SELECT = "03";
    public static final String OOB = "04";
    public static final String HTML = "05";

    private ChallengeType() {}
}
