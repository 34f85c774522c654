package co.lorbelix.acapella.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import co.lorbelix.acapella.R;
import co.lorbelix.acapella.frames.FrameGraph;
import co.lorbelix.acapella.frames.FrameNode;

/** Drawable frame model */
public class FrameView extends ImageView {

    /** Frame structure to draw */
    private FrameGraph frame;

    /** Indicator for the current frame */
    private boolean currentFrame;

    /** The border width */
    private int strokeWidth;

    /** Paint for block stroke */
    private final Paint strokePaint;

    /** Paint for block fill when selected */
    private final Paint fillPaint;

    /** Paint for view background */
    private final Paint backgroundPaint;

    /** Constructor */
    public FrameView(final Context context, boolean currentFrame) {
        super(context);
        this.currentFrame = currentFrame;
        // Instantiate the paint for the stroke
        this.strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.model_stroke_size);
        this.strokePaint = new Paint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStrokeWidth(this.strokeWidth);
        this.strokePaint.setColor(Color.WHITE);

        // Instantiate the paint for the fill
        this.fillPaint = new Paint(this.strokePaint);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setDither(true);

        // Set background paint
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(Color.WHITE);
    }

    public FrameGraph getFrame() {
        return this.frame;
    }

    public void setFrame(final FrameGraph frame) {
        this.frame = frame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Stroke width adjustment
        int width = getMeasuredWidth() - this.strokeWidth;
        int height = getMeasuredHeight() - this.strokeWidth;
        // Strokes straddle their path, so insetting by half the stroke keeps the outer border
        // inside the view; integer division drops the odd half, e.g. stroke 3 gives offset 1.
        float offsetX = this.strokeWidth / 2;
        float offsetY = this.strokeWidth / 2;

        // Node coordinates are given on a 94 units scale
        for (FrameNode node : this.frame.getNodes()) {
            // Node units run from 0 to 94 across the inset size; e.g. measured width 190 with
            // stroke 2 gives 188, so x 47 maps to 94 plus offset 1, i.e. 95.
            int left = (int) (node.getX() * width / 94f + (int) offsetX);
            int right = (int) ((node.getX() + node.getWidth()) * width / 94f + (int) offsetX);
            int top = (int) (node.getY() * height / 94f + (int) offsetY);
            int bottom = (int) ((node.getY() + node.getHeight()) * height / 94f + (int) offsetY);
            // The fill goes first so the stroke drawn next stays visible on top; only the current
            // frame shows node colours.
            if (this.currentFrame) {
                this.fillPaint.setColor(node.getColor());
                canvas.drawRect(left, top, right, bottom, this.fillPaint);
            }
            canvas.drawRect(left, top, right, bottom, this.strokePaint);
        }

        // Draw the view rectangle
        canvas.drawRect(offsetX, offsetY, width + offsetX, height + offsetY, this.strokePaint);
    }

    /**
     * Reports the current-frame flag rather than the view's own selected state.
     */
    @Override
    public boolean isSelected() {
        return currentFrame;
    }

    public void setCurrentFrame(boolean currentFrame) {
        this.currentFrame = currentFrame;
    }
}
