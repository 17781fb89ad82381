/*
 * Declares the error-analysis operations and lazily creates one shared ErrorAnalysisBridgeImpl
 * through the companion.
 */
package com.solraren.flutter.infrastructure.bridges

import errors.NetworkMetric

interface ErrorAnalysisBridge {

  /**
   * Override the URL masking patterns.
   *
   * @param patterns The URL masking patterns.
   */
  fun setUrlMaskingPatterns(patterns: List<String>)

  fun sendApiError(networkMetric: NetworkMetric)


  companion object Singleton
  {
    private var externalInstance: ErrorAnalysisBridge? = null

    val instance: ErrorAnalysisBridge
      get() {
        // The instance is created on the first read, and the same object is returned on every
        // later read.
        if(externalInstance == null){
          externalInstance = ErrorAnalysisBridgeImpl()
        }
        return externalInstance as ErrorAnalysisBridge
      }
  }

}
