/*
 * Masks a drawable against itself and then lets a finger paint green strokes over the result.
 * MaskingProcess builds the masked bitmap, shows it in the ImageView and registers the activity as
 * its touch listener. It leaves the canvas and paint fields pointing at that bitmap, and onTouch
 * draws through them, so MaskingProcess must run before any touch arrives.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class NewMask extends AppCompatActivity implements View.OnTouchListener {

    ImageView imageView; // The touched image
    Bitmap results;
    Bitmap maskbitmap;
    Paint paint;
    Matrix matrix;
    private CanvasView canvasView;
    private Canvas canvas;

    float downx = 0, downy = 0,upx = 0, upy = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_mask);

        imageView = findViewById(R.id.imageview);


        MaskingProcess();

    }

    private Bitmap MaskingProcess() {
        try {


            Bitmap iv1 = BitmapFactory.decodeResource(getResources(), R.drawable.mac); //source image
            Bitmap iv2 = BitmapFactory.decodeResource(getResources(), R.drawable.mac); // maskimage
            if (iv1 != null) {
                int w = iv1.getWidth(), h = iv1.getHeight();
                results = Bitmap.createBitmap (w, h, Bitmap.Config.ARGB_8888);
                // The mask is scaled to the source's width and height so both line up pixel for
                // pixel at the origin; a 200x150 mask over a 400x300 source becomes 400x300.
                maskbitmap = Bitmap.createScaledBitmap(iv2, w, h, true);
                canvas = new Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_IN keeps the already drawn source only where the mask has alpha, scaled by
                // it. A transparent mask pixel clears the result there, and an opaque one keeps
                // it.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(iv1, 0f, 0f, null);
                canvas.drawBitmap(maskbitmap, 0f, 0f, paint);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }

        imageView.setImageBitmap(results);

        // From here on canvas and paint are what onTouch draws with, so strokes land in results
        // and show through the same ImageView.
        canvas = new Canvas(results);
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(100);

        matrix = new Matrix();
        canvas.drawBitmap(results, matrix, paint);

        imageView.setImageBitmap(results);


        imageView.setOnTouchListener(this);
        return results;



    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downx = event.getX();
                downy = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                upx = event.getX();
                upy = event.getY();
                // Each move draws from the last point to the new one and then makes the new point
                // the start, so the segments join into one stroke.
                canvas.drawLine(downx, downy, upx, upy, paint);
                imageView.invalidate();
                downx = upx;
                downy = upy;
                break;
            case MotionEvent.ACTION_UP:
                upx = event.getX();
                upy = event.getY();
                canvas.drawLine(downx, downy, upx, upy, paint);
                imageView.invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }

        // Returning true claims the gesture; otherwise the MOVE and UP events after DOWN would not
        // reach this listener.
        return true;
    }


}
