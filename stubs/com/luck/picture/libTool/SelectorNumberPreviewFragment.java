/*
 * Stand-in for the picture-selector fork com.luck.picture.libTool (no artifact): its preview page, as
 * a plain host of the gallery strip (PreviewGalleryAdapter) over the picked items; a tap on an item
 * makes it the current one.
 */
package com.luck.picture.libTool;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.tool2.R;
import com.luck.picture.libTool.entity.LocalMedia;

import java.util.ArrayList;

import app.core.AlbumConfigQueue;
import app.core.MediaClickListener;
import app.core.PreviewGalleryAdapter;

public class SelectorNumberPreviewFragment extends Fragment {
    private final ArrayList<LocalMedia> picked;
    public RecyclerView rvGallery;

    public SelectorNumberPreviewFragment() {
        this(new ArrayList<>());
    }

    public SelectorNumberPreviewFragment(ArrayList<LocalMedia> picked) {
        this.picked = picked;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PreviewGalleryAdapter adapter = new PreviewGalleryAdapter();
        adapter.setMediaList(picked);
        adapter.setSelectorConfig(AlbumConfigQueue.Companion.getInstance().getTailConfig());
        adapter.setSelectedItems(picked);
        adapter.setCurrentMedia(picked.isEmpty() ? null : picked.get(0));
        adapter.setItemClickHandler((MediaClickListener) (position, media) -> {
            adapter.setCurrentMedia((LocalMedia) media);
            adapter.notifyDataSetChanged();
        });
        rvGallery = new RecyclerView(requireContext());
        rvGallery.setBackgroundColor(Color.BLACK);
        rvGallery.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        rvGallery.setAdapter(adapter);
        return rvGallery;
    }

    /** Holds the strip's item views. */
    public static final class GalleryAdapter {
        public static final class GalleryViewHolder extends RecyclerView.ViewHolder {
            /** The picture. */
            public final ImageView ة;
            /** The frame of the current item. */
            public final View ρ;
            /** The mark of an edited item. */
            public final View ଯ;
            /** The mark of a video or audio item. */
            public final View ಲ;

            public GalleryViewHolder(View itemView) {
                super(itemView);
                ة = itemView.findViewById(R.id.ivImage);
                ρ = itemView.findViewById(R.id.viewBorder);
                ଯ = itemView.findViewById(R.id.ivEditor);
                ಲ = itemView.findViewById(R.id.ivPlay);
            }
        }
    }
}
