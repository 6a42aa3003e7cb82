/*
 * Passes touch-bound checks down a singly linked chain. Each call recurses through next until the
 * last link, which asks SmartUtil using that link's touchPoint, plus ignoreSibling for the strict
 * check. Only the tail's fields affect the result.
 */
package app.core;

import android.graphics.PointF;
import android.view.View;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public final class TouchChain {

    public PointF touchPoint;

    public boolean ignoreSibling;

    /**
     * A cycle in next would recurse without end.
     */
    public TouchChain next;

    public boolean checkTouchBounds(View view) {
        TouchChain nextChain = this.next;
        boolean c = nextChain != null
                ? this.next.checkTouchBounds(view)
                :SmartUtil.canRefresh(view, this.touchPoint);
        return c;
    }

    public boolean checkTouchBoundsStrict(View view) {
        TouchChain nextChain = this.next;
        boolean c = nextChain != null
                ? this.next.checkTouchBoundsStrict(view)
                : SmartUtil.canLoadMore(view, this.touchPoint, this.ignoreSibling);
        return c ;
    }

}
