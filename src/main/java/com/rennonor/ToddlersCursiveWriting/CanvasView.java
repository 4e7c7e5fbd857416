/*
 * A drawing view that turns touch coordinates passed in from outside into one smoothed Path and
 * strokes it with a rounded, anti-aliased paint on every draw. The host calls onStartTouch,
 * moveTouch and upTouch in gesture order and then invalidate; clearCanvas empties the path.
 * onSizeChanged builds a bitmap-backed canvas the size of the view, while onDraw paints only the
 * path, straight onto the view's canvas.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CanvasView extends View {

    public int width;
    public int height;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mPaint;
    private float mX, mY;
    /**
     * Moves of under 5 pixels on both axes are dropped, so small jitter does not add curve
     * segments.
     */
    private static final float TOLERANCE = 5;
    float StrokeWidth;
    Context context;

    public float getStrokeWidth() {
        return StrokeWidth;
    }

    /**
     * Until this is called the paint keeps Paint's default stroke width.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.StrokeWidth = strokeWidth;
        mPaint.setStrokeWidth(StrokeWidth);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(getResources().getColor(R.color.drawlinecolor));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setmBitmap(Bitmap mBitmap) {
        this.mBitmap = mBitmap;
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        mBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
    }

    public void onStartTouch(float x, float y) {
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    public void moveTouch(float x, float y) {
        float dx = Math.abs(x-mX);
        float dy = Math.abs(y-mY);
        if (dx >= TOLERANCE || dy >= TOLERANCE) {
            // The curve uses the last accepted point as its control point and ends at the
            // midpoint, which keeps segments joined smoothly; from (10,10) to (20,10), dx is 10,
            // so the curve ends at (15,10) and (20,10) becomes the new last point.
            mPath.quadTo(mX, mY, (x+mX)/2, (y+mY)/2);
            mX = x;
            mY = y;

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("PAINT", "onDraw: ");
        canvas.drawPath(mPath,mPaint);

    }
    public void clearCanvas(){
        // Resetting drops every stroke at once, and invalidate makes onDraw paint the empty path.
        mPath.reset();
        invalidate();
    }

    void upTouch() {
        // Each curve stops at a midpoint, so this line runs on to the last accepted point; moves
        // that fell under the tolerance after it are not added.
        mPath.lineTo(mX, mY);
    }


}
