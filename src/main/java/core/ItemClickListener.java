package core;

/** Taps on a list's rows; a screen that does nothing with them keeps the default. */
public interface ItemClickListener {
    default void onItemClick(int position) {
    }
}
