// Stand-in for the step-up (3-D Secure) SDK (not served): the environments PridaNixPlugin chooses from.
package config;

public enum Environment {
    STAGING,
    PRODUCTION
}
