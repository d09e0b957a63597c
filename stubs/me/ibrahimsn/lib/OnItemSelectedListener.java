/*
 * Stand-in for the listener of me.ibrahimsn.lib's SmoothBottomBar, which only JitPack serves and
 * this build cannot reach. Written from HomeFragment's use of it.
 */
package me.ibrahimsn.lib;

public interface OnItemSelectedListener {
    void onItemSelect(int position);
}
