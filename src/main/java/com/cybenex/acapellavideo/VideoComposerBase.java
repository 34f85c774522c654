/*
 * Sizes a RelativeLayout to the largest box of a set width:height ratio (1:1 by default) that fits
 * in the space the parent offers, then has RelativeLayout lay out its children in that exact box.
 */
package com.cybenex.acapellavideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A simple layout with aspect ratio.
 */
public class VideoComposerBase extends RelativeLayout {

    private int mAspectRatioWidth = 1;
    private int mAspectRatioHeight = 1;

    public VideoComposerBase(Context context) {
        super(context);
    }

    public VideoComposerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoComposerBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width is a divisor in onMeasure, so it must be nonzero; the new ratio takes effect on the
     * next measure pass.
     */
    public void setAspectRatio(int width, int height){
        mAspectRatioWidth = width;
        mAspectRatioHeight = height;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int s_w = View.MeasureSpec.getSize(widthMeasureSpec);
        int s_h = View.MeasureSpec.getSize(heightMeasureSpec);
        int w = s_w;
        // Fits the width first, with integer truncation: ratio 16:9 at 1080 wide gives h =
        // 9*1080/16 = 607.
        int h = mAspectRatioHeight * w / mAspectRatioWidth;
        // If that is too tall, it fits the height instead: 500 high gives w = 16*500/9 = 888.
        if (h > s_h){
            h = s_h;
            w = mAspectRatioWidth * h / mAspectRatioHeight;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }
}
