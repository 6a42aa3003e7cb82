package core

import com.gm.home.viewmodel.HomeSplashViewModel

/**
 * Index 8: the splash's delayed step; the screen then reads the config's switches, shows the age
 * warning, and starts the ad SDK on its way to the splash ad.
 */
class IndexedRunnable(private val target: Any, private val index: Int) : Runnable {
    override fun run() {
        when (index) {
            8 -> (target as HomeSplashViewModel).finishLiveData.value = true
        }
    }
}
