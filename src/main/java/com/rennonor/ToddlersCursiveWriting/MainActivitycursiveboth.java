/*
 * Shows one of 26 cursive tracing sheets at a time, with a finger-drawing canvas on top for
 * tracing. It also shows a banner, a parent math gate in front of the more-apps dialog, and an
 * exit popup on back. onCreate builds both dialogs once, fills the sheet list, restores the saved
 * sheet index and wires the buttons. Next and previous change Count, then setImage and the list
 * lookup redraw the sheet and the canvas is cleared. Touch events go straight to CanvasView's
 * start, move and up methods. Back shows the prebuilt exit dialog, and only its yes button moves
 * on to LevelScreen.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Random;

public class MainActivitycursiveboth extends
        AppCompatActivity {

    private Canvas canvas;
    private Dialog dialog;
    Dialog parentdialog;
    private CanvasView canvasView, canvasView1, canvasView2, canvasView3;
    private Button btnmore, btnback;
    /**
     * Drawable ids of the 26 tracing sheets, indexed by Count, so Count must stay within 0 to 25.
     */
    ArrayList<Integer> aldrawablefront;
    GADMaster app;
    /**
     * Operands and expected sum of the parent gate question; each operand is 1 to 20, so ans is 2
     * to 40.
     */
    int no1=0,no2=0,ans=0;
    private EditText edans;
    private String TAG = "Admob_Interstital";

    ImageView d1, d2;
    Matrix matrix;
    Paint paint;
    /**
     * Scratch bitmaps filled by MaskingProcess; results keeps its previous value if making a new
     * one runs out of memory.
     */
    Bitmap maskbitmap;
    Bitmap results;
    ImageView tvface1, tvface2, tvface3, tvface4,tvface5,tvface6;
    ImageView imgletter, imgobj,imageView17;
    /**
     * Zero-based index of the current sheet; it starts from the saved value and only the next and
     * previous buttons change it.
     */
    int Count;
    AdRequest adRequestSecond;
    Button  btnnext, btnprev;
    LinearLayout layAd;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onResume() {
        // Asks the application object to load the banner into layAd each time the screen comes
        // back to the foreground.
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maincursive);
        layAd = findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app = (GADMaster) getApplication();
        // The full-screen ad is requested on entry only when GADMaster's shared counter is above
        // 1; at 0 or 1 nothing is shown.
        if (GADMaster.Ads_counter > 1) {
            app.showInterstitialAd(this);
        }
        // Both dialogs are built here once and reused later; the main more button and the exit
        // popup's more button only call show on parentdialog, so it must exist before either can
        // be tapped.
        ShowParentalDialog();
        ShowExitPopup();

        //add images here
        aldrawablefront = new ArrayList<Integer>();

        aldrawablefront.add(R.drawable.mix_cursive_tracing_1);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_2);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_3);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_4);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_5);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_6);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_7);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_8);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_9);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_10);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_11);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_12);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_13);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_14);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_15);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_16);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_17);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_18);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_19);

        aldrawablefront.add(R.drawable.mix_cursive_tracing_20);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_21);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_22);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_23);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_24);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_25);
        aldrawablefront.add(R.drawable.mix_cursive_tracing_26);

        // The index is read from the "LevelNo" file under "whichno", defaulting to the first
        // sheet; this screen never writes it back, so moves made with next or previous are not
        // saved.
        SharedPreferences prefs = getSharedPreferences("LevelNo",
                Context.MODE_PRIVATE);

        Count = prefs.getInt("whichno", 0);

        imageView17= findViewById(R.id.imageView17);

        tvface1 = findViewById(R.id.textView1);
        tvface2 = findViewById(R.id.textView2);
        tvface3 = findViewById(R.id.textView3);
        tvface4 = findViewById(R.id.textView4);

        btnnext = findViewById(R.id.btnnext);
        btnprev = findViewById(R.id.btnprev);

        imgletter = findViewById(R.id.imageView);
        imgobj = findViewById(R.id.imageView2);


        btnmore = findViewById(R.id.btnmore);

        btnmore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {

                // Disabling the button for 3000 ms keeps repeated taps within those 3 seconds from
                // logging extra events and calling show again.
                btnmore.setEnabled(false);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnmore.setEnabled(true);
                    }
                }, 3000);

                //report more apps click
                Bundle params = new Bundle();
                params.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);

                parentdialog.show();
            }
        });
        btnback = findViewById(R.id.back);
        btnback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Routes the on-screen back button through onBackPressed so it shows the exit
                // popup, just like the system back key.
                MainActivitycursiveboth.this.
                        onBackPressed();
            }
        });


        canvasView = findViewById(R.id.canvas);

        d1 = findViewById(R.id.d1);
        d2 = findViewById(R.id.d2);


        // The stroke width is set once; clearing after the first sheet loads starts with an empty
        // drawing layer.
        canvasView.setStrokeWidth(10f);
        setImage();
        imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
        canvasView.clearCanvas();


        btnnext.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {
                // The bound 25 is the last index of the 26-entry list; at Count 25 a tap does
                // nothing, so get never goes out of range.
                if (Count < 25) {
                    Count += 1;

                    setImage();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));

                    // Clearing drops the strokes traced over the previous sheet so they don't
                    // carry over onto the new letter.
                    canvasView.clearCanvas();
                }

            }
        });
        btnprev.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Mirrors next: at index 0 the tap is ignored.
                if (Count > 0) {
                    Count -= 1;

                    setImage();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
                    canvasView.clearCanvas();
                }

            }
        });


        canvasView.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                float xn = event.getX();
                float yn = event.getY();
                // Each gesture arrives as DOWN, then any MOVEs, then UP; CanvasView gets the
                // matching calls in that order, and invalidate after each redraws the growing
                // path.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        canvasView.onStartTouch(xn, yn);
                        canvasView.invalidate();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        canvasView.moveTouch(xn, yn);
                        canvasView.invalidate();

                        break;
                    case MotionEvent.ACTION_UP:
                        canvasView.upTouch();
                        canvasView.invalidate();

                        break;
                }
                // Returning true claims the gesture; without it the view would not receive the
                // MOVE and UP events that follow DOWN.
                return true;
            }
        });

    }

    /**
     * Builds both resource names from Count plus one because the drawables are numbered from 1:
     * Count 0 gives cursive_mix_1 for the letter view and alpha_1 for the object view. The names
     * are looked up at run time, so a renamed or missing numbered drawable is not caught at build
     * time.
     */
    public void setImage() {

        String pkgname =  getApplicationContext().getPackageName();
        int imgResId = getResources().getIdentifier(pkgname + ":drawable/" + "cursive_mix" + "_" + (Count + 1) , null, null);

        imgletter.setImageBitmap(BitmapFactory.decodeResource(getResources(), imgResId));

        int imgResAlpha = getResources().getIdentifier(pkgname + ":drawable/" + "alpha" + "_" + (Count + 1) , null, null);
        imgobj.setImageBitmap(BitmapFactory.decodeResource(getResources(), imgResAlpha));

    }



    void ShowParentalDialog() {
        // nextInt(20) gives 0 to 19, so adding 1 makes each operand 1 to 20; for example 7 and 12
        // ask "7 + 12 = ?" with ans 19.
        no1 = new Random().nextInt(20) + 1;
        no2 = new Random().nextInt(20) + 1;
        ans=no1+no2;
        parentdialog = new Dialog(this, R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Not cancelable, so only a right answer or the cancel button closes the gate.
        parentdialog.setCancelable(false);
        parentdialog.setContentView(R.layout.parentaldialog);

        TextView tvque = parentdialog.findViewById(R.id.tvque1);
        final RelativeLayout rl = parentdialog.findViewById(R.id.rlparent);
        edans = parentdialog.findViewById(R.id.edans);

        Button btnsubmit = parentdialog.findViewById(R.id.btnsubmit);
        Button btncancel = parentdialog.findViewById(R.id.btncancel);

        tvque.setText(no1 + " + " + no2 + " = ?");
        edans.setText("");


        btnsubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {

                // Empty input only shakes the panel and keeps the same question.
                if(edans.getText().toString().length()>0) {
                    // The typed text is compared as a string with ans, so "19" passes for 19, but
                    // "019" or " 19" fails.
                    if (String.valueOf(ans).equals(edans.getText().toString())) {

                        // open more apps
                        Bundle params = new Bundle();
                        params.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);

                        // On a right answer the click is logged, the more-apps dialog opens, the
                        // gate closes and the field is cleared; the question is kept for the next
                        // opening.
                        new MoreAppsDialogBox().showMoreAppDialog(MainActivitycursiveboth.this);
                        parentdialog.dismiss();
                        edans.setText("");


                    } else {

                        Animation shake = AnimationUtils.loadAnimation(MainActivitycursiveboth.this, R.anim.shake);
                        rl.startAnimation(shake);
                        edans.setText("");
                        // A wrong answer also draws a new pair of numbers, so entering the old sum
                        // again does not pass.
                        no1 = new Random().nextInt(20) + 1;
                        no2 = new Random().nextInt(20) + 1;
                        ans=no1+no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");

                    }
                }
                else {
                    Animation shake = AnimationUtils.loadAnimation(MainActivitycursiveboth.this, R.anim.shake);
                    rl.startAnimation(shake);
                }
            }
        });
        btncancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View view) {
                parentdialog.dismiss();

            }
        });
    }


    /**
     * Cuts the shape of d1's image out of d2's image and puts the result back into d2. The bitmap
     * from d2 is drawn first. The mask, scaled to the same size, is then drawn with DST_OUT, which
     * clears the first picture wherever the mask is opaque and keeps it where the mask is
     * transparent. Both views must hold BitmapDrawables, or the casts throw.
     */
    private Bitmap MaskingProcess() {
        try {

            BitmapDrawable drawable = (BitmapDrawable) d2.getDrawable();
            BitmapDrawable maskdrawable = (BitmapDrawable) d1.getDrawable();

            Bitmap bitmap = drawable.getBitmap();
            Bitmap mask = maskdrawable.getBitmap();

            if (bitmap != null) {
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();

                results = Bitmap.createBitmap(width, height,
                        Bitmap.Config.ARGB_8888);
                maskbitmap = Bitmap.createScaledBitmap(mask, width, height,
                        true);

                canvas = new Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

                canvas.drawBitmap(bitmap, 0f, 0f, null);

                canvas.drawBitmap(maskbitmap, 0f, 0f, paint);

                canvas.drawARGB(0, 51, 225, 51);

                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // This runs even after the catch, so d2 then gets the previous results, or null if none
        // was ever made.
        d2.setImageBitmap(results);

        return results;
    }

    /**
     * Builds the exit confirmation once: a full-screen, non-cancelable dialog holding a medium
     * rectangle ad and yes, no and more-apps buttons.
     */
    void ShowExitPopup() {
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cust_exitpop);


        LinearLayout adview = dialog.findViewById(R.id.adview);


        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnmore = dialog.findViewById(R.id.btnmore);
        // The rectangle ad is created in code and added to the dialog's adview container; its unit
        // id comes from the admobRectID string resource.
        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(getResources().getString(R.string.admobRectID));

        // Start loading the ad in the background.
        adRequestSecond = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestSecond);
        mAdView.loadAd(adRequestSecond);
        adview.addView(mAdView);

        //report Admob Rectangle Ad loaded and failed to load on firebase
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Bundle params = new Bundle();
                params.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", params);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                Bundle params = new Bundle();
                params.putString("AdmobRectBanner_Errorcode", String.valueOf(i.getCode()));
                params.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", params);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }

        });

        btnno.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // Both no and yes make the banner visible again, since onBackPressed hid it while
                // the popup was up.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        btnyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                // Only yes leaves this screen: it starts LevelScreen on top without finishing this
                // activity.
                Intent intent=new Intent(MainActivitycursiveboth.this,LevelScreen.class);
                startActivity(intent);
            }
        });

        btnmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Log.v("moreapps", "moreAppsClick");
                //report more apps click
                Bundle params = new Bundle();
                params.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);

                parentdialog.show();

            }
        });

    }

    /**
     * Replaces the default so back never finishes the activity directly; the banner is hidden
     * while the popup, with its own ad, is shown.
     */
    @Override
    public void onBackPressed() {


        layAd.setVisibility(View.GONE);
        dialog.show();

    }

    /**
     * The View parameter matches the signature Android needs for a click handler declared in
     * layout XML; it wipes only the strokes, not the sheet.
     */
    public void ClearCanvas(View view) {
        canvasView.clearCanvas();
    }



}
