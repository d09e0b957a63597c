/*
 * Stand-in for com.smarteist.autoimageslider, which only JitPack serves and this build cannot
 * reach: the page transformations that MediaViewDialog names. SIMPLETRANSFORMATION is the plain
 * slide that ViewPager does by itself.
 */
package com.smarteist.autoimageslider;

/**
 * The library's enum offers many transformations; only this one exists here.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
