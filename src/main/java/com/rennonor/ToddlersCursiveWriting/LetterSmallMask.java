/*
 * Shows one of 26 small-letter tracing screens, each built from a front and a back Scratchview1
 * placed in two RelativeLayouts, plus a letter image and a picture image chosen by the same index.
 * The index Count starts from the "whichno" value saved under the "LevelNo" preferences and moves
 * within 0–25 with the next and previous buttons. Every move tears down both scratch views,
 * rebuilds them and then refreshes the two images through setImage. A back press opens a
 * full-screen exit dialog that holds a medium rectangle ad. The "more" buttons open a parental
 * gate that asks a random sum before the more-apps dialog appears, and Firebase Analytics records
 * these taps and ad loads.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.app.Dialog;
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
import android.util.DisplayMetrics;
import android.util.Log;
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Random;

public class LetterSmallMask extends AppCompatActivity {
    /**
     * Containers for the two scratch layers; each holds exactly one scratch view at a time because
     * every rebuild removes the old view before adding the new one.
     */
    RelativeLayout rlfront,rlback;
    /**
     * Replaced rather than reused whenever the letter changes or the canvas is cleared; only the
     * front one ever receives setStrokeWidth.
     */
    Scratchview1 scratchViewfront, scratchViewback;

    Button btnprev,btnnext;
    private Button btnback,btnmore;
    TextView tvface1, tvface2, tvface3, tvface4, tvface5, tvface6;
    private EditText edans;
    private CanvasView canvasView,canvasView1, canvasView2, canvasView3;
    private Canvas canvas ;
    /**
     * Built once in ShowParentalDialog and shared by both more-apps buttons; onCreate builds it
     * before wiring either button, so show is never called on null.
     */
    Dialog parentdialog;

    /**
     * no1 and no2 are the parental-gate addends and ans is their sum; Count is the zero-based
     * letter index shared by the lists, setImage and the navigation buttons; strokewidth is passed
     * to every new front scratch view.
     */
    int no1 = 0, no2 = 0, ans = 0, Count, strokewidth = 4;
    Paint paint;
    Bitmap results,maskbitmap;
    ImageView d1,d2,imgletter,imgobj;
    private Dialog dialog;
    Matrix matrix;
    LinearLayout layAd;

    /**
     * Parallel lists of 26 drawable ids where position i in each belongs to the same letter, so
     * both must keep the same length and order for Count to pick matching pairs.
     */
    ArrayList<Integer> aldrawablefront,aldrawableback;

    //Admob
    private String TAG = "Admob_Interstital";
    /**
     * The application object, cast in onCreate; onResume depends on it having been set there.
     */
    GADMaster app;
    AdRequest adRequestSecond;

    @Override
    protected void onResume() {

        // onCreate has already assigned app and layAd by the time this runs, and the load repeats
        // on every resume, not only the first.
        app.loadAd(layAd);
        super.onResume();
    }

    // Firebase Instance
    private FirebaseAnalytics firebaseAnalytics;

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
        setContentView(R.layout.activity_smalllettermask);
        // Ad container whose visibility onBackPressed and the exit dialog buttons toggle.
        layAd = findViewById(R.id.imageView3);

        // Firebase Analytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The interstitial is requested only when the shared static counter is 2 or more.
        app = (GADMaster) getApplication();
        if (GADMaster.Ads_counter>1) {
            app.showInterstitialAd(LetterSmallMask.this);
        }
        rlback = findViewById(R.id.rlback);
        rlfront = findViewById(R.id.rltop);

        aldrawablefront = new ArrayList<Integer>();
        aldrawableback = new ArrayList<Integer>();

        // Added in order so that index 0 holds singlesmall_1_back and index 25 holds
        // singlesmall_26_back.
        aldrawableback.add(R.drawable.singlesmall_1_back);
        aldrawableback.add(R.drawable.singlesmall_2_back);
        aldrawableback.add(R.drawable.singlesmall_3_back);
        aldrawableback.add(R.drawable.singlesmall_4_back);
        aldrawableback.add(R.drawable.singlesmall_5_back);
        aldrawableback.add(R.drawable.singlesmall_6_back);
        aldrawableback.add(R.drawable.singlesmall_7_back);
        aldrawableback.add(R.drawable.singlesmall_8_back);
        aldrawableback.add(R.drawable.singlesmall_9_back);
        aldrawableback.add(R.drawable.singlesmall_10_back);
        aldrawableback.add(R.drawable.singlesmall_11_back);
        aldrawableback.add(R.drawable.singlesmall_12_back);
        aldrawableback.add(R.drawable.singlesmall_13_back);
        aldrawableback.add(R.drawable.singlesmall_14_back);
        aldrawableback.add(R.drawable.singlesmall_15_back);
        aldrawableback.add(R.drawable.singlesmall_16_back);
        aldrawableback.add(R.drawable.singlesmall_17_back);
        aldrawableback.add(R.drawable.singlesmall_18_back);
        aldrawableback.add(R.drawable.singlesmall_19_back);
        aldrawableback.add(R.drawable.singlesmall_20_back);
        aldrawableback.add(R.drawable.singlesmall_21_back);
        aldrawableback.add(R.drawable.singlesmall_22_back);
        aldrawableback.add(R.drawable.singlesmall_23_back);
        aldrawableback.add(R.drawable.singlesmall_24_back);
        aldrawableback.add(R.drawable.singlesmall_25_back);
        aldrawableback.add(R.drawable.singlesmall_26_back);

        // Same order as the back list, so index 0 holds singlesmall_1 and pairs with
        // singlesmall_1_back.
        aldrawablefront.add(R.drawable.singlesmall_1);
        aldrawablefront.add(R.drawable.singlesmall_2);
        aldrawablefront.add(R.drawable.singlesmall_3);
        aldrawablefront.add(R.drawable.singlesmall_4);
        aldrawablefront.add(R.drawable.singlesmall_5);
        aldrawablefront.add(R.drawable.singlesmall_6);
        aldrawablefront.add(R.drawable.singlesmall_7);
        aldrawablefront.add(R.drawable.singlesmall_8);
        aldrawablefront.add(R.drawable.singlesmall_9);
        aldrawablefront.add(R.drawable.singlesmall_10);
        aldrawablefront.add(R.drawable.singlesmall_11);
        aldrawablefront.add(R.drawable.singlesmall_12);
        aldrawablefront.add(R.drawable.singlesmall_13);
        aldrawablefront.add(R.drawable.singlesmall_14);
        aldrawablefront.add(R.drawable.singlesmall_15);
        aldrawablefront.add(R.drawable.singlesmall_16);
        aldrawablefront.add(R.drawable.singlesmall_17);
        aldrawablefront.add(R.drawable.singlesmall_18);
        aldrawablefront.add(R.drawable.singlesmall_19);
        aldrawablefront.add(R.drawable.singlesmall_20);
        aldrawablefront.add(R.drawable.singlesmall_21);
        aldrawablefront.add(R.drawable.singlesmall_22);
        aldrawablefront.add(R.drawable.singlesmall_23);
        aldrawablefront.add(R.drawable.singlesmall_24);
        aldrawablefront.add(R.drawable.singlesmall_25);
        aldrawablefront.add(R.drawable.singlesmall_26);


        // Both dialogs are built here, before any button that shows them is wired, and are kept
        // for the life of the activity; onBackPressed assumes dialog is already set.
        ShowParentalDialog();
        ShowExitPopup();

        SharedPreferences datapreference = getSharedPreferences("LevelNo", MODE_PRIVATE);
        // Defaults to 0 when nothing is saved. The value indexes the 26-entry lists directly, so
        // it must lie in 0–25 or the get calls below throw IndexOutOfBoundsException.
        Count = datapreference.getInt("whichno", 0);

        tvface1 = findViewById(R.id.textView1);
        tvface2 = findViewById(R.id.textView2);
        tvface3 = findViewById(R.id.textView3);
        tvface4 = findViewById(R.id.textView4);
        tvface5 = findViewById(R.id.textView5);
        tvface6 = findViewById(R.id.textView6);


        btnnext = findViewById(R.id.btnnext);
        btnprev = findViewById(R.id.btnprev);

        imgletter=findViewById(R.id.imageView);
        imgobj=findViewById(R.id.imageView2);

        btnmore =findViewById(R.id.btnmore);
        btnmore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // Disabling the button for 3000 ms on the main looper stops rapid taps from
                // logging the event and calling show again; the posted Runnable re-enables it
                // whether or not the gate is still open.
                btnmore.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnmore.setEnabled(true);
                    }
                }, 3000);
                Bundle bundle = new Bundle();
                bundle.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);
                parentdialog.show();
            }
        });


        btnback =findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                    onBackPressed();
            }
        });


        // Each view gets the drawable at the current Count from its own list, front with 0 and
        // back with 1 as the third argument.
        scratchViewfront = new Scratchview1(this,aldrawablefront.get(Count),0);
        scratchViewback = new Scratchview1(this,aldrawableback.get(Count),1);

        // Only the front view gets the stroke width of 4.
        scratchViewfront.setStrokeWidth(strokewidth);

        rlfront.addView(scratchViewfront);
        rlback.addView(scratchViewback);

        scratchViewfront.setRevealListener(new Scratchview1.IRevealListener() {
            @Override
            public void onRevealPercentChangedListener(Scratchview1 scratchView, float percent) {
                // Called on each change of the reveal value; only values at or above 0.50 are
                // logged, so 0.49 logs nothing and 0.50 logs.
                if(percent >= 0.50){
                    Log.d("Reveal Percentage", "onRevealPercentChangedListener: "+percent);
                }
            }

            @Override
            public void onRevealed(Scratchview1 scratchView) {

            }

        });

        // Loads the letter and picture for the starting Count after the scratch views are in
        // place.
        setImage();

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The bound 25 keeps Count inside the 26-entry lists: from 24 a tap moves to
                    // 25, and from 25 nothing happens.
                    if(Count<25) {
                        Count++;
                        // The old views are removed before the new ones are added, so the layouts
                        // never hold two stacked scratch views, and the new views start from their
                        // stored drawables with nothing scratched.
                        rlfront.removeView(scratchViewfront);
                        rlback.removeView(scratchViewback);
                        scratchViewfront = new Scratchview1(LetterSmallMask.this,aldrawablefront.get(Count),0);
                        scratchViewback = new Scratchview1(LetterSmallMask.this,aldrawableback.get(Count),1);
                        scratchViewfront.setStrokeWidth(strokewidth);
                        rlfront.addView(scratchViewfront);
                        rlback.addView(scratchViewback);
                        setImage();
                    }
            }
        });
        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Stops at 0, matching the next button's upper bound, and otherwise repeats
                    // the same rebuild for the lower index.
                    if(Count>0){
                        Count--;
                        rlfront.removeView(scratchViewfront);
                        rlback.removeView(scratchViewback);
                        scratchViewfront = new Scratchview1(LetterSmallMask.this,aldrawablefront.get(Count),0);
                        scratchViewback = new Scratchview1(LetterSmallMask.this,aldrawableback.get(Count),1);
                        scratchViewfront.setStrokeWidth(strokewidth);
                        rlfront.addView(scratchViewfront);
                        rlback.addView(scratchViewback);
                        setImage();
                    }
            }
        });

}

/**
 * Resolves resources by name from Count+1, so Count 0 loads drawable small_1 into imgletter and
 * alpha_1 into imgobj; the small_N and alpha_N names must exist for 1–26 to match the 26 scratch
 * pairs.
 */
public void setImage(){
    String packageName = getApplicationContext().getPackageName();
    int resId = getResources().getIdentifier(packageName + ":drawable/small_" + (Count + 1), null, null);
    imgletter.setImageBitmap(BitmapFactory.decodeResource(getResources(),resId));
    int resId1 = getResources().getIdentifier(packageName + ":drawable/alpha_" + (Count + 1), null, null);
    imgobj.setImageBitmap(BitmapFactory.decodeResource(getResources(),resId1));
}

    /**
     * Composites two bitmaps into a new ARGB_8888 canvas: the bitmap from d2 is drawn plainly,
     * then the one from d1 with DST_OUT, which keeps the first image only where the second is
     * transparent. The result replaces d2's image, centered without scaling.
     */
    public void makeMaskImage(ImageView image){
        BitmapDrawable drawable1 = (BitmapDrawable) d2.getDrawable();
        BitmapDrawable drawable2 = (BitmapDrawable) d1.getDrawable();
        Bitmap b1 = drawable1.getBitmap();
        Bitmap b2 = drawable2.getBitmap();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        System.out.println("Width :" + width + " : "+height);


        Bitmap bmOverlay;

        // The canvas size follows the screen width in pixels: 720 gives 1000x1000, 1080 gives
        // 1500x1500, 1150 gives 1200x800 and 1440 gives 1800x1750, while exactly 1200 falls to the
        // final 1000x1000 branch.
        if(width<800) {
            bmOverlay = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        }else if(width<1100){
            bmOverlay = Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888);
        }else if(width<1200){
            bmOverlay = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        }else if(width>1200){
            bmOverlay = Bitmap.createBitmap(1800, 1750, Bitmap.Config.ARGB_8888);
        }else{
            bmOverlay = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Both bitmaps are drawn at the top-left corner without scaling, so any part beyond the
        // chosen canvas size is cut off.
        canvas.drawBitmap(b1, 0, 0, null);
        canvas.drawBitmap(b2, 0, 0, paint);
        paint.setXfermode(null);
        d2.setImageBitmap(bmOverlay);
        d2.setScaleType(ImageView.ScaleType.CENTER);
    }

    /**
     * Performs the same DST_OUT composite as makeMaskImage, but its size table has no 1800x1750
     * step, so every width of 1200 or more gets 1000x1000, and the result goes into d1 instead of
     * d2.
     */
    private Bitmap MaskingProcess() {
        BitmapDrawable drawable1 = (BitmapDrawable) d2.getDrawable();
        BitmapDrawable drawable2 = (BitmapDrawable) d1.getDrawable();
        Bitmap b1 = drawable1.getBitmap();
        Bitmap b2 = drawable2.getBitmap();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        System.out.println("Width :" + width + " : "+height);


        Bitmap bmOverlay;

        if(width<800) {
            bmOverlay = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        }else if(width<1100){
            bmOverlay = Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888);
        }else if(width<1200){
            bmOverlay = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        }else{
            bmOverlay = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(b1, 0, 0, null);
        canvas.drawBitmap(b2, 0, 0, paint);
        paint.setXfermode(null);

        d1.setImageBitmap(bmOverlay);

        return results;
    }

    /**
     * Builds the exit dialog once, and onBackPressed only shows it. Because it is not cancelable,
     * it closes only through its yes or no buttons, and both make layAd visible again after
     * onBackPressed hid it.
     */
    void ShowExitPopup(){

        // custom dialog
        dialog = new Dialog(LetterSmallMask.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cust_exitpop);

        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnmore = dialog.findViewById(R.id.btnmore);

        //rectangle banner
        LinearLayout rectLayout = dialog.findViewById(R.id.adview);
        // The rectangle ad is created and loaded while the dialog is built, before the user ever
        // presses back, so it can already be loaded when the dialog first shows.
        AdView rectAd = new AdView(this);
        rectAd.setAdSize(AdSize.MEDIUM_RECTANGLE);

        rectAd.setAdUnitId(getResources().getString(R.string.admobRectID));
        adRequestSecond = new AdRequest.Builder().build();
        rectAd.loadAd(adRequestSecond);

        rectAd.loadAd(adRequestSecond);
        rectLayout.addView(rectAd);

        // Load results go to analytics: success is logged with a fixed method name, failure with
        // the numeric error code turned into a string.
        rectAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Firebase Analytics
                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", bundle);
                super.onAdLoaded();


            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Firebase Analytics
                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Errorcode", String.valueOf(adError.getCode()));
                bundle.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", bundle);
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

        // No only closes the dialog and leaves the user on the current letter.
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();

            }
        });
        // Yes restores the ad container, closes the dialog and then starts LevelScreen.
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                startActivity(new Intent(LetterSmallMask.this,LevelScreen.class));
            }
        });

        // This is the dialog's own more button, a separate view from the activity's btnmore field,
        // and it has no 3-second lockout.
        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("moreapps", "moreAppsClick");

                Bundle bundle = new Bundle();
                bundle.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);
                parentdialog.show();
            }
        });

    }


     @Override
     public void onBackPressed() {
         // Hides the ad container while the exit dialog is up, and the dialog buttons make it
         // visible again. The default back handling is not called, so a back press alone never
         // closes the activity.
         layAd.setVisibility(View.GONE);
         dialog.show();

    }

    /**
     * Each addend is 1–20 because nextInt(20) returns 0–19, so the answer is 2–40; for example 7
     * and 12 show "7 + 12 = ?" and need exactly "19".
     */
    void ShowParentalDialog() {
        // custom dialog
        no1 = new Random().nextInt(20) + 1;
        no2 = new Random().nextInt(20) + 1;
        ans = no1 + no2;

        parentdialog = new Dialog(LetterSmallMask.this, R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        parentdialog.setCancelable(false);
        parentdialog.setContentView(R.layout.parentaldialog);
        // Kept final so the submit listener can rewrite the question and shake the layout after a
        // wrong answer.
        final TextView tvque = parentdialog.findViewById(R.id.tvque1);
        final RelativeLayout layout = parentdialog.findViewById(R.id.rlparent);

        edans = parentdialog.findViewById(R.id.edans);
        final Button btnsubmit = parentdialog.findViewById(R.id.btnsubmit);
        Button btncancel = parentdialog.findViewById(R.id.btncancel);

        tvque.setText(no1 + " + " + no2 + " = ?");
        edans.setText("");

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edans.getText().toString().length() > 0) {
                    // Compares text rather than numbers, so "019" or "19 " is rejected even though
                    // it equals the sum numerically.
                    if (String.valueOf(ans).equals(edans.getText().toString())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);
                        // On success the more-apps dialog opens and the field is cleared, but no
                        // new sum is drawn, so the next opening asks the same question.
                        MoreAppsDialogBox moreApps = new MoreAppsDialogBox();
                        moreApps.showMoreAppDialog(LetterSmallMask.this);
                        parentdialog.dismiss();
                        edans.setText("");
                    } else {

                        // A wrong answer shakes the layout, clears the field and draws a new sum,
                        // so each retry faces a fresh question.
                        Animation animationb = AnimationUtils.loadAnimation(LetterSmallMask.this, R.anim.shake);

                        layout.startAnimation(animationb);
                        edans.setText("");
                        no1 = new Random().nextInt(20) + 1;
                        no2 = new Random().nextInt(20) + 1;
                        ans = no1 + no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");
                    }
                } else {
                    // Empty input only shakes the layout; the question and its answer stay
                    // unchanged.
                    Animation animationb = AnimationUtils.loadAnimation(LetterSmallMask.this, R.anim.shake);
                    layout.startAnimation(animationb);
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the gate but leaves the current question and any typed text in
                // place for the next opening.
                parentdialog.dismiss();
            }
        });

    }

    //clear onclick
    public void ClearCanvas(View v) {
        // Rebuilds both scratch views for the same Count, dropping everything scratched so far;
        // setImage is not called because the letter is unchanged. The public signature with a
        // single View parameter is the form that an android:onClick layout attribute calls.
        rlfront.removeView(scratchViewfront);
        rlback.removeView(scratchViewback);
        scratchViewfront = new Scratchview1(this,aldrawablefront.get(Count),0);
        scratchViewback = new Scratchview1(this,aldrawableback.get(Count),1);
        scratchViewfront.setStrokeWidth(strokewidth);
        rlfront.addView(scratchViewfront);
        rlback.addView(scratchViewback);

    }


}
