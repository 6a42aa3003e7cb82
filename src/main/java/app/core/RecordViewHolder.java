/*
 * RecyclerView view holder with four TextView slots for a record row. The constructor only passes
 * the item view to the superclass, so every slot stays null until something binds it.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RecordViewHolder extends RecyclerView.ViewHolder {
    public TextView actionText;
    public TextView detailText;
    public TextView statusText;
    public TextView titleText;

    public RecordViewHolder(View view) {
        super(view);
    }
}
