/*
 * Stand-in for com.smarteist.autoimageslider's SliderView, which only JitPack serves and this
 * build cannot reach. Paging is androidx's ViewPager. It draws no indicator and does not cycle
 * by itself: MediaViewDialog makes the indicator transparent and turns auto cycling off, so those
 * setters have nothing to do here.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends ViewPager {
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentPagePosition() {
        return getCurrentItem();
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        setAdapter(adapter);
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    /**
     * The transform is ignored in this stub, while the library's SliderView applies it as a page
     * transformer to its pager.
     */
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setAutoCycleDirection(int direction) {
    }

    public void setIndicatorSelectedColor(int color) {
    }

    public void setIndicatorUnselectedColor(int color) {
    }

    public void setScrollTimeInSec(int seconds) {
    }

    public void setAutoCycle(boolean autoCycle) {
    }
}
