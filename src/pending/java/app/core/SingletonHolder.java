package app.core;

public final class SingletonHolder {

    public static final SingletonHolder INSTANCE = new SingletonHolder();

    /**
     * A single RewardTask, created when the class loads, alongside INSTANCE.
     */
    public static final RewardTask helper = new RewardTask();
}
