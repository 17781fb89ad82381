/*
 * Probes the classpath with Class.forName to find out which optional SDK parts are linked.
 * requireDependency throws a module's factory-built exception when its anchor class is absent. The
 * package checks instead return a Boolean for the P2 to P4 module classes.
 */
package app.injection

import io.gallero.sdk.exceptions.base.GradleDependencyException

object ModuleDependencyChecker {
    fun requireDependency(dependency: ModuleConfig) {
        // Only ClassNotFoundException is caught, so other loading errors propagate unchanged. The
        // module exception is thrown after the try block ends and does not carry the lookup
        // failure as its cause.
        var exceptionToThrow: GradleDependencyException? = null
        try {
            Class.forName("${dependency.assetModuleAnchorClassPackageName}.${dependency.assetModuleAnchorClassName}")
        } catch (e: ClassNotFoundException) {
            exceptionToThrow = dependency.exceptionFactory.invoke()
        }
        if (null != exceptionToThrow) {
            throw exceptionToThrow
        }
    }

    fun isPackage2Available(): Boolean {
        return isPackageAvailable(2)
    }

    fun isPackage3Available(): Boolean {
        return isPackageAvailable(3)
    }

    fun isPackage4Available(): Boolean {
        return isPackageAvailable(4)
    }

    /**
     * Only 2 to 4 are accepted, and anything else throws IllegalStateException. For example, 3
     * probes io.gallero.sdk.P3Module.
     */
    fun isPackageAvailable(sdkPackage: Int): Boolean {
        if (sdkPackage !in 2..4) {
            error("Invalid SDK package expected: gallero-sdk-$sdkPackage. Check yor setup!")
        }
        return try {
            // For 2 this loads io.gallero.sdk.P2Module, and a successful load counts as the
            // package being present.
            Class.forName("io.gallero.sdk.P${sdkPackage}Module")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }
}
