/*
 * Stand-in for XPopup's EasyAdapter (com.lxj.easyadapter, JitPack only): only the members the app calls. A list
 * adapter with header views before its items and a listener of item taps (told the item's position).
 */
package com.lxj.easyadapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    public final SparseArray<View> mHeaderViews = new SparseArray<>();
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
