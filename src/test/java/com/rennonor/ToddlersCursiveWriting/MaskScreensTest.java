/*
 * Robolectric tests of the six scratch-card practice screens, with native graphics so the cards
 * really draw. practise opens a level at letter 7 through Screens. It then checks the front and
 * back Scratchview1 overlays and the two pictures against the drawables named by the format
 * patterns. It strokes the front card until the Heard listener reports a reveal, checks that Clear
 * puts in a fresh opaque card, and checks that next and previous stop at letters 26 and 1. The
 * other tests cover a small jitter, masking a part-scratched card, and building the view from
 * layout attributes.
 */
package com.rennonor.ToddlersCursiveWriting;

import static com.rennonor.ToddlersCursiveWriting.Screens.colourOf;
import static com.rennonor.ToddlersCursiveWriting.Screens.drawable;
import static com.rennonor.ToddlersCursiveWriting.Screens.render;
import static com.rennonor.ToddlersCursiveWriting.Screens.shownColour;
import static com.rennonor.ToddlersCursiveWriting.Screens.stroke;
import static com.rennonor.ToddlersCursiveWriting.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.anupkumarpanwar.utils.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics make render() and getPixel() read real drawn pixels, which the
 * transparent-percentage checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskScreensTest {

    /** What the screen's listener hears, besides what the screen does with it. */
    static class Heard implements Scratchview1.IRevealListener {
        /**
         * Every percentage the view reports, in order; revealed counts onRevealed calls and should
         * never pass 1.
         */
        final List<Float> shares = new ArrayList<>();
        int revealed;

        @Override
        public void onRevealed(Scratchview1 view) {
            revealed++;
        }

        @Override
        public void onRevealPercentChangedListener(Scratchview1 view, float percent) {
            shares.add(percent);
        }

        float last() {
            // Returning 0 before any report lets waitFor conditions such as last() > 0 run safely
            // from the start.
            return shares.isEmpty() ? 0 : shares.get(shares.size() - 1);
        }
    }

    @Test
    public void capitalMask() {
        // Each pattern gets the 1-based letter number, so level 1 at letter 7 expects singlecap_7,
        // singlecap_7_back and letter_cap_7.
        practise(1, "singlecap_%d", "singlecap_%d_back", "letter_cap_%d");
    }

    @Test
    public void smallMask() {
        practise(2, "singlesmall_%d", "singlesmall_%d_back", "small_%d");
    }

    @Test
    public void bothMask() {
        practise(3, "both_simple_%d", "both_simple_%d_back", "bothsim_%d");
    }

    @Test
    public void cursiveCapitalMask() {
        practise(9, "demo_cursive_cap_1_%d", "demo_cursive_cap_2_%d", "cursive_cap_mask_%d");
    }

    @Test
    public void cursiveSmallMask() {
        practise(10, "cursive_sm_mask_%d", "cursive_sm_mask_%d_back", "cursive_small_mask_%d");
    }

    @Test
    public void cursiveBothMask() {
        practise(11, "cursive_both_mask_%d", "cursive_both_mask_%d_back", "cursive_mix_%d");
    }

    @Test
    public void revealIsToldOnceAndJitterErasesNothing() {
        // Position 2 is letter 3.
        Activity screen = Screens.openLetter(Screens.selectLetter(1), 2);
        Screens.settle();
        Scratchview1 front = front(screen);
        Heard heard = listen(front);

        // A 3-pixel drag that never lifts must produce no report and leave the card fully opaque.
        Screens.drag(front, 100, 100, 103, 103, 3);
        Screens.pause(300);
        assertTrue(heard.shares.isEmpty());
        assertEquals(0f, BitmapUtils.getTransparentPixelPercent(render(front)), 0f);

        scrub(front, heard);
        // A full diagonal stroke after the reveal must not raise a second onRevealed.
        stroke(front, 0, 0, front.getWidth(), front.getHeight(), 30);
        Screens.pause(300);
        assertEquals(1, heard.revealed);
        assertTrue(front.isRevealed());
    }

    @Test
    public void maskingAPartlyScratchedCardDoesNotReportItRevealed() {
        // Running AsyncTask work inline makes any pending percentage check finish before mask()
        // and the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity screen = Screens.openLetter(Screens.selectLetter(1), 2);
        Screens.settle();
        Scratchview1 front = front(screen);
        Heard heard = listen(front);
        stroke(front, 10, 20, front.getWidth() - 10, 20, 10);
        // Masking a partly scratched card must neither mark it revealed nor call onRevealed.
        front.mask();
        Screens.settle();
        assertFalse(front.isRevealed());
        assertEquals(0, heard.revealed);
    }

    @Test
    public void aScratchViewFromLayoutAttributesTakesItsOverlayImage() {
        // The overlay_image attribute is passed to the three-argument constructor, which must read
        // it into getOverlayImage().
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.overlay_image, "@drawable/singlecap_1").build();
        assertEquals(drawable("singlecap_1"), new Scratchview1(RuntimeEnvironment.getApplication(), attrs, 0).getOverlayImage());
    }

    private void practise(int level, String frontName, String backName, String pictureName) {
        // Position 6 is letter 7, the number assertLetter expects.
        Activity screen = Screens.openLetter(Screens.selectLetter(level), 6);
        Screens.settle();
        assertLetter(screen, 7, frontName, backName, pictureName);

        Scratchview1 front = front(screen);
        Heard heard = listen(front);
        // One horizontal stroke along y = 20 must give a share above 0 and below 0.5.
        stroke(front, 10, 20, front.getWidth() - 10, 20, 10);
        waitFor(() -> heard.last() > 0);
        assertTrue(heard.last() > 0 && heard.last() < 0.5f);
        scrub(front, heard);
        assertEquals(1, heard.revealed);

        // Clear swaps in a new front card, unrevealed and fully opaque, for the same letter.
        Screens.click(screen, "Clear");
        Screens.settle();
        Scratchview1 cleared = front(screen);
        assertNotSame(front, cleared);
        assertFalse(cleared.isRevealed());
        assertEquals(0f, BitmapUtils.getTransparentPixelPercent(render(cleared)), 0f);
        assertLetter(screen, 7, frontName, backName, pictureName);

        // From letter 7, 25 taps on next would reach 32, yet 26 is expected, so next stops at the
        // last letter; 30 taps on previous likewise stop at 1.
        Screens.clickTimes(screen, R.id.btnnext, 25);
        assertLetter(screen, 26, frontName, backName, pictureName);
        Screens.clickTimes(screen, R.id.btnprev, 30);
        assertLetter(screen, 1, frontName, backName, pictureName);
    }

    private static void assertLetter(Activity screen, int number, String front, String back, String picture) {
        assertEquals(drawable(String.format(front, number)), front(screen).getOverlayImage());
        // The back card is the only child of rlback.
        assertEquals(drawable(String.format(back, number)), ((Scratchview1) ((ViewGroup) screen.findViewById(R.id.rlback)).getChildAt(0)).getOverlayImage());
        // Each picture is identified by the colour of its top-left pixel, compared with the same
        // pixel of the named drawable.
        assertEquals(colourOf(String.format(picture, number)), shownColour(screen, R.id.imageView));
        assertEquals(colourOf("alpha_" + number), shownColour(screen, R.id.imageView2));
    }

    private static Scratchview1 front(Activity screen) {
        ViewGroup top = screen.findViewById(R.id.rltop);
        // Exactly one child in rltop proves Clear replaces the front card rather than stacking
        // another.
        assertEquals(1, top.getChildCount());
        return (Scratchview1) top.getChildAt(0);
    }

    private static Heard listen(Scratchview1 view) {
        Heard heard = new Heard();
        view.setRevealListener(heard);
        return heard;
    }

    /** Rubs row by row over the whole view until it is revealed. */
    private static void scrub(Scratchview1 view, Heard heard) {
        // Strokes rows 30 pixels apart and stops as soon as the card is revealed. waitFor then
        // covers a reveal reported after the last stroke, and the last share heard must be at
        // least 0.5.
        for (int y = 0; y <= view.getHeight() && !view.isRevealed(); y += 30) {
            stroke(view, 0, y, view.getWidth(), y, 20);
            Screens.settle();
        }
        waitFor(view::isRevealed);
        assertTrue(heard.last() >= 0.5f);
    }
}
