/*
 * Routes a target class to one of four handlers by type, checking supertypes in a fixed order:
 * viewer types A to C, then selector fragments, list or preview holders, and media adapters. All
 * four handlers are lateinit and must be assigned before clear or routeTarget runs. clear empties
 * each of them.
 */
package app.core

import com.luck.picture.libTool.adapter.MediaPreviewAdapter
import com.luck.picture.libTool.adapter.base.BaseListViewHolder
import com.luck.picture.libTool.adapter.base.BaseMediaListAdapter
import com.luck.picture.libTool.adapter.base.BasePreviewMediaHolder
import com.luck.picture.libTool.base.BaseSelectorFragment

class ViewerRouter(
    mode: Int
) : MultiTypeContainer(mode) {

    lateinit var commonHandler: AnimatableTextProperties
    lateinit var adapterHandler: AnimatableTextProperties
    lateinit var selectorHandler: AnimatableTextProperties
    lateinit var holderHandler: AnimatableTextProperties
    override fun clear() {
        commonHandler.clear()
        adapterHandler.clear()
        selectorHandler.clear()
        holderHandler.clear()
    }

    fun routeTarget(targetClass: Class<*>) {
        // The first matching branch wins. For example, a subclass of both BaseSelectorFragment and
        // ViewerTypeA goes only to commonHandler. A class matching no group throws
        // IllegalStateException naming it.
        when {
            ViewerTypeA::class.java.isAssignableFrom(targetClass) ||
                    ViewerTypeB::class.java.isAssignableFrom(targetClass) ||
                    ViewerTypeC::class.java.isAssignableFrom(targetClass) -> {
                commonHandler.routeTarget(targetClass)
            }
            BaseSelectorFragment::class.java.isAssignableFrom(targetClass) -> {
                selectorHandler.routeTarget(targetClass)
            }
            BaseListViewHolder::class.java.isAssignableFrom(targetClass) ||
                    BasePreviewMediaHolder::class.java.isAssignableFrom(targetClass)-> {
                holderHandler.routeTarget(targetClass)
            }
            BaseMediaListAdapter::class.java.isAssignableFrom(targetClass) ||
                    MediaPreviewAdapter::class.java.isAssignableFrom(targetClass)-> {
                adapterHandler.routeTarget(targetClass)
            }
            else -> error("$targetClass not found")
        }
    }

}
