package com.garrilix.tool2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import java.util.Map;

import com.garrilix.tool2.databinding.Tool2ActivityReplaceFragmentBindingImpl;
import com.garrilix.tool2.databinding.Tool2FragmentImagePreviewBindingImpl;
import com.garrilix.tool2.databinding.Tool2LayoutPreviewTopBindingImpl;

/**
 * Resolves the tool module's bound layouts to their binding classes, checking the root tag
 * "layout/<name>_0" that each layout carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final int LAYOUT_TOOL2ACTIVITYREPLACEFRAGMENT = 1;
    private static final int LAYOUT_TOOL2FRAGMENTIMAGEPREVIEW = 2;
    private static final int LAYOUT_TOOL2LAYOUTPREVIEWTOP = 3;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray();
    /** Root tag to layout id. */
    private static final Map<String, Integer> TAG_LOOKUP = new HashMap<>();

    private static void layout(int layoutId, String name, int localId) {
        INTERNAL_LAYOUT_ID_LOOKUP.put(layoutId, localId);
        TAG_LOOKUP.put("layout/" + name + "_0", layoutId);
    }

    static {
        layout(R.layout.tool2_activity_replace_fragment, "tool2_activity_replace_fragment", LAYOUT_TOOL2ACTIVITYREPLACEFRAGMENT);
        layout(R.layout.tool2_fragment_image_preview, "tool2_fragment_image_preview", LAYOUT_TOOL2FRAGMENTIMAGEPREVIEW);
        layout(R.layout.tool2_layout_preview_top, "tool2_layout_preview_top", LAYOUT_TOOL2LAYOUTPREVIEWTOP);
    }

    /** The variable names by BR id; the binding classes use handler = 2 and presenter = 4. */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        BR_NAMES.put(0, "_all");
        BR_NAMES.put(2, "handler");
        BR_NAMES.put(4, "presenter");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId == 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        Integer tagged = TAG_LOOKUP.get(tag);
        if (tagged == null || tagged != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        switch (localizedLayoutId) {
            case LAYOUT_TOOL2ACTIVITYREPLACEFRAGMENT:
                return new Tool2ActivityReplaceFragmentBindingImpl(view, component);
            case LAYOUT_TOOL2FRAGMENTIMAGEPREVIEW:
                return new Tool2FragmentImagePreviewBindingImpl(view, component);
            case LAYOUT_TOOL2LAYOUTPREVIEWTOP:
                return new Tool2LayoutPreviewTopBindingImpl(view, component);
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = TAG_LOOKUP.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return BR_NAMES.get(localId);
    }
}
