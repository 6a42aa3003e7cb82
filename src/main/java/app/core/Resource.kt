package app.core

import com.garrilix.common.network.Status

/** Data with its load state, message, tip and image (StatusFactory builds them). */
data class Resource<T>(val status: Status, val data: T?, val msg: String?, val tipDes: String, val imageRes: Int?)
