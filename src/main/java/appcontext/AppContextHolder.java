package appcontext;

import android.content.Context;

import io.gallero.sap.SapManager;
import sdkcore.SapManagerHolder;

/**
 * The application's context and the SDK's SapManager, for the classes that get neither injected.
 * SapManagerHolder.initialize sets the context.
 */
public final class AppContextHolder {

    public static Context context;

    /** The holder as the callers that reach it through an instance see it. */
    public static final Instance instance = new Instance();

    private AppContextHolder() {
    }

    public static final class Instance {
        private Instance() {
        }

        public Context getContext() {
            return context;
        }

        public Context getAppContext() {
            return context;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context context() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Context currentContext() {
        return context;
    }

    public static SapManager getSapManager() {
        return SapManagerHolder.getSapManager();
    }

    public static SapManager sapManager() {
        return SapManagerHolder.getSapManager();
    }

    public static SapManager provideSapManager() {
        return SapManagerHolder.getSapManager();
    }

    public static SapManager licenseChecker() {
        return SapManagerHolder.getSapManager();
    }

    public static SapManager licenseManager() {
        return SapManagerHolder.getSapManager();
    }
}
