package app.core;

public interface ItemFilter {
    boolean accept(FrameSize p);

}
