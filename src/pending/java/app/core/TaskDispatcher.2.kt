// Piece of app/core/TaskDispatcher.kt: the branches of run()'s `when (caseIndex)` whose classes do not compile
// yet (library internals with obfuscated names). Each goes
// back into TaskDispatcher.kt, with its imports, once it does. The last branch was the `else`.
// Its imports:
// import android.graphics.Color
// import android.graphics.drawable.StateListDrawable
// import android.transition.ChangeBounds
// import android.transition.ChangeImageTransform
// import android.transition.ChangeTransform
// import android.transition.TransitionManager
// import android.transition.TransitionSet
// import android.view.ViewGroup
// import com.luck.picture.libTool.SelectorNumberPreviewFragment
// import com.luck.picture.libTool.SelectorPreviewFragment
// import com.luck.picture.libTool.base.BaseSelectorFragment
// import com.luck.picture.libTool.magical.MagicalView
// import com.lxj.xpopup.impl.InputConfirmPopupView
// import com.netease.nis.captcha.a_2
// import com.sigmob.sdk.base.o_2
// import com.sigmob.windad.Splash.WindSplashAD
// import io.reactivex.rxjava3.android.MainThreadDisposable
// import org.chromium.base.BundleUtils
// import org.chromium.base.Flag
// import org.chromium.net.impl.CronetUrlRequest
// import org.chromium.net.impl.JavaUploadDataSinkBase
// import java.util.HashMap

            0 -> {
                val fragment = target as SelectorNumberPreviewFragment
                val adapter = fragment.ݱ
                val items = adapter?.items
                // Scroll the gallery to the currently shown media, if it is in the list
                val index = if (adapter != null && items != null) {
                    items.indexOf(adapter.currentMedia)
                } else {
                    -1
                }
                if (index >= 0) {
                    fragment.rvGallery.smoothScrollToPosition(index)
                }
            }
            1 -> {
                BaseSelectorFragment.ࠒ(target as BaseSelectorFragment)
            }
            2 -> {
                AlbumPopupWindow.finishDismiss(target as AlbumPopupWindow)
            }
            3 -> {
                val view = target as MagicalView
                TransitionManager.beginDelayedTransition(
                    view.ھ.parent as ViewGroup,
                    TransitionSet().setDuration(view.ρ).addTransition(ChangeBounds())
                        .addTransition(ChangeTransform()).addTransition(ChangeImageTransform())
                )
                val callback = view.ש
                if (callback != null) {
                    val fragment = (callback as PreviewMagicalCallback).fragment
                    val position = if (SelectorPreviewFragment.ߟ().ҟ) {
                        fragment.ߞ().currentItem + 1
                    } else {
                        fragment.ߞ().currentItem
                    }
                    PreviewPositionNotifier.onPositionChanged(position)
                }
                val contentView = view.ھ
                contentView.translationX = 0.0f
                contentView.translationY = 0.0f
                val width = view.ሑ
                val wrapper = view.ज
                wrapper.setWidth(width)
                wrapper.setHeight(view.ҟ)
                wrapper.setMarginTop(view.ಲ)
                wrapper.setMarginLeft(view.ଯ)
                view.ة(true)
            }
            4 -> {
                val popupView = target as InputConfirmPopupView
                if (popupView.බ.measuredWidth > 0) {
                    val defaultDrawable = DrawableUtils.createBitmapDrawable(
                        popupView.resources, popupView.බ.measuredWidth,
                        Color.parseColor("")
                    )
                    val focusedDrawable = DrawableUtils.createBitmapDrawable(
                        popupView.resources, popupView.බ.measuredWidth,
                        PopupTheme.primaryColor
                    )
                    val input = popupView.බ
                    val selector = StateListDrawable()
                    selector.addState(intArrayOf(android.R.attr.state_focused), focusedDrawable)
                    selector.addState(IntArray(0), defaultDrawable)
                    input.setBackgroundDrawable(selector)
                }
            }
            5 -> {
                a_2.ᆺ(target as a_2)
            }
            6 -> {
                o_2.ᆺ(target as o_2)
            }
            7 -> {
                WindSplashAD.ಲ(target as WindSplashAD)
            }

            8 -> {
                (target as MainThreadDisposable).onDispose()
            }

            11->{
                BundleUtils.ᆺ(target as Boolean)
            }

            12->{
                Flag.ᆺ(target as HashMap<*, *>)
            }

            13->{
                CronetUrlRequest.ᆺ(target as CronetUrlRequest)
            }

            else->{
                JavaUploadDataSinkBase.ᆺ(target as JavaUploadDataSinkBase)
            }
