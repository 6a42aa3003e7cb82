/*
 * As a callback, loads splash config unless one is loading, clears adLoaded so goNext proceeds,
 * and reschedules the splash.
 */
package com.gm.home.activity

internal class OnAuthSuccessAction(private val activity: HomeSplashActivity) : () -> Unit {
    override fun invoke() {
        val vm = activity.mViewModel ?: return
        if (!vm.isLoadingSplash) vm.loadSplashConfig()
        vm.adLoaded = false
        vm.scheduleSplash()
    }
}
