package app.core;

import com.airbnb.lottie.u629;

/**
 * Applies a frame range to the target, or queues itself again while the
 * target's {@code ة} is still null.
 */
public final class FrameRetryTask implements Command {
	public final u629 target;
    public final int startFrame;
    public final int endFrame;
    public FrameRetryTask(u629 target, int start, int end) {
        this.target = target;
        this.startFrame = start;
        this.endFrame = end;
    }

    @Override
    public final void run() {
        u629 target = this.target;
        ContentContext context = target.ة;
        int start = this.startFrame;
        int end = this.endFrame;
        // While ة is null, a new task with the same range goes into מ and no range is applied yet.
        if (context == null) {
            target.מ.add(new FrameRetryTask(target, start, end));
        } else {
            // The end is passed as end + 0.99f, so the range 10 to 20 is applied as 10 to 20.99.
            target.ρ.ज(start, end + 0.99f);
        }
    }
}
