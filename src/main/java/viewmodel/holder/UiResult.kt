/*
 * Carries an untyped value tagged as either a success or a failure.
 */
package viewmodel.holder

sealed class UiResult {
  class Success(val value: Any?) : UiResult()
  class Failure(val value: Any?) : UiResult()
}
