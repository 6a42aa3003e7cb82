package app.core

import com.daltalin.gm.viewmodel.AppViewModel

/** The game host's licence and config check (GMConfigManager.checkLicense) is run for [viewModel]. */
class LicenseCallback(@JvmField val viewModel: AppViewModel)
