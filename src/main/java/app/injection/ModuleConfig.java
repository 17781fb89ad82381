package app.injection;

import errors.ComposableSupplier;

/**
 * The anchor package and the anchor class name are returned as two separate strings.
 */
public interface ModuleConfig {
  String getAssetModuleAnchorClassPackageName();

  String getAssetModuleAnchorClassName();

  ComposableSupplier getExceptionFactory();
}
