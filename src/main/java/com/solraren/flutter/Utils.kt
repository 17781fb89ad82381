/*
 * Runs function and swallows any Throwable, handing it to the optional callback, then printing its
 * trace unless printTrace is false.
 */
package com.solraren.flutter

fun safeExecute(
  function: () -> Unit,
  throwableCallback: ((Throwable?) -> Unit)? = null,
  printTrace: Boolean = true,
) {
  try {
    function()
  } catch (throwable: Throwable) {
    throwableCallback?.invoke(throwable)

    if (printTrace) {
      throwable.printStackTrace()
    }
  }
}
