package app.core

/** The answer of one YiDun risk check: a risk level ("HIGH" blocks) with its details, or an error. */
interface RiskListener {
    fun onResult(riskLevel: String, detailsJson: String)

    fun onError(errorCode: Int, errorMessage: String)
}
