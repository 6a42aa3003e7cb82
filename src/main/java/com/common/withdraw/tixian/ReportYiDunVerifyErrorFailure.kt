/*
 * Failure callback that shows the request's error message as a toast, or an empty one when it has
 * none.
 */
package com.common.withdraw.tixian

import app.core.ToastUtils
import com.garrilix.common.bean.RequestFailModel

internal val ReportYiDunVerifyErrorFailure = { error: RequestFailModel ->
    ToastUtils.show(error.errMsg ?: "")
}
