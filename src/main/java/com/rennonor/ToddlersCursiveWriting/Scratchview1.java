/*
 * A scratch-off overlay view. A bitmap drawable is painted into an offscreen ARGB bitmap sized to
 * the view, and finger strokes are drawn into that bitmap with a CLEAR transfer mode, so they
 * punch transparent holes through which whatever lies behind the view shows. init builds the
 * paints and a square overlay scaled to the display width. onSizeChanged must run before any
 * drawing or touch handling, because it creates the mScratchBitmap and mCanvas that onDraw,
 * drawPath, clear and mask all use. After each committed stroke segment or clear, checkRevealed
 * measures the transparent share on a background task and reports it to the listener. mask
 * repaints the overlay and resets that share.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.anupkumarpanwar.utils.BitmapUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class Scratchview1 extends View {

    /**
     * Multiplied by the argument of setStrokeWidth; init passes 6, giving a 72 px stroke.
     */
    public static final float STROKE_WIDTH = 12f;
    /**
     * A move shorter than 4 px on both axes is ignored, which keeps the path from growing on tiny
     * jitters.
     */
    private static final float TOUCH_TOLERANCE = 4;
    public int overlayImage;
    Bitmap scratchBitmap;
    /**
     * Last accepted touch point; touch_move uses it as the control point of each quadratic
     * segment.
     */
    private float mX, mY;
    private Path mTouchPath;
    private Bitmap mScratchBitmap;
    private Paint mBitmapPaint;
    private Paint mErasePaint;
    private Path mErasePath;
    private Canvas mCanvas;
    private Paint mGradientBgPaint;
    private BitmapDrawable mDrawable;
    private IRevealListener mRevealListener;
    /**
     * Number of transparency measurements currently running; checkRevealed uses it to throttle new
     * ones.
     */
    private final AtomicInteger mThreadCount = new AtomicInteger();
    /**
     * Last value returned by BitmapUtils.getTransparentPixelPercent; isRevealed treats 0.5 or more
     * as revealed.
     */
    private float mRevealPercent;
    private Context mContext;
    private AttributeSet attrs;
    private int styleAttr;
    private View view;

    /**
     * The overlay_image attribute falls back to resource id 0 when absent. attrs and styleAttr are
     * stored before init because init reads the styled attributes again to get tile_mode.
     */
    public Scratchview1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.attrs = attrs;
        this.styleAttr = defStyle;
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.Scratchview1, defStyle, 0);
        int image = attr.getResourceId(R.styleable.Scratchview1_overlay_image, 0);
        attr.recycle();
        init(image, 1);
    }

    /**
     * attrs stays null here, and init passes it to obtainStyledAttributes.
     */
    public Scratchview1(Context context, int image, int level) {
        super(context);
        this.mContext = context;
        init(image, level);
    }

    public Scratchview1(Context context, AttributeSet attrs, int overlayImage, int level) {
        super(context, attrs);
        this.mContext = context;
        this.attrs = attrs;
        init(overlayImage, level);
    }

    /**
     * The stroke width is the argument times STROKE_WIDTH, for example 6 × 12 = 72 px.
     */
    public void setStrokeWidth(int width) {
        mErasePaint.setStrokeWidth(width * STROKE_WIDTH);
    }

    public int getOverlayImage() {
        return overlayImage;
    }

    public void setOverlayImage(int overlayImage) {
        this.overlayImage = overlayImage;
    }

    private void init(int image, int level) {
        mTouchPath = new Path();
        mErasePaint = new Paint();
        mErasePaint.setAntiAlias(true);
        mErasePaint.setDither(true);
        mErasePaint.setColor(0xFFFF0000);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.BEVEL);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR makes every pixel the stroke touches fully transparent in mCanvas, which is what
        // exposes the content beneath.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setStrokeWidth(6);
        mGradientBgPaint = new Paint();
        mErasePath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        // This is read again here because the constructors only pass the image id, not the tile
        // mode.
        TypedArray attr = mContext.obtainStyledAttributes(attrs, R.styleable.Scratchview1, styleAttr, 0);
        System.out.println("Data" + image);

        overlayImage = image;

        String tileMode = attr.getString(R.styleable.Scratchview1_tile_mode);
        attr.recycle();
        // Without a tile_mode attribute the overlay is clamped.
        if (tileMode == null) {
            tileMode = "CLAMP";
        }
        // Uses the full display width, not the view's width, which is not known yet at this point.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        System.out.println("Width:" + width);
        // decodeResource returns null for a resource it cannot decode, and the scaling on the next
        // line would then throw.
        scratchBitmap = BitmapFactory.decodeResource(getResources(), overlayImage);

        // Scales the image to a width × width square whatever its source aspect ratio, without
        // filtering.
        scratchBitmap = Bitmap.createScaledBitmap(scratchBitmap, width, width, false);


        mDrawable = new BitmapDrawable(getResources(), scratchBitmap);

        // Matching is exact and case-sensitive, and any unknown value falls to CLAMP. The tile
        // mode only matters where the view is larger than the square bitmap, because onSizeChanged
        // sets the drawable's bounds to the full view.
        switch (tileMode) {
            case "CLAMP":
                mDrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                break;
            case "REPEAT":
                mDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                break;
            case "MIRROR":
                mDrawable.setTileModeXY(Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                break;
            default:
                mDrawable.setTileModeXY(Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        }


    }

    public int getColor() {
        return mErasePaint.getColor();
    }

    public Paint getErasePaint() {
        return mErasePaint;
    }

    /**
     * Re-applies CLEAR, which restores erasing if a caller changed the xfermode through
     * getErasePaint.
     */
    public void setEraserMode() {
        getErasePaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made on every size change, so any scratches made so far are discarded.
        mScratchBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mScratchBitmap);
        Rect bounds = new Rect(0, 0, getWidth(), getHeight());
        mDrawable.setBounds(bounds);

        int gradientBgColor = ContextCompat.getColor(getContext(), android.R.color.transparent);

        int gradientBgStartColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
        // Both gradient ends are transparent, so the rectangle drawn next leaves the fresh bitmap
        // transparent before the overlay is painted over it.
        mGradientBgPaint.setShader(new LinearGradient(0, 0, 0, getHeight(), gradientBgStartColor, gradientBgColor, Shader.TileMode.MIRROR));

        mCanvas.drawRect(bounds, mGradientBgPaint);
        mDrawable.draw(mCanvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(mScratchBitmap, 0, 0, mBitmapPaint);
        // Draws the segment still in progress with the erase paint; drawPath has already committed
        // earlier segments into mScratchBitmap.
        canvas.drawPath(mErasePath, mErasePaint);

    }

    /**
     * Starts a new path at the touch-down point and records that point as the last accepted
     * position.
     */
    private void touch_start(float x, float y) {
        mErasePath.reset();
        mErasePath.moveTo(x, y);
        mX = x;
        mY = y;

    }

    /**
     * getViewBounds always starts at (0,0), so for a 1080-wide view bitmapInitXPos is 0 + 540 -
     * 540 = 0. The rectangle therefore covers the whole view and clears the entire overlay, after
     * which a measurement is started.
     */
    public void clear() {
        int[] mViewBounds = getViewBounds();
        int viewBoundLeft = mViewBounds[0];
        int viewBoundTop = mViewBounds[1];
        int viewBoundRight = mViewBounds[2];
        int viewBoundBottom = mViewBounds[3];
        int boundWidth = viewBoundRight - viewBoundLeft;
        int boundHeight = viewBoundBottom - viewBoundTop;
        int bitmapInitXPos = viewBoundLeft + boundWidth / 2 - boundWidth / 2;
        int bitmapInitYPos = viewBoundTop + boundHeight / 2 - boundHeight / 2;
        Paint transparentPaint = new Paint();

        transparentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mCanvas.drawRect(bitmapInitXPos, bitmapInitYPos, boundWidth + bitmapInitXPos, boundHeight + bitmapInitYPos, transparentPaint);
        checkRevealed();
        invalidate();


    }

    /**
     * Example: from the last point (100,100), a move to (103,102) has dx 3 and dy 2, both under 4,
     * and is skipped. A move to (106,100) adds a quadratic curve controlled by (100,100) ending at
     * the midpoint (103,100), makes (106,100) the last point and commits the segment.
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mErasePath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            drawPath();
        }
        mTouchPath.reset();
        mTouchPath.addCircle(mX, mY, 30, Path.Direction.CW);
    }

    /**
     * Extends the path to the last point, draws it permanently into the scratch bitmap, then
     * restarts the path there so the next segment joins on. Every commit requests a reveal
     * measurement, and mThreadCount limits how many of those run at once.
     */
    private void drawPath() {
        mErasePath.lineTo(mX, mY);

        mCanvas.drawPath(mErasePath, mErasePaint);

        mTouchPath.reset();
        mErasePath.reset();
        mErasePath.moveTo(mX, mY);
        checkRevealed();


    }

    /**
     * Clears the whole overlay through clear, which also runs the reveal check.
     */
    public void reveal() {
        clear();

    }

    public void mask() {
        // The bitmap is cleared without a reveal check, which would measure the cleared bitmap and
        // could report the freshly masked card as revealed. The percent is reset so isRevealed()
        // is false again and later progress is reported anew.
        mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        mRevealPercent = 0;
        // Draws the screen-width square at the top-left corner directly, without the drawable and
        // its tile mode, so any area of a larger view is left transparent.
        mCanvas.drawBitmap(scratchBitmap, 0, 0, mBitmapPaint);
        invalidate();

    }

    /**
     * Commits the remaining segment up to the last accepted point, without adding the lift-off
     * point itself.
     */
    private void touch_up() {
        drawPath();
    }

    /**
     * Returning true for every event keeps the rest of the gesture coming to this view after
     * ACTION_DOWN. Only down, move and up change the path.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        return true;
    }

    public void setRevealListener(IRevealListener listener) {
        mRevealListener = listener;
    }

    public boolean isRevealed() {
        return mRevealPercent >= 0.5;
    }

    /**
     * Does nothing once the card counts as revealed or when no listener is set, so without a
     * listener mRevealPercent never changes.
     */
    private void checkRevealed() {
        if (!isRevealed() && mRevealListener != null) {
            int[] mViewBounds = getViewBounds();
            int viewBoundLeft = mViewBounds[0];
            int viewBoundTop = mViewBounds[1];
            int viewBoundRight = mViewBounds[2];
            int viewBoundBottom = mViewBounds[3];
            int boundWidth = viewBoundRight - viewBoundLeft;
            int boundHeight = viewBoundBottom - viewBoundTop;
            // When more than one measurement is already running the request is dropped, so at most
            // two run at the same time.
            if (mThreadCount.get() > 1) {
                Log.d("Captcha", "Count greater than 1");
                return;
            }
            // The count is raised before execute and lowered in the finally block on the worker
            // thread, so it also drops when the measurement throws.
            mThreadCount.incrementAndGet();
            new AsyncTask<Integer, Void, Float>() {
                @Override
                protected Float doInBackground(Integer... params) {
                    try {
                        int left = params[0];
                        int top = params[1];
                        int width = params[2];
                        int height = params[3];
                        // Measures a copy of the region given by getViewBounds, which is the whole
                        // view.
                        return BitmapUtils.getTransparentPixelPercent(Bitmap.createBitmap(mScratchBitmap, left, top, width, height));
                    } finally {
                        mThreadCount.decrementAndGet();
                    }
                }

                @Override
                public void onPostExecute(Float percentIn) {
                    // Runs on the UI thread. An earlier result that already crossed 0.5 stops
                    // later ones, so onRevealed fires once until mask resets the value.
                    if (isRevealed()) {
                        return;
                    }
                    final float oldRevealPercent = mRevealPercent;
                    mRevealPercent = percentIn;
                    // The percent callback fires only when the measured value differs from the
                    // previous one.
                    if (oldRevealPercent != percentIn) {
                        mRevealListener.onRevealPercentChangedListener(Scratchview1.this, percentIn);
                    }
                    if (isRevealed()) {
                        mRevealListener.onRevealed(Scratchview1.this);
                    }
                }
            }.execute(viewBoundLeft, viewBoundTop, boundWidth, boundHeight);
        }
    }

    /**
     * Bounds are in the view's own coordinates, for example {0, 0, 1080, 1200} for a 1080 × 1200
     * view.
     */
    public int[] getViewBounds() {
        int boundsLeft = 0;
        int boundsTop = 0;
        int boundsRight = boundsLeft + getWidth();
        int boundsBottom = boundsTop + getHeight();
        return new int[]{boundsLeft, boundsTop, boundsRight, boundsBottom};
    }

    /**
     * Both callbacks are made from onPostExecute, on the UI thread.
     */
    public interface IRevealListener {
        void onRevealed(Scratchview1 scratchView);

        void onRevealPercentChangedListener(Scratchview1 scratchView, float percent);
    }


}
