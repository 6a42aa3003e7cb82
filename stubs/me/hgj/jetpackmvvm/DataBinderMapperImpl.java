/*
 * Stand-in for the databinding mapper of JetpackMvvm (me.hgj.jetpackmvvm, not served): it holds no layouts.
 */
package me.hgj.jetpackmvvm;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
