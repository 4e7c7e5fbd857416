/*
 * Holds fields for a freehand drawing view (path, two paints, default colour, backing canvas and
 * bitmap, brush sizes, erase flag) and has only the base constructor.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class DrawingView extends View {
    Path drawPath;
    Paint drawPaint, canvasPaint;
    int paintColor = 0xFF660000;
    Canvas drawCanvas;
    Bitmap canvasBitmap;
    float brushsize, lastBrushsize;
    boolean erase=false;

    public DrawingView(Context context) {
        super(context);
    }


}
