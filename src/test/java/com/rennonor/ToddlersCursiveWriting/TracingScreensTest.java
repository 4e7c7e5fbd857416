/*
 * Drives the letter, word and sentence tracing screens under Robolectric with native graphics, so
 * strokes are really rasterised and pixels can be read back. Each tracing test picks a level with
 * Screens.selectLetter, opens one item of it with Screens.openLetter and waits with Screens.settle
 * before checking anything. It then checks the pictures and texts shown, draws a stroke and clears
 * it, and clicks next and previous past both ends of the range. Shown images are compared by the
 * colour Screens.colourOf gives for a resource name, so the checks depend only on the name
 * patterns passed in.
 */
package com.rennonor.ToddlersCursiveWriting;

import static com.rennonor.ToddlersCursiveWriting.Screens.clickTimes;
import static com.rennonor.ToddlersCursiveWriting.Screens.colourOf;
import static com.rennonor.ToddlersCursiveWriting.Screens.render;
import static com.rennonor.ToddlersCursiveWriting.Screens.shownColour;
import static com.rennonor.ToddlersCursiveWriting.Screens.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.anupkumarpanwar.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TracingScreensTest {

    /**
     * Each letter test passes a level for Screens.selectLetter and two name patterns whose %d
     * takes the item number, so level 4 at item 10 expects letter_cap_10 and
     * cap_normal_tracing_10.
     */
    @Test
    public void capitalLetters() {
        traceLetters(4, "letter_cap_%d", "cap_normal_tracing_%d");
    }

    @Test
    public void smallLetters() {
        traceLetters(5, "small_%d", "small_normal_tracing_%d");
    }

    @Test
    public void bothLetters() {
        traceLetters(6, "bothsim_%d", "mix_normal_tracing_%d");
    }

    @Test
    public void cursiveCapitalLetters() {
        traceLetters(12, "cursive_cap_mask_%d", "cap_cursive_tracing_%d");
    }

    @Test
    public void cursiveSmallLetters() {
        traceLetters(13, "cursive_small_mask_%d", "small_cursive_tracing_%d");
    }

    @Test
    public void cursiveBothLetters() {
        traceLetters(14, "cursive_mix_%d", "mix_cursive_tracing_%d");
    }

    @Test
    public void words() {
        traceWords(7);
    }

    @Test
    public void cursiveWords() {
        traceWords(15);
    }

    @Test
    public void sentences() {
        traceSentences(8, "bothsim_%d");
    }

    @Test
    public void cursiveSentences() {
        traceSentences(16, "sentence_%d");
    }

    /**
     * The stroke runs along y 60 from x 20 to x 200, so (100, 60) lies on it and must turn green
     * in both free drawing screens.
     */
    @Test
    public void freeDrawingScreensDrawGreenStrokes() {
        Activity task = Robolectric.buildActivity(NewTask.class).setup().get();
        ImageView taskImage = task.findViewById(R.id.imageView1);
        stroke(taskImage, 20, 60, 200, 60, 10);
        assertEquals(Color.GREEN, bitmapOf(taskImage).getPixel(100, 60));

        Activity mask = Robolectric.buildActivity(NewMask.class).setup().get();
        ImageView maskImage = mask.findViewById(R.id.imageview);
        // Before any stroke the mask screen must show the picture named mac, sampled at (150,
        // 150).
        assertEquals(colourOf("mac"), bitmapOf(maskImage).getPixel(150, 150));
        stroke(maskImage, 20, 60, 200, 60, 10);
        assertEquals(Color.GREEN, bitmapOf(maskImage).getPixel(100, 60));
    }

    @Test
    public void canvasDropsMovesShorterThanItsTolerance() {
        Activity screen = Screens.openLetter(Screens.selectLetter(4), 0);
        Screens.settle();
        CanvasView canvas = screen.findViewById(R.id.canvas);
        // A drag of 4 pixels each way in 4 steps must leave every pixel transparent, a share of
        // exactly 1.
        Screens.drag(canvas, 100, 100, 104, 104, 4);
        assertEquals(1f, BitmapUtils.getTransparentPixelPercent(render(canvas)), 0f);
        long t = SystemClock.uptimeMillis();
        // A single move 40 pixels below the drag's start must then draw something, so the share
        // drops below 1.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 140, 0));
        assertTrue(BitmapUtils.getTransparentPixelPercent(render(canvas)) < 1f);
    }

    private void traceLetters(int level, String picture, String guide) {
        // Item index 9 is expected to show letter number 10.
        Activity screen = Screens.openLetter(Screens.selectLetter(level), 9);
        Screens.settle();
        assertLetter(screen, 10, picture, guide);
        traceAndClear(screen);

        // Twenty clicks from 10 would pass 30, but the screen must stop at 26. The canvas is
        // checked again after the stroke below and thirty back clicks, which must land on 1 with
        // the drawing gone.
        clickTimes(screen, R.id.btnnext, 20);
        assertLetter(screen, 26, picture, guide);
        assertBlank(screen);
        stroke(screen.findViewById(R.id.canvas), 20, 40, 200, 40, 10);
        clickTimes(screen, R.id.btnprev, 30);
        assertLetter(screen, 1, picture, guide);
        assertBlank(screen);
    }

    /**
     * Index 2 must show Cat as number 3; thirty clicks either way must stop at Zoo (26) and
     * Alligator (1).
     */
    private void traceWords(int level) {
        Activity screen = Screens.openLetter(Screens.selectLetter(level), 2);
        Screens.settle();
        assertWord(screen, "Cat", 3);
        traceAndClear(screen);
        clickTimes(screen, R.id.btnnext, 30);
        assertWord(screen, "Zoo", 26);
        clickTimes(screen, R.id.btnprev, 30);
        assertWord(screen, "Alligator", 1);
    }

    /**
     * Index 5 must show sentence 1, and two next clicks must reach sentence 3, so each click moves
     * one item. Later clicks must stop at 20 and at 1.
     */
    private void traceSentences(int level, String firstPicture) {
        Activity screen = Screens.openLetter(Screens.selectLetter(level), 5);
        Screens.settle();
        assertSentence(screen, "I have", "a car", 1, firstPicture);
        traceAndClear(screen);
        clickTimes(screen, R.id.btnnext, 2);
        assertSentence(screen, "I am", "at school", 3, firstPicture);
        clickTimes(screen, R.id.btnnext, 30);
        assertSentence(screen, "He repair", "a car", 20, firstPicture);
        clickTimes(screen, R.id.btnprev, 30);
        assertSentence(screen, "I have", "a car", 1, firstPicture);
    }

    /**
     * Strokes along y 40 and expects (100, 40), which lies on the line, to have the app's draw
     * line colour, then clicks Clear and expects an empty canvas.
     */
    private static void traceAndClear(Activity screen) {
        CanvasView canvas = screen.findViewById(R.id.canvas);
        stroke(canvas, 20, 40, 200, 40, 10);
        int line = screen.getResources().getColor(R.color.drawlinecolor);
        assertEquals(line, render(canvas).getPixel(100, 40));
        Screens.click(screen, "Clear");
        assertBlank(screen);
    }

    /**
     * A delta of 0 demands that the rendered canvas be fully transparent, not just mostly.
     */
    private static void assertBlank(Activity screen) {
        assertEquals(1f, BitmapUtils.getTransparentPixelPercent(render(screen.findViewById(R.id.canvas))), 0f);
    }

    /**
     * With picture small_%d and number 26, the three views must show small_26, alpha_26 and
     * small_normal_tracing_26.
     */
    private static void assertLetter(Activity screen, int number, String picture, String guide) {
        assertEquals(colourOf(String.format(picture, number)), shownColour(screen, R.id.imageView));
        assertEquals(colourOf("alpha_" + number), shownColour(screen, R.id.imageView2));
        assertEquals(colourOf(String.format(guide, number)), shownColour(screen, R.id.imageView17));
    }

    /**
     * The word must appear in both text views, and the pictures use bothsim_ and alpha_ with the
     * word's number whatever the level.
     */
    private static void assertWord(Activity screen, String word, int number) {
        assertEquals(word, ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
        assertEquals(word, ((TextView) screen.findViewById(R.id.textView4)).getText().toString());
        assertEquals(colourOf("bothsim_" + number), shownColour(screen, R.id.imageView));
        assertEquals(colourOf("alpha_" + number), shownColour(screen, R.id.imageView2));
    }

    private static void assertSentence(Activity screen, String first, String second, int number, String picture) {
        assertEquals(first, ((TextView) screen.findViewById(R.id.textView1)).getText().toString());
        assertEquals(second, ((TextView) screen.findViewById(R.id.textView4)).getText().toString());
        assertEquals(colourOf(String.format(picture, number)), shownColour(screen, R.id.imageView));
        assertEquals(colourOf("sentence_" + number), shownColour(screen, R.id.imageView2));
    }

    /**
     * The cast fails with ClassCastException if the view holds any drawable other than a
     * BitmapDrawable.
     */
    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
