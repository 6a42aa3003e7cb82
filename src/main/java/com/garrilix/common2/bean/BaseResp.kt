package com.garrilix.common2.bean

import com.prilarix.sdk.http.QdResponse

/** The tool module's name for the app server's answer ({status, msg, result, data}). */
typealias BaseResp<T> = QdResponse<T>
