/*
 * Robolectric tests that drive the app screen by screen with the Screens helper: home, packs,
 * level screens, the letter grid and every practice screen. They check the class of each started
 * intent, the flags and numbers left in SharedPreferences, the static GADMaster.Ads_counter, and
 * the dialogs a practice screen raises on More and on back. Preferences written by one step are
 * read by the next within a test. The counter is static, so it is reset before each test.
 */
package com.rennonor.ToddlersCursiveWriting;

import static android.os.Looper.getMainLooper;
import static com.rennonor.ToddlersCursiveWriting.Screens.follow;
import static com.rennonor.ToddlersCursiveWriting.Screens.levelTile;
import static com.rennonor.ToddlersCursiveWriting.Screens.nextStarted;
import static com.rennonor.ToddlersCursiveWriting.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HomeAndNavigationTest {

    /** SelectLetter's table: the screen each level opens. */
    static final Class<?>[] LEVEL_SCREENS = {
            LetterCapMask.class, LetterSmallMask.class, BothSmallMask.class, MainActivity.class,
            SmallLetter.class, MainActivityboth.class, NormalWord.class, NormalSentence.class,
            CursiveLetterCapMask.class, CursiveLetterSmallMask.class, CursiveLetterBothMask.class,
            CapLetterCursive.class, SmallLetterCursive.class, MainActivitycursiveboth.class,
            CursiveWord.class, CursiveSentence.class};

    @Before
    public void resetCounter() {
        // Ads_counter is static and would otherwise carry taps from earlier tests into the counts
        // checked here.
        GADMaster.Ads_counter = 0;
    }

    @Test
    public void appStartsOnHomeWithBannerAndNoFillInterstitial() throws Exception {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        GADMaster app = (GADMaster) home.getApplication();

        assertTrue(home.findViewById(R.id.btnplay).isShown());
        assertTrue(home.findViewById(R.id.btnmore).isShown());
        // The application owns the banner AdView, and the home screen attaches it to its
        // imageView3 container.
        assertSame(home.findViewById(R.id.imageView3), app.adView.getParent());

        // Running the looper lets the queued interstitial request finish; with no ad served here
        // it logs a load failure and getAd() stays null.
        shadowOf(getMainLooper()).idle();
        assertTrue(Screens.logged("Admob_InterstitialEvent_FullAdsRequest"));
        assertTrue(Screens.logged("Admob_InterstitialEvent_AdLoadFail"));
        assertNull(app.getAd());

        // Real time passes so background work started by the home screen can finish before the
        // looper runs its results; the activity's own preferences still hold no true
        // "checkedInstallReferrer".
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertFalse(home.getPreferences(Context.MODE_PRIVATE).getBoolean("checkedInstallReferrer", false));
    }

    @Test
    public void playResetsAdSeenAndOpensPacksAndBackLeavesTheApp() {
        // Seeding true makes the next assertion prove that Play writes false.
        prefs("isPackUnlock").edit().putBoolean("isAdSeen", true).commit();
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();

        home.findViewById(R.id.btnplay).performClick();
        assertFalse(prefs("isPackUnlock").getBoolean("isAdSeen", true));
        assertEquals(SelectPack.class.getName(), nextStarted(home));

        // Back on the home screen finishes it instead of starting another screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void packsOpenTheirLevelScreensAndBackReturnsHome() {
        SelectPack packs = Robolectric.buildActivity(SelectPack.class).setup().get();
        packs.findViewById(R.id.pack1).performClick();
        assertEquals(LevelScreen.class.getName(), nextStarted(packs));
        assertTrue(prefs("LevelNo").getBoolean("isFromLevel", false));

        // Clearing the file keeps the pack2 check from passing on the flag left by pack1.
        prefs("LevelNo").edit().clear().commit();
        packs.findViewById(R.id.pack2).performClick();
        assertEquals(LevelScreen1.class.getName(), nextStarted(packs));
        assertTrue(prefs("LevelNo").getBoolean("isFromLevel", false));

        packs.findViewById(R.id.back).performClick();
        assertEquals(MainScreen.class.getName(), nextStarted(packs));
        assertTrue(packs.isFinishing());
    }

    @Test
    public void everyLevelAndLetterReachesItsPracticeScreen() {
        // All 16 levels are covered; letter = (level * 5) % 26 spreads the tapped positions, e.g.
        // level 1 taps 5, level 6 taps 4 and level 16 taps 2.
        for (int level = 1; level <= 16; level++) {
            int letter = (level * 5) % 26;
            SelectLetter letters = Screens.selectLetter(level);
            assertEquals(level, prefs("LevelNo").getInt("WhichLevel", 0));
            assertEquals(26, ((RecyclerView) letters.findViewById(R.id.rlLevels)).getAdapter().getItemCount());

            // Each letter tap adds exactly one to the ad counter.
            int counter = GADMaster.Ads_counter;
            Screens.tapLetter(letters, letter);
            assertEquals(letter, prefs("LevelNo").getInt("whichno", -1));
            assertEquals(counter + 1, GADMaster.Ads_counter);
            Intent intent = shadowOf(letters).peekNextStartedActivity();
            // The table is indexed by level - 1, so level 9 must open CursiveLetterCapMask.
            assertEquals(LEVEL_SCREENS[level - 1].getName(), intent.getComponent().getClassName());
            // The grid position is 0-based and the WhichNo extra is 1-based: position 5 sends 6.
            assertEquals(letter + 1, intent.getIntExtra("WhichNo", 0));
            // follow builds the started screen with that same intent; a screen that finishes at
            // once would fail here.
            Activity screen = follow(letters);
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void levelScreensBackReturnsToPacks() {
        // LevelScreen1 inherits the back behaviour, so it also returns to SelectPack.
        LevelScreen levels = Robolectric.buildActivity(LevelScreen1.class).setup().get();
        levels.findViewById(R.id.back).performClick();
        assertEquals(SelectPack.class.getName(), nextStarted(levels));
        assertTrue(levels.isFinishing());
    }

    @Test
    public void selectLetterBackReturnsToTheLevelScreenOfItsPack() {
        // 8 is the last level of the first pack and 9 the first of the second, so these two values
        // test the boundary that picks the level screen.
        prefs("LevelNo").edit().putInt("WhichLevel", 8).commit();
        SelectLetter letters = Robolectric.buildActivity(SelectLetter.class).setup().get();
        letters.findViewById(R.id.back).performClick();
        assertEquals(LevelScreen.class.getName(), nextStarted(letters));

        prefs("LevelNo").edit().putInt("WhichLevel", 9).commit();
        letters.findViewById(R.id.back).performClick();
        assertEquals(LevelScreen1.class.getName(), nextStarted(letters));
        letters.onBackPressed();
        assertEquals(LevelScreen1.class.getName(), nextStarted(letters));
        assertTrue(letters.isFinishing());
    }

    @Test
    public void backOnEveryPracticeScreenAsksBeforeLeaving() {
        // Each level opens letter position 3. Even levels use the back button and odd levels the
        // system back, so both paths are exercised across the screens.
        for (int level = 1; level <= 16; level++) {
            Activity screen = Screens.openLetter(Screens.selectLetter(level), 3);
            LinearLayout banner = screen.findViewById(R.id.imageView3);
            screen.findViewById(R.id.btnmore).performClick();
            asksAParent(screen);
            boolean button = level % 2 == 0;
            if (button) {
                screen.findViewById(R.id.back).performClick();
            } else {
                screen.onBackPressed();
            }
            // On CursiveSentence (level 16) the back button starts LevelScreen1 directly, with no
            // exit dialog, so the rest of the loop body is skipped.
            if (button && screen instanceof CursiveSentence) {
                assertEquals(LevelScreen1.class.getName(), nextStarted(screen));
                continue;
            }
            // On MainActivity (level 4) the back button starts SelectLetter first; only the
            // following system back raises the dialog.
            if (button && screen instanceof MainActivity) {
                assertEquals(SelectLetter.class.getName(), nextStarted(screen));
                screen.onBackPressed();
            }
            Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(screen.getClass().getSimpleName(), popup.isShowing());
            // While the exit dialog shows, the screen's own banner is hidden and the dialog holds
            // its own AdView in R.id.adview.
            assertEquals(View.GONE, banner.getVisibility());
            assertTrue(((LinearLayout) popup.findViewById(R.id.adview)).getChildAt(0) instanceof AdView);
            popup.findViewById(R.id.btnmore).performClick();
            asksAParent(screen);
            assertTrue(popup.isShowing());

            popup.findViewById(R.id.btnno).performClick();
            assertFalse(popup.isShowing());
            assertEquals(View.VISIBLE, banner.getVisibility());

            // Back raises the dialog again, and Yes is clicked on the Dialog object the test
            // already holds.
            screen.onBackPressed();
            popup.findViewById(R.id.btnyes).performClick();
            assertFalse(popup.isShowing());
            // Yes starts LevelScreen from every practice screen, including those of the second
            // pack; only MainActivity goes back to SelectLetter.
            String expected = screen instanceof MainActivity ? SelectLetter.class.getName() : LevelScreen.class.getName();
            assertEquals(screen.getClass().getSimpleName(), expected, nextStarted(screen));
        }
    }

    /** More on a practice screen shows the parental question, which Cancel closes. */
    private static void asksAParent(Activity screen) {
        // The parental question is recognised by its edans answer field.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(screen.getClass().getSimpleName(), gate.isShowing() && gate.findViewById(R.id.edans) != null);
        gate.findViewById(R.id.btncancel).performClick();
        assertFalse(gate.isShowing());
    }

    @Test
    public void aPracticeScreenOpenedAfterTwoLettersShowsALoadedInterstitialOnce() throws Exception {
        // Starting at 1 makes this tap the second; no interstitial has loaded, so the app logs
        // that it wasn't ready and still opens the screen.
        GADMaster.Ads_counter = 1;
        Activity screen = Screens.openLetter(Screens.selectLetter(4), 0);
        assertEquals(2, GADMaster.Ads_counter);
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.contains("wasn't ready")));
        assertFalse(screen.isFinishing());

        int[] shown = {0};
        // Reflection puts a loaded ad into GADMaster's private field. Its show() only counts
        // calls, so the two taps that bring the counter to 3 and 4 must show it exactly once
        // between them.
        Field loaded = GADMaster.class.getDeclaredField("interstitialAd");
        loaded.setAccessible(true);
        loaded.set(screen.getApplication(), new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shown[0]++;
            }
        });
        Screens.openLetter(Screens.selectLetter(4), 1);
        Screens.openLetter(Screens.selectLetter(4), 2);
        assertEquals(1, shown[0]);
    }
}
