/*
 * Shows a row of level tiles and labels each from the level_names array, starting at firstLevel().
 * A tap saves that level under "WhichLevel" in the "LevelNo" preferences, then starts
 * SelectLetter. The banner is loaded into the imageView3 container through the GADMaster
 * application in onCreate and again on every resume. Back, from the button or the system, starts
 * SelectPack. A subclass changes only firstLevel(), which offsets both the labels and the saved
 * levels.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Level chooser of the first pack: levels 1 to 8, in the order of SelectLetter's table. A tap
 * stores the level under "WhichLevel" and opens SelectLetter.
 */
public class LevelScreen extends AppCompatActivity {
    private Button btnback;
    GADMaster app;
    LinearLayout layAd;

    /**
     * The level of the first tile. LevelScreen1 starts at 9.
     */
    int firstLevel() {
        return 1;
    }

    @Override
    protected void onResume() {
        // On the first show this runs right after onCreate's load, and it runs again on each
        // return to this screen.
        app.loadAd(layAd);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_screen);

        btnback = findViewById(R.id.back);
        layAd = findViewById(R.id.imageView3);
        // The cast throws ClassCastException unless the running Application is a GADMaster.
        app = ((GADMaster) this.getApplication());
        app.loadAd(layAd);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String[] names = getResources().getStringArray(R.array.level_names);
        LinearLayout levels = findViewById(R.id.levels);
        // Each child of the levels container must be a TextView, and names must hold at least
        // firstLevel() - 1 + childCount entries, or the cast or the index fails.
        for (int i = 0; i < levels.getChildCount(); i++) {
            // Tile i maps to level firstLevel() + i, so in LevelScreen1 tile 2 gives level 11 and
            // label names[10]. The final copy is what each click listener captures.
            final int level = firstLevel() + i;
            TextView tile = (TextView) levels.getChildAt(i);
            tile.setText(names[level - 1]);
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences shp3 = getSharedPreferences("LevelNo", MODE_PRIVATE);
                    SharedPreferences.Editor ed1 = shp3.edit();
                    // commit() writes synchronously, so SelectLetter reads the new level.
                    ed1.putInt("WhichLevel", level);
                    ed1.commit();
                    startActivity(new Intent(LevelScreen.this, SelectLetter.class));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this activity, so SelectPack is started explicitly. The back button
        // reaches here too.
        startActivity(new Intent(LevelScreen.this, SelectPack.class));
    }
}
