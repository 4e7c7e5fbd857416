/*
 * A pack-chooser screen. Each of its two images writes "isFromLevel" = true into the "LevelNo"
 * preferences and opens LevelScreen or LevelScreen1, and leaving the screen opens MainScreen. An
 * ad is loaded into layAd through GADMaster both in onCreate and again in onResume.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SelectPack extends AppCompatActivity {
    ImageView pack1, pack2;
    private Button btnback;
    GADMaster app;
    LinearLayout layAd;

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so the first time the screen is shown the ad is
        // loaded twice.
        app.loadAd(layAd);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pack);

        pack1 = findViewById(R.id.pack1);
        pack2 = findViewById(R.id.pack2);
        btnback = findViewById(R.id.back);
        layAd = findViewById(R.id.imageView3);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app = ((GADMaster) this.getApplication());
        app.loadAd(layAd);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back button through onBackPressed, so both ways out end at
                // MainScreen.
                onBackPressed();
            }
        });


        pack1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences shp3;
                shp3 = getSharedPreferences("LevelNo", MODE_PRIVATE);
                SharedPreferences.Editor ed1 = shp3.edit();
                // commit writes synchronously, so the flag is saved before LevelScreen starts.
                ed1.putBoolean("isFromLevel", true);
                ed1.commit();
                startActivity(new Intent(SelectPack.this,
                        LevelScreen.class));
            }
        });
        pack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences shp3;
                shp3 = getSharedPreferences("LevelNo", MODE_PRIVATE);
                SharedPreferences.Editor ed1 = shp3.edit();
                ed1.putBoolean("isFromLevel", true);
                ed1.commit();
                startActivity(new Intent(SelectPack.this,
                        LevelScreen1.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and MainScreen is then started as a new instance.
        super.onBackPressed();
        startActivity(new Intent(SelectPack.this,
                MainScreen.class));
    }
}
