/*
 * Declares callbacks for page selection, scroll start, scroll end and scroll-state change, with
 * the position and state passed as plain ints.
 */
package app.core;

public interface OnPageChangeListener {
    void onPageSelected(int position);

    void onPageScrollStarted();

    void onPageScrollEnded();

    void onPageScrollStateChanged(int state);
}
