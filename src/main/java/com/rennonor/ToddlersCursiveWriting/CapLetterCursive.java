/*
 * An activity for tracing one of 26 capital cursive letters: an index, Count, is read from saved
 * preferences and picks a tracing image, a mask and an object picture, while the child draws over
 * them on a CanvasView. Next and previous buttons move Count within 0 to 25, reload the images and
 * clear the drawing, and canvas touches are forwarded to CanvasView in gesture order. Two
 * full-screen dialogs are built once in onCreate: a parental gate that asks for the sum of two
 * numbers before opening a more-apps dialog, and an exit popup holding a rectangle banner ad that
 * the back button shows. Ad loading goes through the application object GADMaster, and clicks and
 * ad results are logged as FirebaseAnalytics events.
 */
package com.rennonor.ToddlersCursiveWriting;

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
import android.view.ViewGroup;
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

public class CapLetterCursive extends AppCompatActivity {

    private CanvasView canvasView, canvasView1, canvasView2, canvasView3;
    private Button btnback;
    Button btnmore, btnnext, btnprev;
    ImageView tvface1, tvface2, tvface3, tvface4, tvface5, tvface6, imgobj, imgletter;
    ImageView imageView17;
    ArrayList<Integer> aldrawablefront;
    ImageView d1, d2;
    Bitmap maskbitmap, results;
    private Dialog dialog;
    Dialog parentdialog;
    GADMaster app;
    Paint paint;
    /**
     * Count is the 0-based letter index: it indexes aldrawablefront directly and is raised by one
     * to build drawable names in setImage.
     */
    int no1 = 0, no2 = 0, ans = 0,Count;
    private Canvas canvas;
    private FirebaseAnalytics firebaseAnalytics;
    private String TAG = "Admob_Interstital";
    LinearLayout layAd;
    Matrix matrix;
    private EditText edans;
    AdRequest adRequestSecond;
    private LinearLayout adlayout;

    @Override
    protected void onResume() {
        // Runs on every resume; layAd is found in onCreate, which always runs before onResume.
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
        setContentView(R.layout.activity_caplettercursive);
        layAd = findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app = (GADMaster) getApplication();
        // The interstitial is shown only when the static counter on GADMaster is above 1; nothing
        // here changes that counter.
        if (GADMaster.Ads_counter > 1) {
            app.showInterstitialAd(this);
        }
        // Both dialogs are built here, before any listener that shows them is set, because the
        // more button, the exit popup and onBackPressed call show on them without a null check.
        ShowParentalDialog();
        ShowExitPopup();

        // List position maps to the letter, so index 0 holds tracing_1 and index 25 holds
        // tracing_26; the 26 entries match the 0 to 25 range kept by the next and previous
        // buttons.
        aldrawablefront = new ArrayList<>();
        aldrawablefront.add(R.drawable.cap_cursive_tracing_1);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_2);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_3);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_4);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_5);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_6);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_7);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_8);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_9);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_10);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_11);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_12);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_13);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_14);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_15);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_16);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_17);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_18);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_19);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_20);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_21);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_22);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_23);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_24);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_25);
        aldrawablefront.add(R.drawable.cap_cursive_tracing_26);

        SharedPreferences prefs = getSharedPreferences("LevelNo", MODE_PRIVATE);
        // The stored value under key "whichno" in the "LevelNo" preferences, or 0 if none is
        // saved, is used directly as the list index below.
        Count = prefs.getInt("whichno", 0);

        imageView17 = findViewById(R.id.imageView17);
        tvface1 = findViewById(R.id.textView1);
        tvface2 = findViewById(R.id.textView2);
        tvface3 = findViewById(R.id.textView3);
        tvface4 = findViewById(R.id.textView4);
        btnnext = findViewById(R.id.btnnext);
        btnprev = findViewById(R.id.btnprev);

        imgletter = findViewById(R.id.imageView);
        imgobj = findViewById(R.id.imageView2);
        btnback = findViewById(R.id.back);
        btnmore = findViewById(R.id.btnmore);
        // The button is disabled for 3000 ms after a click so quick repeat taps do not open the
        // gate again; a Runnable posted on the main looper enables it again.
        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnmore.setEnabled(false);

                new Handler(Looper.getMainLooper()).postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                btnmore.setEnabled(true);
                            }

                        }, 3000);

                Bundle moreapps_obj = new Bundle();
                moreapps_obj.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", moreapps_obj);
                parentdialog.show();
            }
        });

        // Going through onBackPressed shows the exit popup instead of closing the activity.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        canvasView = findViewById(R.id.canvas);
        d1 = findViewById(R.id.d1);
        d2 = findViewById(R.id.d2);

        // The stroke width is set before any touch reaches the canvas, then the images and the
        // tracing drawable for the saved Count are loaded.
        canvasView.setStrokeWidth(10);
        setImage();
        imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
        canvasView.clearCanvas();

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At Count 24 a tap moves to 25, the last index; at 25 the tap does nothing, so
                // the list is never read past its end.
                if (Count < 25) {
                    Count++;
                    setImage();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
                    canvasView.clearCanvas();
                }
            }
        });

        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At 0 the tap does nothing, so Count never goes below the first letter.
                if (Count > 0) {
                    Count--;
                    setImage();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
                    canvasView.clearCanvas();
                }

            }
        });

        // Returning true for every event claims the gesture, so MOVE and UP events keep arriving
        // after DOWN; other actions fall through the switch and change nothing.
        canvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float x = event.getX();
                float y = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        canvasView.onStartTouch(x, y);
                        canvasView.invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        canvasView.moveTouch(x, y);
                        canvasView.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        canvasView.upTouch();
                        canvasView.invalidate();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Resource names are built from Count plus one and looked up by name: Count 0 gives
     * "cursive_cap_mask_1" for the letter image and "alpha_1" for the object image, each in the
     * form package:drawable/name.
     */
    public void setImage() {
        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        int resId = getResources().getIdentifier(packageName + ":drawable/" + "cursive_cap_mask_" + (Count + 1), null, null);
        imgletter.setImageBitmap(
                BitmapFactory.decodeResource(getResources(),
                        resId));
        int resId1 = getResources().getIdentifier(packageName + ":drawable/" + "alpha_" + (Count + 1), null, null);
        imgobj.setImageBitmap(
                BitmapFactory.decodeResource(getResources(),
                        resId1));

    }

    /**
     * Makes a copy of d2's bitmap where every pixel covered by d1's bitmap is cut out, shows it in
     * d2 and returns it. The result is also kept in the results, maskbitmap, canvas and paint
     * fields.
     */
    private Bitmap MaskingProcess() {

        try {
            // Both image views must hold BitmapDrawables; only OutOfMemoryError is caught below,
            // so any other failure here is not handled.
            BitmapDrawable mapDrawable = (BitmapDrawable) d2.getDrawable();
            BitmapDrawable maskDrawable = (BitmapDrawable) d1.getDrawable();
            Bitmap map = mapDrawable.getBitmap();
            Bitmap mask = maskDrawable.getBitmap();

            if (map != null) {
                int w = map.getWidth();
                int h = map.getHeight();
                // The result takes the size of the map, and the mask is scaled to that same size
                // so drawing both at (0,0) lines them up pixel for pixel.
                results = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                maskbitmap = Bitmap.createScaledBitmap(mask, w, h, true);
                canvas = new Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_OUT keeps the map's pixels only where the mask is transparent and clears
                // them where the mask is opaque.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(map, 0, 0, null);
                canvas.drawBitmap(maskbitmap, 0, 0, paint);
                canvas.drawARGB(0, 51, 225, 51);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);

            }
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
        }
        // If the allocation failed, results still holds whatever it held before, and that is what
        // d2 shows and the method returns.
        d2.setImageBitmap(results);
        return results;
    }

//Parental Lock...

    void ShowParentalDialog() {
        // nextInt(20) plus one gives 1 to 20 for each number, so the answer is 2 to 40; with 7 and
        // 12 the question reads "7 + 12 = ?" and the expected answer is 19.
        no1 = new Random().nextInt(20) + 1;
        no2 = new Random().nextInt(20) + 1;
        ans = no1 + no2;

        parentdialog = new Dialog(CapLetterCursive.this, R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The gate cannot be dismissed with back or by tapping outside, so it closes only through
        // its submit or cancel button.
        parentdialog.setCancelable(false);
        parentdialog.setContentView(R.layout.parentaldialog);
        TextView tvque = parentdialog.findViewById(R.id.tvque1);
        RelativeLayout rl = parentdialog.findViewById(R.id.rlparent);
        edans = parentdialog.findViewById(R.id.edans);
        Button btnsubmit = parentdialog.findViewById(R.id.btnsubmit);
        Button btncancel = parentdialog.findViewById(R.id.btncancel);

        tvque.setText(no1 + " + " + no2 + " = ?");
        edans.setText("");

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edans.getText().toString().length() > 0) {
                    // The check compares text, so only the exact digits pass: with an answer of
                    // 19, the input "019" or " 19" is rejected.
                    if (String.valueOf(ans).equals(edans.getText().toString())) {
                        Bundle moreapps_obj = new Bundle();
                        moreapps_obj.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", moreapps_obj);
                        // The more-apps dialog opens before the gate closes. The question is not
                        // changed after a right answer, so the same sum appears the next time the
                        // gate is shown.
                        new MoreAppsDialogBox().showMoreAppDialog(CapLetterCursive.this);
                        parentdialog.dismiss();
                        edans.setText("");
                    } else {
                        Animation animShake = AnimationUtils.loadAnimation(CapLetterCursive.this, R.anim.shake);
                        rl.startAnimation(animShake);

                        edans.setText("");
                        // A wrong answer shakes the layout, clears the input and asks a new sum,
                        // so a child cannot keep trying against the same question.
                        no1 = new Random().nextInt(20) + 1;
                        no2 = new Random().nextInt(20) + 1;
                        ans = no1 + no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");
                    }
                } else {
                    // Empty input only shakes the layout and keeps the current question.
                    Animation animShake = AnimationUtils.loadAnimation(CapLetterCursive.this, R.anim.shake);
                    rl.startAnimation(animShake);
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentdialog.dismiss();
            }
        });
    }

    //Exit Popup..
    void ShowExitPopup() {
        // The exit popup is built once and the same instance is shown on each back press; it
        // cannot be cancelled, so only its buttons close it.
        dialog = new Dialog(CapLetterCursive.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cust_exitpop);
        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnmoreapp = dialog.findViewById(R.id.btnmore);


        // The medium-rectangle banner gets its ad unit id from string resources and is placed in
        // the popup's adview container, so its ad loads while the popup is still hidden.
        AdView adViewSecond = new AdView(CapLetterCursive.this);
        adViewSecond.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adViewSecond.setAdUnitId(getResources().getString(R.string.admobRectID));
        adRequestSecond = new AdRequest.Builder().build();
        adViewSecond.loadAd(adRequestSecond);
        LinearLayout adContainer = dialog.findViewById(R.id.adview);
        adViewSecond.loadAd(adRequestSecond);
        adContainer.addView(adViewSecond);

        adViewSecond.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            // A successful load is logged as a Firebase event before the base callback runs.
            @Override
            public void onAdLoaded() {
                Bundle params = new Bundle();
                params.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", params);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // The error code from the failed load is logged with the event so failures can be
                // told apart.
                Bundle params = new Bundle();
                params.putString("AdmobRectBanner_Errorcode", String.valueOf(error.getCode()));
                params.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", params);

            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling brings back the page banner that onBackPressed hid while the popup
                // was showing.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner is restored here too; LevelScreen is then started without finishing
                // this activity, which stays on the back stack.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                Intent ii = new Intent(CapLetterCursive.this, LevelScreen.class);
                startActivity(ii);
            }
        });
        btnmoreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("moreapps", "moreAppsClick");

                Bundle moreapps_obj = new Bundle();
                moreapps_obj.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", moreapps_obj);
                // The parental gate opens over the exit popup, which stays open underneath.
                parentdialog.show();
            }
        });
    }

    /**
     * super is not called, so back never closes the activity directly: it hides the page banner
     * and shows the exit popup, whose buttons decide what happens next.
     */
    @Override
    public void onBackPressed() {
        layAd.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Has the public void (View) form that an android:onClick layout attribute needs; it empties
     * all strokes on the tracing canvas.
     */
    public void ClearCanvas(View view) {
        canvasView.clearCanvas();
    }
}
