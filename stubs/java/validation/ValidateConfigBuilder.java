// Stand-in for the step-up (3-D Secure) SDK (not served): the configuration StepUpManager.configure takes.
package validation;

import org.json.JSONArray;

import config.ChannelMode;
import config.Environment;
import config.UrlSet;
import ui.Feature;

public class ValidateConfigBuilder {
    Environment environment;
    int requestTimeout;
    int challengeTimeout;
    UrlSet urlSet;
    JSONArray challengeTypes;
    ChannelMode channelMode;
    boolean flagEnabled;
    Feature uiConfig;

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public void setChallengeTimeout(int challengeTimeout) {
        this.challengeTimeout = challengeTimeout;
    }

    public void setUrlSet(UrlSet urlSet) {
        this.urlSet = urlSet;
    }

    public void setChallengeTypes(JSONArray challengeTypes) {
        this.challengeTypes = challengeTypes;
    }

    public void setChannelMode(ChannelMode channelMode) {
        this.channelMode = channelMode;
    }

    public void setFlagEnabled(boolean flagEnabled) {
        this.flagEnabled = flagEnabled;
    }

    public void setUiConfig(Feature uiConfig) {
        this.uiConfig = uiConfig;
    }

    /** Why this configuration cannot start a session, or null when it can. */
    public String problem() {
        if (environment == null) return "No environment set";
        if (urlSet == null) return "No URL set";
        if (requestTimeout <= 0) return "Request timeout must be positive";
        if (challengeTimeout <= 0) return "Challenge timeout must be positive";
        if (challengeTypes == null || challengeTypes.length() == 0) return "No challenge type allowed";
        if (channelMode == null) return "No channel mode set";
        return null;
    }
}
