// Stand-in for the step-up (3-D Secure) SDK (not served): the challenge screen's look; a plain one keeps the SDK's own.
package ui;

public class Feature {
}
