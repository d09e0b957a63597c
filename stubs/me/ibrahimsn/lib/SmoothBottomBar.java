/*
 * Stand-in for me.ibrahimsn.lib's SmoothBottomBar, which only JitPack serves and this build cannot
 * reach. Written from HomeFragment's use of it: the bar's child views are its items; tapping item
 * i marks it selected (the first is, at first) and calls the listener with i.
 */
package me.ibrahimsn.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SmoothBottomBar extends LinearLayout {
    private OnItemSelectedListener onItemSelectedListener;

    public SmoothBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setSelected(i == 0);
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setSelected(j == position);
                    }
                    // In this stub, tapping the item that is already selected calls the listener
                    // again, while the library's bar reports that tap as a reselection.
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelect(position);
                    }
                }
            });
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
