/*
 * A full-screen, centered video view that, in crop mode, measures itself so the video covers the
 * space offered in both directions. Without crop, or before the superclass knows a video width, it
 * simply takes the offered size. In crop mode onMeasure scales the video size by the reference
 * size stored through setMeasureInformation and by the rotation, then grows whichever side falls
 * short while keeping the ratio. setMeasureInformation therefore has to supply a reference size
 * before a crop measure pass.
 */
package com.cybenex.acapellavideo;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class VideoPreview extends TextureVideoView {
    /**
     * Fixed at construction; chooses between plain and covering measurement in onMeasure.
     */
    final boolean mCrop;


    static final String TAG = VideoPreview.class.getSimpleName();
    int mRot;
    int mVdw;
    int mVdh;

    public VideoPreview(Context context, boolean crop) {
        super(context);
        mCrop = crop;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, 0, 0);
        setLayoutParams(lp);
    }

    @Override
    public void setVideoPath(String path, String audio) {
        super.setVideoPath(path, audio);
    }

    /**
     * Stores the reference video size and rotation in degrees; onMeasure divides by mVdw and mVdh.
     */
    void setMeasureInformation(int vdw, int vdh, int rot) {
        mVdw = vdw;
        mVdh = vdh;
        mRot = rot;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mCrop || mVideoWidth <= 0) {
            setMeasuredDimension(
                    MeasureSpec.getSize(widthMeasureSpec),
                    MeasureSpec.getSize(heightMeasureSpec));
        } else {
            /**
             * adjust video size according to video rotation, below is valid
             * scenario:
             * 
             * 1. video size [720x480], rot 0 -> do nothing; 2. video size
             * [720x480], rot 90 -> exchange video width and video height 3.
             * video size [720x480], rot 180 -> do nothing 4. video size
             * [720x480], rot 270 -> exchange video width and video height
             */
            int uiw = MeasureSpec.getSize(widthMeasureSpec);
            int uih = MeasureSpec.getSize(heightMeasureSpec);
            int vdw = mVideoWidth, vdh = mVideoHeight;
            if (mRot == 90 || mRot == 270) {
                /* exchange vdw and vdh */
                final int tmp = vdw;
                vdw = vdh;
                vdh = tmp;
            }

            // Example with rotation 0: video 720x480, reference 720x720, offered 1080x1080 gives w
            // = 720 * 1080 / 720 = 1080 and h = 480 * 1080 / 720 = 720.
            int w = (int) ((double) vdw * uiw / mVdw);
            int h = (int) ((double) vdh * uih / mVdh);

            /* swap w and h back for rotated video */
            if (mRot == 90 || mRot == 270) {
                final int tmp = w;
                w = h;
                h = tmp;
            }
            // Each enlargement scales the other side by the same factor, so the ratio is kept. In
            // the example, h = 720 < 1080, so w becomes 1080 * 1080 / 720 = 1620 and h becomes
            // 1080. The result is never smaller than the offered size on either side.
            if (w < uiw) {
                Log.i(TAG, "w(" + w + ") < uiw(" + uiw
                        + "), increase h to match");
                h = (int) (h * ((double) uiw / w));
                w = uiw;
            }
            if (h < uih) {
                Log.i(TAG, "h(" + h + ") < uih(" + uih
                        + "), increase w to match");
                w = (int) (w * ((double) uih / h));
                h = uih;
            }
            Log.v(TAG, "setMeasuredDimension to [w x h] = [" + w + "x" + h
                    + "]");
            setMeasuredDimension(w, h);
        }
    }
}
