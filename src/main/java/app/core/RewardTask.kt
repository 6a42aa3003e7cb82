package app.core

/** The reward task RewardTaskFactory hands out; the source gives it no members. */
class RewardTask

/** Keeps the one RewardTask. */
object RewardTaskHolder {
    val instance = RewardTask()
}
