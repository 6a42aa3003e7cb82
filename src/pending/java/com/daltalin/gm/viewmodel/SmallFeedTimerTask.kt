/*
 * On each Timer tick, launches on the view model scope and keeps the ad history entries whose
 * availability flag is 1. It then re-reads one random entry's flag and posts true to
 * smallFeedLiveData if that flag is still 1.
 */
package com.daltalin.gm.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.util.TimerTask

/**
 * 小信息流定时任务。
 */
class SmallFeedTimerTask(
    val viewModel: GameViewModel
) : TimerTask() {
    override fun run() {
        viewModel.viewModelScope.launch {
            val tempList = GameAdConfigManager.data.createAdHistory()
            val filterList = tempList.filter {
                GameAdConfigManager.data.getPropertyAndAvailable(it)?.first == 1
            }
            if (filterList.isNotEmpty()) {
                // An empty filtered list produces no signal. The re-read can still return a flag
                // other than 1, in which case nothing is posted.
                val pair = GameAdConfigManager.data.getPropertyAndAvailable(filterList.random())
                val firstValue = pair?.first ?: 0
                if (firstValue == 1) {
                    viewModel.smallFeedLiveData.postValue(true)
                }
            }
        }
    }
}
