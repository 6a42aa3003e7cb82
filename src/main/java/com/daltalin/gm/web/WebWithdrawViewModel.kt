/*
 * Extends the base withdraw view model with one extra LiveData, resultLiveData2, which the
 * activity observes.
 */
package com.daltalin.gm.web

import androidx.lifecycle.MutableLiveData

import com.common.withdraw.tixian.WithdrawBaseViewModel

class WebWithdrawViewModel : WithdrawBaseViewModel() {
    val resultLiveData2 = MutableLiveData<Any>()
}
