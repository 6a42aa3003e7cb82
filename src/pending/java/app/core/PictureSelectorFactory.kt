/*
 * Creates ActivitySelector instances from a context, activity or fragment, and reads the chosen
 * media list back out of a result Intent; the fragment path hands the selector both the fragment
 * and its lifecycle activity.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.luck.picture.libTool.entity.LocalMedia

import java.util.ArrayList

class PictureSelectorFactory {
    fun create(context: Context): ActivitySelector {
        // The cast throws ClassCastException when the context is not an Activity, such as an
        // application context.
        return ActivitySelector(context as Activity)
    }

    fun create(activity: FragmentActivity): ActivitySelector {
        return ActivitySelector(activity)
    }

    fun create(fragment: Fragment): ActivitySelector {
        return ActivitySelector(fragment.getLifecycleActivity(), fragment)
    }

    //成功选择后的回调中获取所有返回的媒体资源数据
    fun obtainSelectResults(data: Intent?): ArrayList<LocalMedia> {
        // Null data gives an empty list, but a non-null Intent without the "extra_result_media"
        // extra throws NullPointerException.
        return if (data != null) data.getParcelableArrayListExtra<LocalMedia>(
            "extra_result_media"
        ) ?: throw NullPointerException("null cannot be cast to non-null type java.util.ArrayList<com.luck.picture.libTool.entity.LocalMedia>{ kotlin.collections.TypeAliasesKt.ArrayList<com.luck.picture.libTool.entity.LocalMedia> }") else arrayListOf()
    }
}
