package app.injection

import errors.ComposableSupplier
import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * The anchor package and the anchor class name are returned as two separate strings.
 */
interface ModuleConfig {
  val assetModuleAnchorClassPackageName: String

  val assetModuleAnchorClassName: String

  val exceptionFactory: ComposableSupplier<GradleDependencyException>
}
