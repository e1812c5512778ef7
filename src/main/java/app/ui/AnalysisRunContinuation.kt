/*
 * Suspends while the given service runs its analysis.
 */
package app.ui

import com.norrenex.app.AnalysisService

private suspend fun analysisRun(service: AnalysisService) { service.runAnalysis() }
