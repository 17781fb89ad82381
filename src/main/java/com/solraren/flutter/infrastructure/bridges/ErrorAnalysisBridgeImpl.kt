/*
 * Passes masking patterns to the ErrorAnalysis recorder and reports API errors by calling report
 * on the metric itself.
 */
package com.solraren.flutter.infrastructure.bridges

import errors.ErrorAnalysis
import errors.NetworkMetric

internal class ErrorAnalysisBridgeImpl : ErrorAnalysisBridge {

  override fun setUrlMaskingPatterns(patterns: List<String>) {
    ErrorAnalysis.recorder.setUrlMaskingPatterns(patterns)
  }

  override fun sendApiError(networkMetric: NetworkMetric) {
    networkMetric.report()
  }
}
