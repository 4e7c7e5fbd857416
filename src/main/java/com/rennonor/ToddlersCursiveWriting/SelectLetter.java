/*
 * A letter-picker screen. It shows a two-column grid of 26 images, and tapping one stores the
 * tile's index and opens an exercise screen chosen by the "WhichLevel" value in the "LevelNo"
 * preferences. Both the back button and the system back key open one of two level screens, split
 * at level 8. The activity fills the static app and shp fields in onCreate, and onResume later
 * uses app to load an ad into layAd.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

public class SelectLetter extends AppCompatActivity {
    /**
     * Static, and assigned in onCreate, which always runs before the onResume that uses it.
     */
    public static GADMaster app;
    static SharedPreferences shp;
    static String TAG = "TeST";
    LinearLayout layAd;
    SharedPreferences shp1;
    int counter = 0;
    private RecyclerView rlLevels;
    private Button btnback;
    private FirebaseAnalytics firebaseAnalytics;
    private InterstitialAd interstitialAd;
    int currentpos;

    /**
     * Resolves the host name with a blocking DNS lookup. It returns false only when that throws
     * UnknownHostException, and the result is true otherwise.
     */
    public static boolean isInternetAvailable() {
        try {
            return !InetAddress.getByName("www.google.com").equals("");
        } catch (UnknownHostException e) {
            return false;
        }
    }

    @Override
    protected void onResume() {
        // Reloads the ad each time the screen comes back to the foreground.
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
        setContentView(R.layout.activity_select_letter);

        // Permits disk and network access on the main thread. The policy belongs to that thread,
        // so it stays in effect after this activity ends.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        layAd = findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app = ((GADMaster) this.getApplication());


        // This is the same "LevelNo" file that SelectPack writes.
        shp = getSharedPreferences("LevelNo", MODE_PRIVATE);
        rlLevels = findViewById(R.id.rlLevels);
        btnback = findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A missing key reads as 1, which leads to LevelScreen.
                int level = shp.getInt("WhichLevel", 1);

                // Levels up to 8, including 0 or negative values, go to LevelScreen, and
                // everything else goes to LevelScreen1.
                if (level <= 8) {
                    startActivity(new Intent(SelectLetter.this,
                            LevelScreen.class));
                } else if (level > 8) {
                    startActivity(new Intent(SelectLetter.this,
                            LevelScreen1.class));
                }
            }
        });

        // Two columns, scrolling vertically.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rlLevels.setLayoutManager(mLayoutManager);
        rlLevels.setItemAnimator(new DefaultItemAnimator());
        rlLevels.setAdapter(new SelectLetter.LevelScreenAdapter2(this));
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and the level screen is then started as a new instance
        // instead of being returned to on the back stack.
        super.onBackPressed();
        SharedPreferences shp1 = getSharedPreferences("LevelNo", MODE_PRIVATE);

        int level = shp1.getInt("WhichLevel", 1);

        if (level <= 8) {
            startActivity(new Intent(SelectLetter.this,
                    LevelScreen.class));
        } else if (level > 8) {
            startActivity(new Intent(SelectLetter.this,
                    LevelScreen1.class));
        }
    }

    /**
     * Adds the same top and bottom spacing to every item and none at the sides. The second
     * constructor converts a dimension resource into pixels.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(Context context, int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, mItemOffset, 0, mItemOffset);
        }
    }


    public class LevelScreenAdapter2 extends RecyclerView.Adapter<SelectLetter.LevelScreenAdapter2.MyViewHolder> {
        private Context mContext;
        private List<String> ls_name;

        public LevelScreenAdapter2(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public SelectLetter.LevelScreenAdapter2.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cust_letter, parent, false);

            return new SelectLetter.LevelScreenAdapter2.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final SelectLetter.LevelScreenAdapter2.MyViewHolder holder, final int position) {

            try {
                // Drawables are found by name, with position 0 loading letter_cap_1 through
                // position 25 loading letter_cap_26. Any exception is swallowed and the tile is
                // left without an image.
                holder.ls_levels.setImageURI(Uri.parse("android.resource://" + mContext.getPackageName() + "/drawable/" + "letter_cap_" + (position + 1)));
            } catch (Exception e) {
            }

            holder.ls_levels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assigns the enclosing activity's shp1 field.
                    shp1 = getSharedPreferences("LevelNo", MODE_PRIVATE);


                    SharedPreferences.Editor ed = shp1.edit();
                    // Stores the zero-based position under "whichno", while the "WhichNo" extra
                    // below carries position + 1. Tapping the third tile, for example, stores 2
                    // and sends 3. commit writes synchronously, so the value is saved before the
                    // next screen starts.
                    ed.putInt("whichno", position);
                    ed.commit();
                    // A static counter in GADMaster, raised once for each letter tapped.
                    GADMaster.Ads_counter++;
                    int level = shp1.getInt("WhichLevel", 1);

                    Intent intent = null;
                    // Levels 1 to 8 map to the first eight screens and levels 9 to 16 to the
                    // second eight, which matches the split at 8 used by back navigation.
                    if (level == 1) {
                        intent = new Intent(SelectLetter.this, LetterCapMask.class);

                    } else if (level == 2) {
                        intent = new Intent(SelectLetter.this, LetterSmallMask.class);

                    } else if (level == 3) {
                        intent = new Intent(SelectLetter.this, BothSmallMask.class);

                    } else if (level == 4) {
                        intent = new Intent(SelectLetter.this, MainActivity.class);

                    } else if (level == 5) {
                        intent = new Intent(SelectLetter.this, SmallLetter.class);

                    } else if (level == 6) {
                        intent = new Intent(SelectLetter.this, MainActivityboth.class);

                    } else if (level == 7) {
                        intent = new Intent(SelectLetter.this, NormalWord.class);

                    } else if (level == 8) {
                        intent = new Intent(SelectLetter.this, NormalSentence.class);

                    } else if (level == 9) {
                        intent = new Intent(SelectLetter.this, CursiveLetterCapMask.class);

                    } else if (level == 10) {
                        intent = new Intent(SelectLetter.this, CursiveLetterSmallMask.class);

                    } else if (level == 11) {
                        intent = new Intent(SelectLetter.this, CursiveLetterBothMask.class);

                    } else if (level == 12) {
                        intent = new Intent(SelectLetter.this, CapLetterCursive.class);

                    } else if (level == 13) {
                        intent = new Intent(SelectLetter.this, SmallLetterCursive.class);

                    } else if (level == 14) {
                        intent = new Intent(SelectLetter.this, MainActivitycursiveboth.class);

                    } else if (level == 15) {
                        intent = new Intent(SelectLetter.this, CursiveWord.class);

                    } else if (level == 16) {
                        intent = new Intent(SelectLetter.this, CursiveSentence.class);

                    }


                    intent.putExtra("WhichNo", position + 1);
                    startActivity(intent);
                    Log.d("ADs", "onAdLoaded: Show");

                }

            });

        }

        @Override
        public int getItemCount() {
            // Fixed at 26, matching the drawables letter_cap_1 to letter_cap_26 that
            // onBindViewHolder loads.
            return 26;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public ImageView ls_levels;

            public MyViewHolder(View view) {
                super(view);
                ls_levels=view.findViewById(R.id.img_letters);
            }
        }

    }
}
