/*
 * Item click handler for a centered list popup. When checking is in use, it moves the check mark
 * to the clicked row and redraws the list. It then closes the popup if its popupInfo asks for
 * auto-dismiss.
 */
package app.core;

import com.lxj.easyadapter.EasyAdapter;
import com.lxj.xpopup.impl.CenterListPopupView;

public final class PopupItemClickListener extends SimpleItemClickListener {
    public final EasyAdapter adapter;

    public PopupItemClickListener(CenterListPopupView centerListPopupView, CenterListAdapter easyAdapter) {
        this.popupView = centerListPopupView;
        this.adapter = easyAdapter;
    }

    public final CenterListPopupView popupView;

    @Override
    public final void onItemClick(int i) {
        CenterListPopupView view = this.popupView;
        // The checked item is only tracked when a checked position is in use
        if (view.checkedPosition != -1) {
            view.checkedPosition = i;
            adapter.notifyDataSetChanged();
        }
        if (view.popupInfo.autoDismiss) {
            view.dismiss();
        }
    }
}
