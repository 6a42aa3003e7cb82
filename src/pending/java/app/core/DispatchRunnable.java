/*
 * Runnable that captures an owner, a target and a tag, then calls one of two static methods on the
 * owner's class with them when run, chosen by kind.
 */
package app.core;

import com.smartdigimkt.k2.e;
import com.smartdigimkt.o2.c;

public final class DispatchRunnable implements Runnable {
    public final c owner;
    public final e target;
    public final String tag;
    public final int kind;

    public DispatchRunnable(c cVar, e eVar, String str, int i) {
        this.kind = i;
        this.owner = cVar;
        this.target = eVar;
        this.tag = str;
    }

    @Override
    public void run() {
        int k = this.kind;
        c owner = this.owner;
        String tag = this.tag;
        e target = this.target;
        // kind 0 selects the first static call; any other value, not only 1, selects the second.
        switch (k) {
            case 0: {
                c.ᆺ(owner, target, tag);
                break;
            }
            default: {
                c.ة(owner, target, tag);
                break;
            }
        }
    }
}
