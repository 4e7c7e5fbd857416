package com.rennonor.ToddlersCursiveWriting;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: starts the app as Android's launcher does (GADMaster, then MainScreen) and saves a
 * picture of the screen it shows to target/screen.png. With -Dtap=ID it first taps that view of
 * the home screen (btnmore, say) and pictures the dialog that opens. README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        View screen = home.getWindow().getDecorView();
        String tap = System.getProperty("tap");
        if (tap != null) {
            home.findViewById(home.getResources().getIdentifier(tap, "id", home.getPackageName())).performClick();
            Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
            Screens.pause(1000);
            screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        }
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
