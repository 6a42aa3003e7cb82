package app.core

/** Closes every screen before the process exits. */
class AppExitManager private constructor() {

    fun onExit() {
        ApdidManager.finishAllActivities()
    }

    companion object {
        private val INSTANCE by lazy { AppExitManager() }

        @JvmStatic
        fun getInstance(): AppExitManager = INSTANCE
    }
}
