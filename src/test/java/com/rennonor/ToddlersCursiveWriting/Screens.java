package com.rennonor.ToddlersCursiveWriting;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        return ((android.view.ViewGroup) screen.findViewById(R.id.levels)).getChildAt(index);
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

    /** A finger stroke across the view: down, moves along the line, up. */
    static void stroke(View view, float x0, float y0, float x1, float y1, int steps) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            float x = x0 + (x1 - x0) * i / steps;
            float y = y0 + (y1 - y0) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps + 1, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
