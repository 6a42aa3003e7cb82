package com.garrilix.common.network

/** The state a Resource is in (StatusFactory). */
enum class Status { SUCCESS, LOADING, FAIL, EMPTY }
