/*
 * Stand-in for the picture-selector fork com.luck.picture.libTool (no artifact): its main page, as a
 * plain host. It reads the device's pictures from MediaStore (through the v3 stand-in's loader),
 * groups them by folder into albums after an "all" album (id -1) and shows one album in a grid. The
 * title opens the album window (AlbumPopupWindow), where a tap on an album shows its pictures; a tap
 * on a picture picks it or lets it go and marks the albums that hold picked pictures; "预览" shows the
 * picked pictures on the preview page (SelectorNumberPreviewFragment).
 */
package com.luck.picture.libTool;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.interfaces.OnQueryDataResultListener;
import com.luck.picture.lib.loader.LocalMediaPageLoader;
import com.luck.picture.libTool.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.core.AlbumConfigQueue;
import app.core.AlbumPickerConfig;
import app.core.AlbumPopupWindow;
import app.core.MediaClickListener;
import app.core.MediaItem;
import app.core.SelectorFragmentHelper;

public class SelectorMainFragment extends Fragment {
    public final AlbumPickerConfig config = AlbumConfigQueue.Companion.getInstance().getTailConfig();
    public View arrowView;
    public TextView titleView;
    public RecyclerView grid;
    public AlbumPopupWindow albumWindow;
    public final ArrayList<LocalMedia> picked = new ArrayList<>();
    private final ArrayList<LocalMedia> shown = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(requireContext());
        titleView = new TextView(requireContext());
        titleView.setTextColor(Color.WHITE);
        titleView.setOnClickListener(v -> {
            if (!albumWindow.mediaAlbumAdapter.ρ.isEmpty()) albumWindow.showAsDropDown(titleView);
        });
        arrowView = new ImageView(requireContext());
        arrowView.setBackgroundColor(Color.WHITE);
        TextView preview = new TextView(requireContext());
        preview.setText("预览");
        preview.setTextColor(Color.WHITE);
        preview.setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .replace(getId(), new SelectorNumberPreviewFragment(new ArrayList<>(picked))).addToBackStack(null).commit());
        bar.addView(titleView, new LinearLayout.LayoutParams(0, 144, 1f));
        bar.addView(arrowView, new LinearLayout.LayoutParams(48, 48));
        bar.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 144));
        grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        grid.setAdapter(new GridAdapter());
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 144));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        albumWindow = new AlbumPopupWindow(requireContext());
        albumWindow.setStateListener(new SelectorFragmentHelper(this));
        albumWindow.mediaAlbumAdapter.ҟ = (MediaClickListener) (position, album) -> {
            show((MediaItem) album);
            albumWindow.dismiss();
        };
        Handler main = new Handler(Looper.getMainLooper());
        new LocalMediaPageLoader(requireContext(), LocalMediaPageLoader.TYPE_IMAGE)
                .loadPageMediaData(1, Integer.MAX_VALUE, new OnQueryDataResultListener<com.luck.picture.lib.entity.LocalMedia>() {
                    @Override
                    public void onComplete(ArrayList<com.luck.picture.lib.entity.LocalMedia> result, boolean hasMore) {
                        main.post(() -> setAlbums(result));
                    }
                });
        return root;
    }

    private void setAlbums(ArrayList<com.luck.picture.lib.entity.LocalMedia> result) {
        MediaItem all = new MediaItem();
        all.title = "全部";
        all.duration = -1;
        all.compressed = true;
        LinkedHashMap<String, MediaItem> folders = new LinkedHashMap<>();
        for (com.luck.picture.lib.entity.LocalMedia row : result) {
            LocalMedia media = new LocalMedia();
            media.ҟ = row.getPath();
            media.ة = row.getId();
            media.מ = row.getMimeType();
            media.ಲ = new File(row.getRealPath()).getParent();
            MediaItem folder = folders.get(media.ಲ);
            if (folder == null) {
                folder = new MediaItem();
                folder.title = new File(media.ಲ).getName();
                folder.path = media.ಲ;
                folder.duration = media.ಲ.toLowerCase().hashCode();
                folder.mimeType = media.מ;
                folders.put(media.ಲ, folder);
            }
            folder.children.add(media);
            all.children.add(media);
        }
        ArrayList<MediaItem> albums = new ArrayList<>();
        albums.add(all);
        albums.addAll(folders.values());
        albumWindow.setAlbums(albums);
        show(all);
    }

    @SuppressWarnings("unchecked")
    private void show(MediaItem album) {
        titleView.setText(album.title);
        shown.clear();
        shown.addAll(album.children);
        grid.getAdapter().notifyDataSetChanged();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LocalMedia media = shown.get(position);
            ImageView image = (ImageView) holder.itemView;
            Glide.with(image).load(media.ᆺ()).into(image);
            image.setAlpha(picked.contains(media) ? 0.5f : 1f);
            image.setOnClickListener(v -> {
                if (!picked.remove(media)) picked.add(media);
                albumWindow.markSelectedAlbums(new ArrayList<>(picked));
                notifyItemChanged(holder.getBindingAdapterPosition());
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
