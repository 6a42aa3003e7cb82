package app.core

import com.daltalin.gm.activity.GMWebActivity

/** The H5 game page's host as its view model knows it (GameViewModel.gameWebHost). */
class GameWebController(val activity: GMWebActivity)
