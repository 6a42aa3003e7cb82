/*
 * Data event bundling a user id, an open id and an auth code.
 */
package app.core

public data class ALiAccessTokenEvent(var userId: String, var aLiPayOpenId: String, var authCode: String)
