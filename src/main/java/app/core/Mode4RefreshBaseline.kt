/*
 * Pairs an interstitial candidate with its age in milliseconds.
 */
package app.core

data class Mode4RefreshBaseline(
    val candidate: JlInterstitialFullAd,
    val candidateAgeMs: Long,
)
