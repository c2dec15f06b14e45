// Stand-in for Robinhood Spark's SparkView (not served here): draws the adapter's line and reports the scrubbed sample.
package com.robinhood.spark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import spark.animation.PathAnimationUpdater;
import spark.animation.SparkAnimator;
import spark.animation.ValueAnimatorWrapper;

/**
 * Scales the adapter's points into the padded view and draws them as one line, with optional fill
 * and a scrub marker; unlike the Spark library, it registers no observer on the adapter, so
 * changed data shows only after setAdapter is called again or the view's size changes.
 */
public class SparkView extends View {
    public interface OnScrubListener {
        void onScrubbed(Object value, int index);
    }

    private static final int FILL_NONE = 0, FILL_UP = 1, FILL_DOWN = 2;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scrubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path renderPath = new Path();
    private SparkAdapter adapter;
    private OnScrubListener scrubListener;
    private SparkAnimator sparkAnimator;
    private Path animationPath;
    private int fillType = FILL_NONE;
    private String scrubTextUnit = "";
    private float[] xs = new float[0], ys = new float[0];
    private float zeroY;
    private int scrubIndex = -1;

    public SparkView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    /**
     * The attributes are only handed to View: line width, colours and text size are fixed here,
     * whereas the real SparkView takes its line and fill styling from XML attributes.
     */
    public SparkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xFF2196F3);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0x402196F3);
        scrubPaint.setColor(Color.GRAY);
        scrubPaint.setStrokeWidth(density);
        scrubPaint.setTextSize(12 * density);
    }

    public SparkAdapter getAdapter() { return adapter; }

    public void setAdapter(SparkAdapter adapter) {
        this.adapter = adapter;
        populatePath();
    }

    public void setScrubListener(OnScrubListener scrubListener) { this.scrubListener = scrubListener; }

    public int getFillType() { return fillType; }

    public void setFillType(int fillType) {
        this.fillType = fillType;
        invalidate();
    }

    public void setScrubTextUnit(String unit) { scrubTextUnit = unit; }

    public void setSparkAnimator(SparkAnimator sparkAnimator) { this.sparkAnimator = sparkAnimator; }

    public void setAnimationPath(Path path) {
        animationPath = path;
        invalidate();
    }

    private void populatePath() {
        renderPath.reset();
        animationPath = null;
        scrubIndex = -1;
        int count = adapter == null ? 0 : adapter.getCount();
        xs = new float[count];
        ys = new float[count];
        if (count > 0 && getWidth() > 0) {
            float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                minX = Math.min(minX, adapter.getX(i));
                maxX = Math.max(maxX, adapter.getX(i));
                minY = Math.min(minY, adapter.getY(i));
                maxY = Math.max(maxY, adapter.getY(i));
            }
            if (maxX == minX) maxX = minX + 1;
            if (maxY == minY) { maxY += 1; minY -= 1; }
            float half = linePaint.getStrokeWidth() / 2;
            float left = getPaddingLeft() + half, top = getPaddingTop() + half;
            float width = getWidth() - getPaddingRight() - half - left, height = getHeight() - getPaddingBottom() - half - top;
            for (int i = 0; i < count; i++) {
                xs[i] = left + (adapter.getX(i) - minX) / (maxX - minX) * width;
                ys[i] = top + height - (adapter.getY(i) - minY) / (maxY - minY) * height;
                if (i == 0) renderPath.moveTo(xs[i], ys[i]);
                else renderPath.lineTo(xs[i], ys[i]);
            }
            zeroY = Math.max(top, Math.min(top + height, top + height + minY / (maxY - minY) * height));
            if (sparkAnimator instanceof ValueAnimatorWrapper) {
                ValueAnimatorWrapper wrapper = (ValueAnimatorWrapper) sparkAnimator;
                PathMeasure measure = new PathMeasure(renderPath, false);
                wrapper.animator.removeAllUpdateListeners();
                wrapper.animator.addUpdateListener(new PathAnimationUpdater(wrapper, measure.getLength(), new Path(), measure, this));
                wrapper.animator.start();
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        populatePath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (xs.length == 0) return;
        if (fillType != FILL_NONE && animationPath == null) {
            float edge = fillType == FILL_UP ? getPaddingTop() : fillType == FILL_DOWN ? getHeight() - getPaddingBottom() : zeroY;
            Path fill = new Path(renderPath);
            fill.lineTo(xs[xs.length - 1], edge);
            fill.lineTo(xs[0], edge);
            fill.close();
            canvas.drawPath(fill, fillPaint);
        }
        canvas.drawPath(animationPath != null ? animationPath : renderPath, linePaint);
        if (scrubIndex >= 0 && scrubIndex < xs.length) {
            float x = xs[scrubIndex];
            canvas.drawLine(x, getPaddingTop(), x, getHeight() - getPaddingBottom(), scrubPaint);
            String text = adapter.getY(scrubIndex) + " " + scrubTextUnit;
            canvas.drawText(text, Math.min(x, getWidth() - scrubPaint.measureText(text)), scrubPaint.getTextSize(), scrubPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (xs.length == 0) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            // Scrubbing is always on and starts at once on touch-down, whereas the Spark library
            // by default waits for a long press before it reports a scrub.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                int nearest = 0;
                for (int i = 1; i < xs.length; i++) {
                    if (Math.abs(xs[i] - event.getX()) < Math.abs(xs[nearest] - event.getX())) nearest = i;
                }
                scrubIndex = nearest;
                if (scrubListener != null) scrubListener.onScrubbed(adapter.getItem(nearest), nearest);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                scrubIndex = -1;
                if (scrubListener != null) scrubListener.onScrubbed(null, -1);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
