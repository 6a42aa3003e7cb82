package app.core

/** What CronetEngineManager.getEngineStatus reads: Cronet's availability, the engine, its build time (ms) and users. */
data class EngineStatus(
    val available: Boolean,
    val engineBuilt: Boolean,
    val initDurationMs: Long,
    val hasError: Boolean,
    val errorMessage: String?,
    val refCount: Int,
)
