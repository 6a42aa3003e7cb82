package app.core

/**
 * The activity that answers the game's requests (the game host); the GM managers reach it through
 * BridgeContext.activityHolder().
 */
interface ActivityHolder
