package com.rennonor.ToddlersCursiveWriting;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Test helper: walks through the app as a child would, from the screen that started the next. */
final class Screens {

    /** Starts the activity that the given one started last, with the intent it started it with. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** From the home screen through the packs and levels to SelectLetter with the given level. */
    static SelectLetter selectLetter(int level) {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        home.findViewById(R.id.btnplay).performClick();
        SelectPack packs = follow(home);
        packs.findViewById(level <= 8 ? R.id.pack1 : R.id.pack2).performClick();
        LevelScreen levels = follow(packs);
        levelTile(levels, (level - 1) % 8).performClick();
        return follow(levels);
    }

    static View levelTile(LevelScreen screen, int index) {
        return ((ViewGroup) screen.findViewById(R.id.levels)).getChildAt(index);
    }

    /** Scrolls the letter grid to the tile and taps it, then opens the screen it started. */
    static <T extends Activity> T openLetter(SelectLetter screen, int position) {
        tapLetter(screen, position);
        return follow(screen);
    }

    static void tapLetter(SelectLetter screen, int position) {
        RecyclerView grid = screen.findViewById(R.id.rlLevels);
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        assertNotNull("tile " + position + " not shown", holder);
        holder.itemView.findViewById(R.id.img_letters).performClick();
    }

    /** Runs the main looper, with real time passing, until the condition holds or 10 s pass. */
    static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /** Lets the given real time pass for background work, running the main looper meanwhile. */
    static void pause(long millis) {
        waitFor(() -> false, millis);
    }

    private static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            SystemClock.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen lay out views added since the last frame. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static int drawable(String name) {
        Context context = RuntimeEnvironment.getApplication();
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The colour of the picture an ImageView shows; each placeholder has its own. */
    static int shownColour(Activity screen, int imageViewId) {
        Drawable shown = ((ImageView) screen.findViewById(imageViewId)).getDrawable();
        return ((BitmapDrawable) shown).getBitmap().getPixel(0, 0);
    }

    static int colourOf(String drawableName) {
        Context context = RuntimeEnvironment.getApplication();
        return BitmapFactory.decodeResource(context.getResources(), drawable(drawableName)).getPixel(0, 0);
    }

    /** The view as it draws itself. */
    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void clickTimes(Activity screen, int id, int times) {
        for (int i = 0; i < times; i++) {
            screen.findViewById(id).performClick();
        }
    }

    /** A finger put down and moved along the line, not lifted. */
    static void drag(View view, float x0, float y0, float x1, float y1, int steps) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            float x = x0 + (x1 - x0) * i / steps;
            float y = y0 + (y1 - y0) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
    }

    /** A finger stroke across the view: down, moves along the line, up. */
    static void stroke(View view, float x0, float y0, float x1, float y1, int steps) {
        drag(view, x0, y0, x1, y1, steps);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Whether the analytics stand-in logged the event. */
    static boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }
}
