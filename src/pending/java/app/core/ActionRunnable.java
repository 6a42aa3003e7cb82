/*
 * Command that, when run, calls one of three methods on the u629 target, passing the stored index;
 * the mode chooses which.
 */
package app.core;

public final class ActionRunnable implements Command {
    public final int mode;
    public final com.airbnb.lottie.u629 target;
    public final int index;

    public ActionRunnable(com.airbnb.lottie.u629 target, int index, int mode) {
        this.mode = mode;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        int index = this.index;
        com.airbnb.lottie.u629 target = this.target;
        // Mode 0 and mode 1 pick the first two calls; any other mode, including negatives, takes
        // the third.
        switch (mode) {
            case 0:
                target.ھ(index);
                return;
            case 1:
                target.ਘ(index);
                return;
            default:
                target.फ़(index);
                return;
        }
    }
}
