package io.gallero.sap;

import licensing.LicenseFeature;
import licensing.LicenseStatus;
import licensing.LicenseState;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.Date;

public class SapManager {

    // handler for license errors
    private SDKLicenseErrorHandler handler = new SDKLicenseErrorHandler() {
        @Override
        public void handle(int statusCode, long feature, String message) {
        }
    };

    /**
     * internal method to notify the application of license errors
     *
     * @param status  license status
     * @param feature feature for which the error occurred
     * @param message detailed error message
     */
    private void handleLicenceStatusError(LicenseState status, LicenseFeature feature, String message) {
        handler.handle(status.code(), feature.id(), message);
    }

    /**
     * Checks if the feature is enabled with the provided license status.
     */
    private boolean isFeatureActive(LicenseFeature feature, LicenseStatus status) {
        return status.isValid() && (feature == LicenseFeature.NoSdkFeature || enabled(feature.id()));
    }

    /**
     * Checks if the {@link LicenseFeature} is permitted with the SDK license.
     * If the license is not valid or has expired, then the {@link SDKLicenseErrorHandler#handle} method is called on the
     * previously set {#@link SDKLicenseErrorHandler} instance.<br>
     *
     * @param feature {@link LicenseFeature} which is checked with the SDK license.
     * @return {@code true} if the feature is permitted, {@link LicenseStatus#isValid()} and not expired,
     * otherwise {@code false}.
     */
    public Boolean checkLicenseStatus(LicenseFeature feature) {
        LicenseStatus status = getLicenseStatus();
        boolean activeFeature = isFeatureActive(feature, status);
        if (!activeFeature) {
            handleLicenceStatusError(status.getStatus(), feature, status.getErrorMessage());
        }
        return activeFeature;
    }

    /**
     * @param feature The feature to be checked.
     * @return {@code true} if the {@link LicenseFeature} is permitted and {@link LicenseStatus#isValid()},
     * otherwise {@code false}.
     */
    public boolean checkLicenseStatusSilently(LicenseFeature feature) {
        return isFeatureActive(feature, getLicenseStatus());
    }

    /**
     * Fetches and returns the current {@link LicenseStatus}.
     */
    @SuppressWarnings("WeakerAccess")
    public LicenseStatus getLicenseStatus() {
        int statusCode = getStatusOfLicense();
        long validityTimestamp = getLicenseExpiration();
        String errorMessage = getLicenseErrorMessage();

        LicenseState licenseState = LicenseState.fromCode(statusCode);

        final Date licenseValidUntilDate;
        if (validityTimestamp == 0 ||
                licenseState == LicenseState.StatusFailureCorrupted ||
                licenseState == LicenseState.StatusFailureAppIDMismatch ||
                licenseState == LicenseState.StatusFailureNotSet) {

            licenseValidUntilDate = null;
        } else {
            licenseValidUntilDate = new Date(validityTimestamp * 1000);
        }

        return new LicenseStatus(licenseState, licenseValidUntilDate, errorMessage);
    }

    public void install(Context context, String license) {
        if (!TextUtils.isEmpty(license)) {
            install(context, (license + '\u0000').getBytes((Charset.forName("ASCII"))));
        }
        setLicenseFailureHandler(handler);
    }

    public boolean isLicenseActive() {
        return active();
    }

    private native void setLicenseFailureHandler(SDKLicenseErrorHandler handler);

    private native void install(Object context, byte[] license);

    private native String getLicenseErrorMessage();

    private native boolean enabled(long feature);

    private native int getStatusOfLicense();

    private native boolean active();

    private native long getLicenseExpiration();

    public void setLicenceErrorHandler(SDKLicenseErrorHandler handler) {
        this.handler = handler;
        setLicenseFailureHandler(handler);
    }
}
