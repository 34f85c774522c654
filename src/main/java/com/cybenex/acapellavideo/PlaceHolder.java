/*
 * Holds one video cell's rectangle in source coordinates and scales it into RelativeLayout size
 * and margins for whatever parent size it is given. Until a thumbnail bitmap becomes its
 * background, it shows a grey fill with a light plus sign drawn in onDraw. It also carries
 * per-cell settings that other code stores and reads back: user id, pan, volume, grid, mixing
 * volume and balance, sync delay and crop. It also builds the cell's temporary file paths from the
 * view id.
 */
package com.cybenex.acapellavideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.File;

public final class PlaceHolder extends FrameLayout {
    /**
     * Arm length and stroke width of the plus sign, in canvas pixels.
     */
    static final int CROSS_LEN = 80;
    static final int CROSS_WIDTH = 6;
    static final int CROSS_COLOR = Color.rgb(182, 182, 182);

    /**
     * Applied as the background only by the RectF constructor.
     */
    int mBackcolor = Color.rgb(128, 128, 128);

    public int getBackcolor() {
        return mBackcolor;
    }

    Paint mPaint;
    /**
     * Set only by the RectF constructor, and both setLayout and getVideoPosition read it, so views
     * built by the other constructors leave it null.
     */
    RectF mVideoPosition;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }


    String userId;
    public String getUserId() {
        return userId;
    }
    public void saveUserId(String userId) {
        this.userId = userId;
    }

    int pans = 0;
    public int getPans() {
        return pans;
    }
    public void savePan(int pans) {
        this.pans = pans;

    }

    int volume = 1;
    public int getVolume() {
        return volume;
    }
    public void saveVolume(int volume) {
        this.volume = volume;
    }

    String grid;
    public String getGrid() {
        return grid;
    }
    public void saveGrid(String grid) {
        this.grid = grid;
    }


    /**
     * All four temp paths share the base rootdir/cell_<id>, so they stay distinct per view id; for
     * example, id 7 gives cell_7.mp4, cell_7.wav, cell_7.m4a and cell_7.jpg.
     */
    public String getTempVideoFileName(String rootdir) {
        return rootdir + "/cell_" + getId() + ".mp4";
    }

    public String getTempWavFileName(String rootdir) {
        return rootdir + "/cell_" + getId() + ".wav";
    }

    public String getTempAacFileName(String rootdir) {
        return rootdir + "/cell_" + getId() + ".m4a";
    }

    public String getTempThumbnailName(String rootdir) {
        return rootdir + "/cell_" + getId() + ".jpg";
    }

    float mMixingVolume = 1;
    float mMixingBalance = 0.5f;
    /**
     *   @param volume: Output volume
     *   @param balance: playback balance, 0.0 -- 1.0 from left to right.
     */
    public void setMixingVolume(float volume, float balance) {
        mMixingVolume = volume;
        mMixingBalance = balance;
    }
    /**
     * Defaults to 0 until setSyncValue stores a delay.
     */
    int mSyncValue;
    public void setSyncValue( int delay) {
        mSyncValue = delay;
    }

    public int getSyncValue(){
        return mSyncValue;
    }

    public float getMixingVolume() {
        return mMixingVolume;
    }

    public float getMixingBalance() {
        return mMixingBalance;
    }

    /**
     * Left and right gains split the volume by balance; for example, volume 0.8 and balance 0.25
     * give 0.6 left and 0.2 right, and the default balance of 0.5 gives each side half.
     */
    float getMixingVolumeLeft() {
        return mMixingVolume * (1 - mMixingBalance);
    }

    float getMixingVolumeRight() {
        return mMixingVolume * mMixingBalance;
    }

    Rect mVideoCrop;
    boolean mShowCross = true;

    public PlaceHolder(Context context) {
        super(context);
    }

    public PlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceHolder(Context context, RectF position) {
        super(context);
        mVideoPosition = position;
        setBackgroundColor(mBackcolor);
    }

    public PlaceHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * If the thumbnail file is missing, the background stays as it was and onDraw keeps drawing
     * the cross.
     */
    public void loadVideoThumbnail(String rootPath) {
        String fileName = getTempThumbnailName(rootPath);
        File f = new File(fileName);
        if (f.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(fileName);
            BitmapDrawable d = new BitmapDrawable(getContext().getResources(), bm);
            setBackground(d);
        }
    }

    /**
     * Adds 0.5 and truncates, which rounds to nearest for non-negative values: 2.5 becomes 3 and
     * 2.4 becomes 2.
     */
    static final int round(float n) {
        return (int) (n + 0.5f);
    }

    /**
     * Scales the stored rectangle by parent/original size on each axis. For example, left 100 and
     * width 200 with origWidth 1000 and parentWidth 500 give leftMargin 50 and width 100. The
     * parent must be a RelativeLayout for these params to take effect.
     */
    public void setLayout(int origWidth, int origHeight, int parentWidth, int parentHeight) {
        int width = round(mVideoPosition.width() * parentWidth / origWidth);
        int height = round(mVideoPosition.height() * parentHeight / origHeight);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);

        p.leftMargin = round(mVideoPosition.left * parentWidth / origWidth);
        p.topMargin = round(mVideoPosition.top * parentHeight / origHeight);
        setLayoutParams(p);
    }

    /**
     * Return this view position in coordination space of the parent vOffset.
     */
    public Rect getUIPosition(View vOffset) {
        // Both offsets come from walking up the parent chain, so vOffset must be an ancestor of
        // this view.
        int left = getRelativeLeft(vOffset, this);
        int top = getRelativeTop(vOffset, this);
        return new Rect(left, top, left + getWidth(), top + getHeight());
    }


    public RectF getVideoPosition() {
        return mVideoPosition;
    }

    /**
     * invalidate forces onDraw to run again so the cross appears or disappears at once.
     */
    void showCross(boolean visible) {
        mShowCross = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        // Once a thumbnail BitmapDrawable is the background, the cross is skipped even when
        // mShowCross is true.
        boolean hasImage = getBackground() instanceof BitmapDrawable;
        if (mShowCross && !hasImage) {
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setColor(CROSS_COLOR);
                mPaint.setStrokeWidth(CROSS_WIDTH);
            }

            // Draw "+" symbol.
            int x, y;
            // Centres each arm. For example, width 300 gives a horizontal line from x 110 to 190
            // at half height.
            x = (getWidth() - CROSS_LEN) /2;
            y = getHeight() / 2;
            canvas.drawLine(x, y, x + CROSS_LEN, y, mPaint);
            x = getWidth() / 2;
            y = (getHeight() - CROSS_LEN) /2;
            canvas.drawLine(x, y, x, y + CROSS_LEN, mPaint);
        }
    }

    /**
     * Converts width and height into right and bottom edges; for example, (10, 20, 100, 50) gives
     * Rect(10, 20, 110, 70).
     */
    public void setCrop(int left, int top, int width, int height){
        mVideoCrop = new Rect(left, top, left + width, top + height);
    }

   /**
    * Sums getLeft of each view up to the child directly under topView. topView must be an
    * ancestor, otherwise the walk reaches a non-View parent and the cast fails.
    */
   public static int getRelativeLeft(View topView,View myView)     {
      if (myView.getParent()==topView)
         return myView.getLeft();
      else
         return myView.getLeft()+getRelativeLeft(topView,(View) myView.getParent());
   }

   public static int getRelativeTop(View topView,View myView) {
      if (myView.getParent()==topView)
          return myView.getTop();
      else
         return myView.getTop()+getRelativeTop(topView,(View) myView.getParent());
   }
}
