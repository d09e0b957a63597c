/*
 * Stand-in for com.smarteist.autoimageslider, which only JitPack serves and this build cannot
 * reach: the indicator animations that MediaViewDialog names.
 */
package com.smarteist.autoimageslider;

/**
 * The library's enum has more values than NONE.
 */
public enum IndicatorAnimations {
    NONE
}
