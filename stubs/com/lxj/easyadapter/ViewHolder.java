/* Stand-in for XPopup's EasyAdapter (see MultiItemTypeAdapter): the holder of one row's view. */
package com.lxj.easyadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }
}
