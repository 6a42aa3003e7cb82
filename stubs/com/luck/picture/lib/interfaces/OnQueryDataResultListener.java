/*
 * Stand-in for PictureSelector v3 (io.github.lucksiege:pictureselector, not served): receives one
 * page of a media query.
 */
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public abstract class OnQueryDataResultListener<T> {
    /** One page of results; hasMore tells whether a further page may follow. */
    public void onComplete(ArrayList<T> result, boolean hasMore) {
    }
}
