/*
 * Stand-in for the databinding mapper of BRVAH (com.chad.library, not served): it holds no layouts.
 */
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
