// Stand-in for the step-up (3-D Secure) SDK (not served): the channel mode PridaNixPlugin sets.
package config;

public enum ChannelMode {
    BOTH
}
