/*
 * Command that calls one of three methods on the held com.airbnb.lottie.u629 object, passing the
 * stored name. The action code picks the method: 0, 1, or any other value.
 */
package app.core;

public final class LottieCommandRunner implements Command {
    public final int action;
    public final com.airbnb.lottie.u629 lottieDrawable;
    public final String animationName;

    public LottieCommandRunner(com.airbnb.lottie.u629 drawable, String name, int action) {
        this.action = action;
        this.lottieDrawable = drawable;
        this.animationName = name;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.lottieDrawable.Ч(this.animationName);
                return;
            case 1:
                this.lottieDrawable.ൎ(this.animationName);
                return;
            // Any action other than 0 or 1, negatives included, takes this branch.
            default:
                this.lottieDrawable.ۺ(this.animationName);
                return;
        }
    }
}
