package core

/** Posted when the game asks to hide the splash overlay (AppActivity.onCloseSplash). */
class SplashCloseEvent
