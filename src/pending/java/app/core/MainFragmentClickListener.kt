/*
 * Routes clicks from SelectorMainFragment views by an option code fixed at construction, so one
 * class serves several buttons. Some codes forward the tap with performClick on another view or
 * call a fragment method. Code 1 builds a PreviewState and launches a preview fragment, and code 6
 * opens a drop-down. Any unlisted code is treated as a double tap that scrolls toward the top.
 */
package app.core

import android.os.SystemClock
import android.view.View
import com.luck.picture.libTool.SelectorMainFragment
import com.luck.picture.libTool.SelectorPreviewFragment

/**
 * SelectorMainFragment の各ビュー用クリックリスナー。
 * option の値で処理を切り替える。
 **/

class MainFragmentClickListener(
    private val fragment: SelectorMainFragment,
    private val option: Int,
) : View.OnClickListener
{

    override fun onClick(view:View)
    {
        when (option) {

            0 ->
            {
                val vm = fragment.බ()
                // The stored value is the opposite of the view's current selected state, so each
                // tap flips it.
                val checked = !view.isSelected()
                vm.ᆺ.getLiveData<Any>("key_original_live_data").setValue(checked)
            }

            1 ->
            {
                // The whole preview launch is skipped while PictureSupport.isBusy() returns true.
                if (!PictureSupport.isBusy()) {

                    val itemList = fragment.ഛ() as ArrayList<FileItem>
                    val index = fragment.`फ़`().ة

                    val state = PreviewState().also {
                        it.index = index
                        it.mode = 0
                        it.source = fragment.ߟ().ᆺ
                        it.enabled = true
                        it.bucketName = fragment.ߞ()
                            .ಲ
                        it.count = itemList.size
                        // The list is copied, so later edits to the fragment's list leave the
                        // preview unchanged.
                        it.items = ArrayList<FileItem>(itemList)
                    }

                    val con = fragment.ଯ
                    // The state is set before the preview fragment is registered, created and
                    // shown.
                    con.previewState = state

                    con.fragmentRegistry
                        .register(SelectorPreviewFragment::class.java)

                    val previewFragment =
                        (HandoffPermit.create(
                            SelectorPreviewFragment::class.java) as SelectorPreviewFragment)

                    val tag = previewFragment.fragmentTag

                    PreviewLauncher.show(
                        fragment.requireActivity(),
                        tag,
                        previewFragment,
                    )
                }
            }

            2 ->
            {
                fragment.ୱ?.performClick()
            }

            3 ->
            {
                fragment.ਘ()
            }

            4 ->
            {
                fragment.Ч()
            }

            5 ->
            {
                fragment.ਘ?.performClick()
            }

            6 ->
            {
                if (!fragment.ࢱ().ρ().ρ.isEmpty()) {
                    // Nothing is shown when the list is empty or when the anchor view is null.
                    fragment.`फ़`?.let { fragment.ࢱ().showAsDropDown(it) }
                }
            }

            7 ->
            {
                fragment.Ч?.performClick()
            }

            else ->
            {  // 500ms 以内に再度タップされたら先頭付近へスクロール
                val now = SystemClock.uptimeMillis()
                // Scrolling happens only on a second tap within 500 ms of the recorded time, and
                // only when the list is not empty.
                if (now - fragment.Ϟ < 500L
                    && !fragment.ߞ().ଯ.isEmpty()) {

                    val selCount = fragment.ߞ().ଯ.size
                    val con = fragment.ଯ
                    val target = con.scrollPosition

                    // With scrollPosition 10 and 25 entries, 25 is more than 20, so it jumps
                    // straight to 10 and posts a TaskRunner. With 15 entries it smooth-scrolls to
                    // 0.
                    if (selCount > target.times(2)) {
                        fragment.આ().scrollToPosition(target)
                        fragment.આ().post(TaskRunner(fragment, 29))
                    } else {
                        fragment.આ().smoothScrollToPosition(0)
                    }
                } else {
                    // The time is recorded only when no scroll happens, so every tap within 500 ms
                    // of the first one keeps scrolling.
                    fragment.Ϟ = SystemClock.uptimeMillis()
                }
            }
        }
    }
}
