/*
 * Stand-in for the picture-selector fork com.luck.picture.libTool (no artifact): the album list of the
 * album window, by the fork's member names. A row shows the album's name and count; the album shown
 * now is activated, an album holding picked items is selected. A tap goes to ClickDialogAction.
 */
package com.luck.picture.libTool.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AlbumPickerConfig;
import app.core.ClickDialogAction;
import app.core.Marker4;
import app.core.MediaItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MediaAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The config. */
    public AlbumPickerConfig ة;
    /** The albums. */
    public ArrayList<MediaItem> ρ;
    /** The albums by id. */
    public LinkedHashMap<Long, MediaItem> ଯ;
    /** The position of the album shown now. */
    public int ಲ;
    /** Hears a tap on an album. */
    public Marker4 ҟ;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 144));
        row.setPadding(48, 0, 48, 0);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        row.setTextColor(Color.BLACK);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaItem album = ρ.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(album.title + " (" + album.children.size() + ")" + (album.selected ? " •" : ""));
        row.setSelected(album.selected);
        row.setActivated(album.compressed);
        row.setBackgroundColor(album.compressed ? 0xFFE0E0E0 : Color.WHITE);
        row.setOnClickListener(new ClickDialogAction(this, album, position));
    }

    @Override
    public int getItemCount() {
        return ρ.size();
    }
}
