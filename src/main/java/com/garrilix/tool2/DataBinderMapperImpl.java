/*
 * Maps a layout resource id and the view inflated from it to the matching binding class for twelve
 * layouts. A static block registers each layout twice through layout(): once from resource id to a
 * local number from 1 to 12, and once from root tag to resource id. getDataBinder turns the
 * resource id into its local number and checks the view's tag against the same resource id. It
 * then picks the binding class by local number. getLayoutId and convertBrIdToString answer the
 * reverse lookups for tags and variable ids.
 */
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
import com.garrilix.tool2.databinding.Tool2DialogFolderDeleteHint2BindingImpl;
import com.garrilix.tool2.databinding.Tool2ActivityPicturePrivacyFolder2BindingImpl;
import com.garrilix.tool2.databinding.CustomFragmentToolCameraPageBindingImpl;
import com.garrilix.tool2.databinding.CustomFragmentToolImageCropBindingImpl;
import com.garrilix.tool2.databinding.Tool2FragmentImageSelectBottomBinding;
import com.garrilix.tool2.databinding.Tool2FragmentImageSelectTopBinding;
import com.garrilix.tool2.databinding.Tool2DialogFolderDeleteHintBindingImpl;
import com.garrilix.tool2.databinding.Tool2ActivityPicturePrivacyFolderBindingImpl;
import com.garrilix.tool2.databinding.Tool2ActivityVideoPrivacyFolderBindingImpl;

/**
 * Resolves the tool module's bound layouts to their binding classes, checking the root tag
 * "layout/<name>_0" that each layout carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get gives 0 for a missing key, which
     * getDataBinder reads as a layout not registered here; each number must stay unique and match
     * one switch case.
     */
    private static final int LAYOUT_TOOL2ACTIVITYREPLACEFRAGMENT = 1;
    private static final int LAYOUT_TOOL2FRAGMENTIMAGEPREVIEW = 2;
    private static final int LAYOUT_TOOL2LAYOUTPREVIEWTOP = 3;
    private static final int LAYOUT_TOOL2ACTIVITYVIDEOPRIVACYFOLDER = 4;
    private static final int LAYOUT_TOOL2ACTIVITYPICTUREPRIVACYFOLDER = 5;
    private static final int LAYOUT_TOOL2DIALOGFOLDERDELETEHINT = 6;
    private static final int LAYOUT_TOOL2FRAGMENTIMAGESELECTTOP = 7;
    private static final int LAYOUT_TOOL2FRAGMENTIMAGESELECTBOTTOM = 8;
    private static final int LAYOUT_CUSTOMFRAGMENTTOOLIMAGECROP = 9;
    private static final int LAYOUT_CUSTOMFRAGMENTTOOLCAMERAPAGE = 10;
    private static final int LAYOUT_TOOL2ACTIVITYPICTUREPRIVACYFOLDER2 = 11;
    private static final int LAYOUT_TOOL2DIALOGFOLDERDELETEHINT2 = 12;

    /**
     * Maps resource id to local number and is filled only by layout().
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray();
    /** Root tag to layout id. */
    private static final Map<String, Integer> TAG_LOOKUP = new HashMap<>();

    /**
     * Registers one layout: the name "tool2_dialog_folder_delete_hint" becomes the tag
     * "layout/tool2_dialog_folder_delete_hint_0", so the name must match the tag its layout root
     * carries for the check in getDataBinder to pass.
     */
    private static void layout(int layoutId, String name, int localId) {
        INTERNAL_LAYOUT_ID_LOOKUP.put(layoutId, localId);
        TAG_LOOKUP.put("layout/" + name + "_0", layoutId);
    }

    static {
        // Registration order does not matter, since both maps are keyed; a layout left out here
        // gets null from getDataBinder.
        layout(R.layout.tool2_activity_replace_fragment, "tool2_activity_replace_fragment", LAYOUT_TOOL2ACTIVITYREPLACEFRAGMENT);
        layout(R.layout.tool2_fragment_image_preview, "tool2_fragment_image_preview", LAYOUT_TOOL2FRAGMENTIMAGEPREVIEW);
        layout(R.layout.tool2_layout_preview_top, "tool2_layout_preview_top", LAYOUT_TOOL2LAYOUTPREVIEWTOP);
        layout(R.layout.tool2_dialog_folder_delete_hint2, "tool2_dialog_folder_delete_hint2", LAYOUT_TOOL2DIALOGFOLDERDELETEHINT2);
        layout(R.layout.tool2_activity_picture_privacy_folder2, "tool2_activity_picture_privacy_folder2", LAYOUT_TOOL2ACTIVITYPICTUREPRIVACYFOLDER2);
        layout(R.layout.custom_fragment_tool_camera_page, "custom_fragment_tool_camera_page", LAYOUT_CUSTOMFRAGMENTTOOLCAMERAPAGE);
        layout(R.layout.custom_fragment_tool_image_crop, "custom_fragment_tool_image_crop", LAYOUT_CUSTOMFRAGMENTTOOLIMAGECROP);
        layout(R.layout.tool2_fragment_image_select_bottom, "tool2_fragment_image_select_bottom", LAYOUT_TOOL2FRAGMENTIMAGESELECTBOTTOM);
        layout(R.layout.tool2_fragment_image_select_top, "tool2_fragment_image_select_top", LAYOUT_TOOL2FRAGMENTIMAGESELECTTOP);
        layout(R.layout.tool2_dialog_folder_delete_hint, "tool2_dialog_folder_delete_hint", LAYOUT_TOOL2DIALOGFOLDERDELETEHINT);
        layout(R.layout.tool2_activity_picture_privacy_folder, "tool2_activity_picture_privacy_folder", LAYOUT_TOOL2ACTIVITYPICTUREPRIVACYFOLDER);
        layout(R.layout.tool2_activity_video_privacy_folder, "tool2_activity_video_privacy_folder", LAYOUT_TOOL2ACTIVITYVIDEOPRIVACYFOLDER);
    }

    /** The variable names by BR id; the binding classes use handler = 2 and presenter = 4. */
    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        // Id 1 is not put, so convertBrIdToString(1) gives null.
        BR_NAMES.put(0, "_all");
        BR_NAMES.put(2, "handler");
        BR_NAMES.put(3, "holder");
        BR_NAMES.put(4, "presenter");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A resource id that was not registered gives 0 here, and null is returned without looking
        // at the view.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId == 0) {
            return null;
        }
        Object tag = view.getTag();
        // A bound layout's root must carry its tag; a view with none throws rather than binding.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Map.get takes any object, so a tag that is not a String finds nothing and fails the
        // check below.
        Integer tagged = TAG_LOOKUP.get(tag);
        // The tag must name this very layout: if layoutId is tool2_activity_replace_fragment, a
        // root tagged "layout/tool2_layout_preview_top_0" resolves to another id and throws. The
        // Integer unboxes, so the ids compare by value.
        if (tagged == null || tagged != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        // For example, tool2_dialog_folder_delete_hint2 maps to local number 12 and yields
        // Tool2DialogFolderDeleteHint2BindingImpl.
        switch (localizedLayoutId) {
            case LAYOUT_TOOL2ACTIVITYREPLACEFRAGMENT:
                return new Tool2ActivityReplaceFragmentBindingImpl(view, component);
            case LAYOUT_TOOL2FRAGMENTIMAGEPREVIEW:
                return new Tool2FragmentImagePreviewBindingImpl(view, component);
            case LAYOUT_TOOL2LAYOUTPREVIEWTOP:
                return new Tool2LayoutPreviewTopBindingImpl(view, component);
            case LAYOUT_TOOL2ACTIVITYVIDEOPRIVACYFOLDER:
                return new Tool2ActivityVideoPrivacyFolderBindingImpl(view, component);
            case LAYOUT_TOOL2ACTIVITYPICTUREPRIVACYFOLDER:
                return new Tool2ActivityPicturePrivacyFolderBindingImpl(view, component);
            case LAYOUT_TOOL2DIALOGFOLDERDELETEHINT:
                return new Tool2DialogFolderDeleteHintBindingImpl(view, component);
            case LAYOUT_TOOL2FRAGMENTIMAGESELECTTOP:
                return new Tool2FragmentImageSelectTopBinding(view, component);
            case LAYOUT_TOOL2FRAGMENTIMAGESELECTBOTTOM:
                return new Tool2FragmentImageSelectBottomBinding(view, component);
            case LAYOUT_CUSTOMFRAGMENTTOOLIMAGECROP:
                return new CustomFragmentToolImageCropBindingImpl(view, component);
            case LAYOUT_CUSTOMFRAGMENTTOOLCAMERAPAGE:
                return new CustomFragmentToolCameraPageBindingImpl(view, component);
            case LAYOUT_TOOL2ACTIVITYPICTUREPRIVACYFOLDER2:
                return new Tool2ActivityPicturePrivacyFolder2BindingImpl(view, component);
            case LAYOUT_TOOL2DIALOGFOLDERDELETEHINT2:
                return new Tool2DialogFolderDeleteHint2BindingImpl(view, component);
            // Not reached while every registered number has a case.
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty input gives null instead of an index error.
        if (views == null || views.length == 0) {
            return null;
        }
        // Only the first view is checked and bound; the rest are ignored.
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // An unknown tag gives 0, which is never a valid resource id.
        Integer layoutId = TAG_LOOKUP.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns the name put for the id, or null for any other id.
        return BR_NAMES.get(localId);
    }
}
