/*
 * Lets a finger draw green 50-pixel lines on a blank bitmap the size of the display, shown in an
 * ImageView. onCreate creates the bitmap, canvas and paint and registers the activity as touch
 * listener. onTouch records the start on DOWN and on each MOVE draws a segment from it, then
 * advances it.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class NewTask extends AppCompatActivity implements View.OnTouchListener{

    ImageView imageView;
    Paint paint;
    Bitmap bitmap;
    Canvas canvas;
    float startX = 0, startY = 0, endX = 0, endY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_task);

        imageView = findViewById(R.id.imageView1);

        Display currentDisplay = getWindowManager().getDefaultDisplay();
        int dw = currentDisplay.getWidth();
        int dh = currentDisplay.getHeight();

        bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(50);

        imageView.setImageBitmap(bitmap);

        imageView.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startX = event.getX();
            startY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            endX = event.getX();
            endY = event.getY();
            // Moving the start to the end after each segment makes consecutive segments join;
            // invalidate makes the ImageView redraw the changed bitmap.
            canvas.drawLine(startX, startY, endX, endY, paint);
            imageView.invalidate();
            startX = endX;
            startY = endY;
            break;
        }
        // true keeps the gesture's later MOVE events coming to this listener.
        return true;
    }

}
