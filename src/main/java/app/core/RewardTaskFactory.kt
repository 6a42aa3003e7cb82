/*
 * create hands back the shared RewardTaskHolder.instance, so every caller receives the same
 * RewardTask.
 */
package app.core

class RewardTaskFactory private constructor() {

    fun create(): RewardTask {
        return RewardTaskHolder.instance
    }

}
