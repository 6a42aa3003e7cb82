/*
 * Runnable that passes the stored player and two int arguments to one of three static methods of
 * j. The action code picks the method: 0, 1, or any other value.
 */
package app.core;

import com.sigmob.sdk.videoplayer.j;

public final class VideoPlayerTask implements Runnable {
    public final int action;
    public final j player;
    public final int arg1;
    public final int arg2;

    public VideoPlayerTask(j player, int arg1, int arg2, int action) {
        this.action = action;
        this.player = player;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                j.ଯ(this.player, this.arg1, this.arg2);
                break;
            case 1:
                j.ᆺ(this.player, this.arg1, this.arg2);
                break;
            // Every action other than 0 and 1 lands here, negatives included.
            default:
                j.ሑ(this.player, this.arg1, this.arg2);
                break;
        }
    }
}
