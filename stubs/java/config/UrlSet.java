// Stand-in for the step-up (3-D Secure) SDK (not served): the URL sets PridaNixPlugin chooses from.
package config;

public enum UrlSet {
    CGKURLS,
    CCAURLS
}
