/*
 * Runs a tracing-practice screen. The index Count picks one of 26 tracing images and a matching
 * pair of letter and object images, and touches on the canvas are passed to a CanvasView for
 * drawing. The next and prev buttons move Count within 0..25, reload all three images and clear
 * the canvas. onCreate builds two reusable full-screen dialogs before any listener can show them.
 * The back action opens an exit dialog with a rectangle ad, and its yes button starts LevelScreen.
 * The more-apps buttons open a parental arithmetic check, and a correct answer opens
 * MoreAppsDialogBox.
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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Random;

public class MainActivityboth extends AppCompatActivity {

    private CanvasView canvasView1;

    private CanvasView canvasView2;

    private CanvasView canvasView3;
    private Button btnmore;
    LinearLayout layAd;
    /**
     * Zero-based index of the current item. It indexes aldrawablefront directly and supplies the
     * drawable name suffix as Count + 1. The next and prev buttons keep it between 0 and 25.
     */
    int Count;
    private Button btnback;

    private Canvas canvas;
    Paint paint;
    private CanvasView canvasView;
    /**
     * maskbitmap, results, canvas and paint are written only by MaskingProcess, which keeps its
     * last output in these fields.
     */
    Bitmap maskbitmap;

    ImageView d1, d2, imgobj;
    Bitmap results;
    ImageView imgletter;
    ArrayList<Integer> aldrawablefront;
    Matrix matrix;
    ImageView imageView17;
    Button btnnext;
    Button btnprev;
    GADMaster app;
    private FirebaseAnalytics firebaseAnalytics;
    AdRequest adRequestSecond;
    TextView tvface1, tvface2, tvface3, tvface4, tvface5, tvface6;
    private String TAG = "Admob_Interstital";

    @Override
    protected void onResume() {

        // Reloads the banner into layAd on every resume. app is assigned in onCreate, which always
        // runs before the first onResume.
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

    /**
     * Looks up two drawables by name, built from Count + 1. For example, Count 0 gives bothsim_1
     * for imgletter and alpha_1 for imgobj. getIdentifier returns 0 when no drawable has that
     * name, so the names must exist for every value from 1 to 26.
     */
    public void setImage() {
        String mDrawableName = "bothsim_" + (Count + 1);
        int resID = getResources().getIdentifier(getApplicationContext().getPackageName() + ":drawable/" + mDrawableName, null, null);
        imgletter.setImageBitmap(BitmapFactory.decodeResource(getResources(), resID));

        String mDrawableName1 = "alpha_" + (Count + 1);
        int resID1 = getResources().getIdentifier(getApplicationContext().getPackageName() + ":drawable/" + mDrawableName1, null, null);
        imgobj.setImageBitmap(BitmapFactory.decodeResource(getResources(), resID1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainboth);
        // Banner container. onBackPressed hides it, and both exit-dialog buttons make it visible
        // again.
        layAd = findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The cast throws ClassCastException unless the application class is GADMaster.
        app = (GADMaster) getApplication();
        // Only the interstitial call depends on Ads_counter; the two dialog builders below run on
        // every create.
        if (GADMaster.Ads_counter > 1)
                app.showInterstitialAd(this);
            // Both dialogs must exist before any click or back press, because the listeners and
            // onBackPressed call show() on the fields without null checks.
            ShowParentalDialog();
            ShowExitPopup();

        // Holds 26 tracing images at indices 0..25, the same range that Count is kept in.
        aldrawablefront = new ArrayList<>();
        aldrawablefront.add(R.drawable.mix_normal_tracing_1);
        aldrawablefront.add(R.drawable.mix_normal_tracing_2);
        aldrawablefront.add(R.drawable.mix_normal_tracing_3);
        aldrawablefront.add(R.drawable.mix_normal_tracing_4);
        aldrawablefront.add(R.drawable.mix_normal_tracing_5);
        aldrawablefront.add(R.drawable.mix_normal_tracing_6);
        aldrawablefront.add(R.drawable.mix_normal_tracing_7);
        aldrawablefront.add(R.drawable.mix_normal_tracing_8);
        aldrawablefront.add(R.drawable.mix_normal_tracing_9);
        aldrawablefront.add(R.drawable.mix_normal_tracing_10);
        aldrawablefront.add(R.drawable.mix_normal_tracing_11);
        aldrawablefront.add(R.drawable.mix_normal_tracing_12);
        aldrawablefront.add(R.drawable.mix_normal_tracing_13);
        aldrawablefront.add(R.drawable.mix_normal_tracing_14);
        aldrawablefront.add(R.drawable.mix_normal_tracing_15);
        aldrawablefront.add(R.drawable.mix_normal_tracing_16);
        aldrawablefront.add(R.drawable.mix_normal_tracing_17);
        aldrawablefront.add(R.drawable.mix_normal_tracing_18);
        aldrawablefront.add(R.drawable.mix_normal_tracing_19);
        aldrawablefront.add(R.drawable.mix_normal_tracing_20);
        aldrawablefront.add(R.drawable.mix_normal_tracing_21);
        aldrawablefront.add(R.drawable.mix_normal_tracing_22);
        aldrawablefront.add(R.drawable.mix_normal_tracing_23);
        aldrawablefront.add(R.drawable.mix_normal_tracing_24);
        aldrawablefront.add(R.drawable.mix_normal_tracing_25);
        aldrawablefront.add(R.drawable.mix_normal_tracing_26);
        SharedPreferences prefs = getSharedPreferences("LevelNo", Context.MODE_PRIVATE);
        // The stored value is used unchanged as a list index, so it must already lie in 0..25.
        Count = prefs.getInt("whichno", 0);
        imageView17 = findViewById(R.id.imageView17);
        tvface1 = findViewById(R.id.textView1);
        tvface2 = findViewById(R.id.textView2);
        tvface3 = findViewById(R.id.textView3);
        tvface4 = findViewById(R.id.textView4);
        tvface5 = findViewById(R.id.textView5);
        tvface6 = findViewById(R.id.textView6);
        btnnext = findViewById(R.id.btnnext);
        btnprev = findViewById(R.id.btnprev);
        imgletter = findViewById(R.id.imageView);
        imgobj = findViewById(R.id.imageView2);

        btnmore = findViewById(R.id.btnmore);

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disables the button and re-enables it 3000 ms later on the main looper, so
                // repeated taps within that time open no second dialog.
                btnmore.setEnabled(false);

                Handler handler = new Handler(Looper.getMainLooper());

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        btnmore.setEnabled(true);
                    }
                }, 3000);

                Bundle params = new Bundle();
                params.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);
                // Shows the parental check; the more-apps dialog opens only after a correct sum
                // there.
                parentdialog.show();
            }
        });
        btnback = findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the on-screen back button through onBackPressed, so it shows the exit
                // dialog instead of finishing the activity.
                onBackPressed();
            }
        });
        canvasView = findViewById(R.id.canvas);
        d1 = findViewById(R.id.d1);

        d2 = findViewById(R.id.d2);
        canvasView.setStrokeWidth(10.0F);
        setImage();


        // Shows the first tracing image for the stored index and starts with an empty canvas; each
        // navigation tap repeats these steps.
        imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
        canvasView.clearCanvas();
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The upper bound is 25, the last list index. For example, Count 24 becomes 25 and
                // shows mix_normal_tracing_26 and bothsim_26, while a tap at 25 changes nothing.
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
                // The lower bound 0 keeps Count a valid index; a tap at 0 does nothing.
                if (Count > 0) {
                    Count--;

                    setImage();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
                    canvasView.clearCanvas();
                }

            }
        });

        // Passes down, move and up coordinates to canvasView and calls invalidate to request a
        // redraw. Returning true for every event, including the first down, is what makes Android
        // deliver the later move and up events of the same gesture. Other actions, such as cancel,
        // are consumed without being passed on.
        canvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                switch (motionEvent.getAction()) {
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
     * Uses d2's bitmap as the source and d1's bitmap, scaled to the source size, as the mask. With
     * DST_OUT, each result pixel keeps the source colour and its alpha is multiplied by one minus
     * the mask alpha. For example, a fully opaque mask pixel makes the result pixel transparent,
     * and a transparent mask pixel leaves the source pixel unchanged. Both drawables must be
     * BitmapDrawable or the casts throw. On OutOfMemoryError, results keeps its previous value,
     * which may be null, and that value is still set on d2 and returned.
     */
    private Bitmap MaskingProcess() {
        try {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) d2.getDrawable();
            BitmapDrawable bitmapDrawable1 = (BitmapDrawable) d1.getDrawable();
            Bitmap bitmapsrc = bitmapDrawable.getBitmap();  //bitmap source image
            Bitmap bitmapmask = bitmapDrawable1.getBitmap(); //bitmap to be used as mask
            if (bitmapsrc != null) {
                int w = bitmapsrc.getWidth();
                int h = bitmapsrc.getHeight();
                results = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                //scaling mask image

                maskbitmap = Bitmap.createScaledBitmap(bitmapmask, w, h, true);
                canvas = new Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(bitmapsrc, 0, 0, null);
                canvas.drawBitmap(maskbitmap, 0, 0, paint);
                canvas.drawARGB(0, 51, 225, 51);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        d2.setImageBitmap(results);
        return results;
    }

    /**
     * Exit dialog, built once by ShowExitPopup and shown by onBackPressed.
     */
    private Dialog dialog;

    void ShowExitPopup() {
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Non-cancelable, so neither the back key nor a touch outside closes it; only the yes and
        // no buttons dismiss it.
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.cust_exitpop);

        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnMore = dialog.findViewById(R.id.btnmore);
        LinearLayout maRLyt = dialog.findViewById(R.id.adview);
        // A new rectangle ad view is created each time this builder runs and is added into the
        // dialog's adview container.
        AdView mAdViewRect = new AdView(this);
        mAdViewRect.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdViewRect.setAdUnitId(getResources().getString(R.string.admobRectID));
        adRequestSecond = new AdRequest.Builder().build();
        mAdViewRect.loadAd(adRequestSecond);

        mAdViewRect.loadAd(adRequestSecond);

        maRLyt.addView(mAdViewRect);

        // Logs each load success and each failure code to Firebase Analytics. The listener is
        // attached after loadAd has been called.
        mAdViewRect.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Bundle params = new Bundle();
                params.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", params);

                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Bundle params = new Bundle();
                params.putString("AdmobRectBanner_Errorcode", String.valueOf(loadAdError.getCode()));
                params.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", params);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        // Restores the banner that onBackPressed hid, then closes the dialog and stays on this
        // screen.
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        // Restores the banner, closes the dialog and starts LevelScreen. This activity is not
        // finished here, so it stays on the back stack.
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                Intent tn = new Intent(MainActivityboth.this, LevelScreen.class);
                startActivity(tn);
            }
        });

        // Opens the parental check over the exit dialog, which stays showing underneath.
        btnMore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.v("moreapps", "moreAppsClick");
                Bundle params = new Bundle();
                params.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);

                parentdialog.show();
            }
        });
    }


    @Override
    public void onBackPressed() {

        // Hides the banner while the exit dialog is up; either dialog button makes it visible
        // again.
        layAd.setVisibility(View.GONE);
        dialog.show();
    }

    int no1 = 0;
    int no2 = 0;
    int ans = 0;
    Dialog parentdialog;
    private EditText edans;

    /**
     * Builds the parental gate once. Each operand is nextInt(20) + 1, so it lies in 1..20 and the
     * sum lies in 2..40. For example, 7 + 12 shows "7 + 12 = ?" and expects the text "19". The
     * answer is compared as a string, so input such as "019" counts as wrong. An empty answer only
     * shakes the layout. A wrong answer shakes it, clears the input and draws a new question. A
     * correct answer logs the event, opens MoreAppsDialogBox, dismisses the dialog and clears the
     * input, but keeps the same numbers for the next showing.
     */
    void ShowParentalDialog() {
        no1 = new Random().nextInt(20) + 1;
        no2 = new Random().nextInt(20) + 1;
        ans = no1 + no2;

        parentdialog = new Dialog(this, R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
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
                    if (String.valueOf(ans).equals(edans.getText().toString())) {
                        Bundle params = new Bundle();
                        params.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);
                        MoreAppsDialogBox MorePermDialog1 = new MoreAppsDialogBox();
                        MorePermDialog1.showMoreAppDialog(MainActivityboth.this);
                        parentdialog.dismiss();
                        edans.setText("");
                    } else {
                        Animation shake =
                                AnimationUtils.loadAnimation(MainActivityboth.this, R.anim.shake);
                        rl.startAnimation(shake);
                        edans.setText("");

                        no1 = new Random().nextInt(20) + 1;
                        no2 = new Random().nextInt(20) + 1;
                        ans = no1 + no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");
                    }
                } else {
                    Animation shake =
                            AnimationUtils.loadAnimation(MainActivityboth.this, R.anim.shake);
                    rl.startAnimation(shake);
                }
            }
        });

        // Cancel only dismisses the dialog; the current question and any typed text stay for the
        // next showing.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentdialog.dismiss();
            }
        });
    }

    /**
     * Takes a View parameter, which is the signature that an android:onClick handler in a layout
     * needs; it clears the drawing without changing Count.
     */
    public void ClearCanvas(View v) {
        canvasView.clearCanvas();
    }

}
