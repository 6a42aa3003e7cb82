/*
 * Stand-in for JetpackMvvm (me.hgj.jetpackmvvm, JitPack only): View extensions.
 */
package me.hgj.jetpackmvvm.ext.view

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
