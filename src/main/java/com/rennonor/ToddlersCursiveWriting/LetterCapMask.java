/*
 * Runs a screen for tracing capital letters one at a time, with a banner ad, an exit popup and a
 * more-apps dialog behind a parental question. onCreate fills two parallel lists of 26 front and
 * back drawable ids and reads the starting index from the "LevelNo" preferences. It places one
 * front and one back Scratchview1 into two layouts and shows the matching letter and picture
 * images. The next and previous buttons and ClearCanvas replace both scratch views for the current
 * index. The system back button and the on-screen back button open the exit popup, and every
 * more-apps button first shows the addition question.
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

public class LetterCapMask extends AppCompatActivity {

    private String TAG = "Robin";
    Dialog parentdialog;
    /**
     * Operands and expected sum of the parental question; ShowParentalDialog sets them and each
     * wrong answer sets them again, so only the sum of the question on screen is accepted.
     */
    int no1 = 0, no2 = 0, ans = 0;
    private EditText edans;
    ImageView imgletter, imgobj;
    ImageView imgline;
    private Canvas canvas;
    private CanvasView canvasView;
    private CanvasView canvasView1;
    private CanvasView canvasView2;
    private CanvasView canvasView3;
    Button btnnext, btnprev;
    /**
     * Count is the zero-based index into both drawable lists, and the next and previous buttons
     * keep it within 0..25; strokewidth is applied only to each new front scratch view.
     */
    int Count,strokewidth=4;
    Matrix matrix;
    Bitmap maskbitmap;
    Paint paint;
    Bitmap results;
    ImageView d1, d2;
    /**
     * Parallel lists: index i of the front list and index i of the back list belong to the same
     * letter, so both must keep the same order and length.
     */
    ArrayList<Integer> aldrawablefront;
    ArrayList<Integer> aldrawableback;
    Scratchview1 scratchViewfront,scratchViewback;
    RelativeLayout rlback,rlfront;
    private Button btnmore,btnback;
    TextView tvface1,tvface2,tvface3,tvface4,tvface5,tvface6;
    private Dialog dialog;
    LinearLayout layAd;
    AdRequest adRequestSecond;
    private FirebaseAnalytics firebaseAnalytics;
    GADMaster app;

    @Override
    protected void onResume() {
        // Each time the activity returns to the foreground, the banner container is reloaded
        // through the application object. app is assigned in onCreate, which always runs before
        // the first onResume.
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
        setContentView(R.layout.activity_capletter);
        layAd = findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app = (GADMaster) getApplication();
        // The interstitial is requested only when the static counter on GADMaster is above 1; with
        // 0 or 1 nothing is shown here.
        if (GADMaster.Ads_counter > 1)
        {
            app.showInterstitialAd(this);
        }
        Log.d("DATA", "onCreate: "+GADMaster.adscounter);
        rlback = findViewById(R.id.rlback);
        rlfront = findViewById(R.id.rltop);
        aldrawablefront=new ArrayList<>();
        aldrawableback=new ArrayList<>();
        // Entry i holds singlecap_(i+1)_back, so index 0 is the first letter and index 25 the
        // last, matching the front list built below.
        aldrawableback.add(R.drawable.singlecap_1_back);
        aldrawableback.add(R.drawable.singlecap_2_back);
        aldrawableback.add(R.drawable.singlecap_3_back);
        aldrawableback.add(R.drawable.singlecap_4_back);
        aldrawableback.add(R.drawable.singlecap_5_back);
        aldrawableback.add(R.drawable.singlecap_6_back);
        aldrawableback.add(R.drawable.singlecap_7_back);
        aldrawableback.add(R.drawable.singlecap_8_back);
        aldrawableback.add(R.drawable.singlecap_9_back);
        aldrawableback.add(R.drawable.singlecap_10_back);
        aldrawableback.add(R.drawable.singlecap_11_back);
        aldrawableback.add(R.drawable.singlecap_12_back);
        aldrawableback.add(R.drawable.singlecap_13_back);
        aldrawableback.add(R.drawable.singlecap_14_back);
        aldrawableback.add(R.drawable.singlecap_15_back);
        aldrawableback.add(R.drawable.singlecap_16_back);
        aldrawableback.add(R.drawable.singlecap_17_back);
        aldrawableback.add(R.drawable.singlecap_18_back);
        aldrawableback.add(R.drawable.singlecap_19_back);
        aldrawableback.add(R.drawable.singlecap_20_back);
        aldrawableback.add(R.drawable.singlecap_21_back);
        aldrawableback.add(R.drawable.singlecap_22_back);
        aldrawableback.add(R.drawable.singlecap_23_back);
        aldrawableback.add(R.drawable.singlecap_24_back);
        aldrawableback.add(R.drawable.singlecap_25_back);
        aldrawableback.add(R.drawable.singlecap_26_back);

        aldrawablefront.add(R.drawable.singlecap_1);
        aldrawablefront.add(R.drawable.singlecap_2);
        aldrawablefront.add(R.drawable.singlecap_3);
        aldrawablefront.add(R.drawable.singlecap_4);
        aldrawablefront.add(R.drawable.singlecap_5);
        aldrawablefront.add(R.drawable.singlecap_6);
        aldrawablefront.add(R.drawable.singlecap_7);
        aldrawablefront.add(R.drawable.singlecap_8);
        aldrawablefront.add(R.drawable.singlecap_9);
        aldrawablefront.add(R.drawable.singlecap_10);
        aldrawablefront.add(R.drawable.singlecap_11);
        aldrawablefront.add(R.drawable.singlecap_12);
        aldrawablefront.add(R.drawable.singlecap_13);
        aldrawablefront.add(R.drawable.singlecap_14);
        aldrawablefront.add(R.drawable.singlecap_15);
        aldrawablefront.add(R.drawable.singlecap_16);
        aldrawablefront.add(R.drawable.singlecap_17);
        aldrawablefront.add(R.drawable.singlecap_18);
        aldrawablefront.add(R.drawable.singlecap_19);
        aldrawablefront.add(R.drawable.singlecap_20);
        aldrawablefront.add(R.drawable.singlecap_21);
        aldrawablefront.add(R.drawable.singlecap_22);
        aldrawablefront.add(R.drawable.singlecap_23);
        aldrawablefront.add(R.drawable.singlecap_24);
        aldrawablefront.add(R.drawable.singlecap_25);
        aldrawablefront.add(R.drawable.singlecap_26);
        // Both dialogs are built here, before any click handler can call parentdialog.show() or
        // dialog.show(); if these calls ran later, a tap could reach a null field.
        ShowParentalDialog();
        ShowExitPopup();
        SharedPreferences sp = getSharedPreferences("LevelNo", Context.MODE_PRIVATE);
        // The saved index defaults to 0 and must lie in 0..25, because aldrawablefront.get(Count)
        // below throws IndexOutOfBoundsException for any other value.
        Count = sp.getInt("whichno", 0);
        tvface1 = findViewById(R.id.textView1);
        tvface2 = findViewById(R.id.textView2);
        tvface3 = findViewById(R.id.textView3);
        tvface4 = findViewById(R.id.textView4);
        tvface5 = findViewById(R.id.textView5);
        tvface6 = findViewById(R.id.textView6);

        btnnext=findViewById(R.id.btnnext);
        btnprev=findViewById(R.id.btnprev);
        imgletter = findViewById(R.id.imageView);
        imgobj = findViewById(R.id.imageView2);
        imgline = findViewById(R.id.imageView4);
        // The third argument is 0 for the front view and 1 for the back view; only the front view
        // gets the stroke width.
        scratchViewfront = new Scratchview1(this, aldrawablefront.get(Count),0);
        scratchViewback = new Scratchview1(this, aldrawableback.get(Count),1);
        scratchViewfront.setStrokeWidth(strokewidth);
        rlfront.addView(scratchViewfront);
        rlback.addView(scratchViewback);
        Context context = getApplicationContext();
        String packg=context.getPackageName();
        // Resource names are one-based while Count is zero-based, so Count 0 looks up
        // letter_cap_1. The full "package:drawable/name" string lets getIdentifier run without
        // separate type and package arguments.
        int imageKey = getResources().getIdentifier(packg+":drawable/letter_cap_"+(Count+1),null,null);
        Bitmap letterImage = BitmapFactory.decodeResource(getResources(),imageKey);
        imgletter.setImageBitmap(letterImage);

        // The picture image uses the same one-based number, so it always matches the letter shown
        // above it.
        int imageKey1 = getResources().getIdentifier(packg+":drawable/alpha_"+(Count+1), null, null);
        Bitmap objImage = BitmapFactory.decodeResource(getResources(), imageKey1);
        imgobj.setImageBitmap(objImage);

        // This listener is attached only to the first front view; the views built later by the
        // next, previous and clear actions get no listener. It only logs once the reported value
        // reaches 0.5 or more.
        scratchViewfront.setRevealListener(new Scratchview1.IRevealListener() {
            @Override
            public void onRevealed(Scratchview1 scratchView) {

            }

            @Override
            public void onRevealPercentChangedListener(Scratchview1 scratchView, float percent) {
                if (percent >= 0.5) {
                    Log.d("Reveal Percentage", "onRevealPercentChangedListener: "+percent);

                }
            }
        });


        btnmore=findViewById(R.id.btnmore);
        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is disabled for 3000 ms and then turned back on by a main-looper
                // handler, so taps during that window do nothing.
                btnmore.setEnabled(false);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {

                        btnmore.setEnabled(true);

                    }
                }, 3000);

                Bundle params1 = new Bundle();
                params1.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params1);

                // This shows the addition question, not the app list itself; the list opens only
                // after a correct answer in ShowParentalDialog.
                parentdialog.show();
            }
        });

        btnback=findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the tap through onBackPressed makes the on-screen button act like system
                // back: the banner is hidden and the exit popup is shown.
                onBackPressed();

            }
        });


        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 25 is the last index of the 26-entry lists, so a tap at 25 does nothing. From
                // 24, the index becomes 25 and the code loads letter_cap_26 and alpha_26.
                if (Count<25) {
                    Count++;
                    // The old views are removed before the new ones are added, so each layout
                    // holds one scratch view. Because the views are newly built, each letter
                    // starts with a blank drawing.
                    rlfront.removeView(scratchViewfront);
                    rlback.removeView(scratchViewback);
                    scratchViewfront = new Scratchview1(LetterCapMask.this, aldrawablefront.get(Count),0);
                    scratchViewback = new Scratchview1(LetterCapMask.this, aldrawableback.get(Count),1);
                    scratchViewfront.setStrokeWidth(strokewidth);
                    rlfront.addView(scratchViewfront);
                    rlback.addView(scratchViewback);
                    Context context = getApplicationContext();
                    String packg=context.getPackageName();
                    int imageKey = getResources().getIdentifier(packg+":drawable/letter_cap_"+(Count+1), null, null);
                    Bitmap letterImage = BitmapFactory.decodeResource(getResources(), imageKey);
                    imgletter.setImageBitmap(letterImage);

                    int imageKey1 = getResources().getIdentifier(packg+":drawable/alpha_"+(Count+1), null, null);
                    Bitmap objImage = BitmapFactory.decodeResource(getResources(), imageKey1);
                    imgobj.setImageBitmap(objImage);

                }
            }
        });

        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the floor; at 0 a tap changes nothing. From 1, the index becomes 0
                // and the code reloads letter_cap_1 and alpha_1.
                if (Count>0) {

                    Count--;
                    rlfront.removeView(scratchViewfront);
                    rlback.removeView(scratchViewback);
                    scratchViewfront = new Scratchview1(LetterCapMask.this, aldrawablefront.get(Count),0);
                    scratchViewback = new Scratchview1(LetterCapMask.this, aldrawableback.get(Count),1);
                    scratchViewfront.setStrokeWidth(strokewidth);
                    rlfront.addView(scratchViewfront);
                    rlback.addView(scratchViewback);
                    Context context = getApplicationContext();
                    String packg=context.getPackageName();
                    int imageKey = getResources().getIdentifier(packg+":drawable/letter_cap_"+(Count+1), null, null);
                    Bitmap letterImage = BitmapFactory.decodeResource(getResources(), imageKey);
                    imgletter.setImageBitmap(letterImage);

                    int imageKey1 = getResources().getIdentifier(packg+":drawable/alpha_"+(Count+1), null, null);
                    Bitmap objImage = BitmapFactory.decodeResource(getResources(), imageKey1);
                    imgobj.setImageBitmap(objImage);

                }
            }
        });
    }
    /**
     * Draws d2's bitmap onto a new canvas, then draws d1's bitmap over it with DST_OUT, which cuts
     * d1's opaque shape out of d2's image. The result replaces d2's image and is centered. The
     * measured screen size is only printed.
     */
    public void makeMaskImage(ImageView imgv) {

        // ***********Merge two drawable into bitmap**************
        BitmapDrawable dr = (BitmapDrawable) d2.getDrawable();
        BitmapDrawable dr1 = (BitmapDrawable) d1.getDrawable();
        Bitmap bitmap = dr.getBitmap();
        Bitmap bitmap2 = dr1.getBitmap();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        System.out.println("Width :" + width + " : " + height);
        // The canvas is a fixed 400 by 400 pixels, so any part of d2's bitmap beyond that area is
        // clipped.
        Bitmap bitmap3 = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bitmap3);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // DST_OUT keeps the destination scaled by one minus the source alpha. A fully opaque d1
        // pixel clears that spot, a fully transparent one leaves it unchanged, and half alpha
        // halves it.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mCanvas.drawBitmap(bitmap, 0, 0, null);
        mCanvas.drawBitmap(bitmap2, 0, 0, mPaint);

        // Clearing the transfer mode leaves the paint as a plain paint if anything else uses it
        // later.
        mPaint.setXfermode(null);

        d2.setImageBitmap(bitmap3);
        d2.setScaleType(ImageView.ScaleType.CENTER);
    }
    /**
     * Performs the same cut-out as makeMaskImage, but sizes the canvas to d1's bitmap and places
     * the result into d1 instead of d2.
     */
    private Bitmap MaskingProcess() {

        // ***********Merge two drawable into bitmap**************
        BitmapDrawable dr = (BitmapDrawable) d2.getDrawable();
        BitmapDrawable dr1 = (BitmapDrawable) d1.getDrawable();
        Bitmap bitmap = dr.getBitmap();
        Bitmap bitmap2 = dr1.getBitmap();
        // Because the size comes from d1's bitmap, any part of d2's bitmap outside d1's width and
        // height is clipped.
        Bitmap bitmap3 = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(bitmap3);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        mCanvas.drawBitmap(bitmap, 0, 0, null);
        mCanvas.drawBitmap(bitmap2, 0, 0, mPaint);

        mPaint.setXfermode(null);
        d1.setImageBitmap(bitmap3);
        return results;
    }

    void ShowExitPopup() {

        // The exit popup is built once and fills the screen. Since it cannot be cancelled, only
        // its yes and no buttons close it.
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Build the popup by inflating an .xml file
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cust_exitpop);

        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnmoreapps=dialog.findViewById(R.id.btnmore);
        LinearLayout adview = dialog.findViewById(R.id.adview);
        // A medium-rectangle banner is created in code with the unit id from a string resource and
        // added to the popup's adview container.
        AdView adView = new AdView(this);
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        adView.setAdSize(adSize);
        adView.setAdUnitId(getResources().getString(R.string.admobRectID));
        AdRequest adRequest = new AdRequest.Builder().build();
        adRequestSecond = adRequest;
        adView.loadAd(adRequest);
        adView.loadAd(adRequestSecond);
        adview.addView(adView);

        // The listener only reports load success, or failure with its numeric code as a string, to
        // Firebase Analytics.
        adView.setAdListener(new AdListener() {
            public void onAdClicked() {
            }
            public void onAdClosed() {
            }
            public void onAdFailedToLoad(LoadAdError errorCode) {
                Bundle params1 = new Bundle();
                params1.putString("AdmobRectBanner_Errorcode", String.valueOf(errorCode.getCode()));
                params1.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", params1);

            }
            public void onAdLoaded() {
                Bundle params1 = new Bundle();
                params1.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", params1);

                super.onAdLoaded();

            }
            public void onAdOpened() {
            }
        });


        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the main banner again, which onBackPressed hid before opening this popup.
                layAd.setVisibility(View.VISIBLE);

                dialog.dismiss();
            }
        });
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);

                dialog.dismiss();
                // Opens LevelScreen after dismissing the popup; this activity is not finished
                // here.
                startActivity(new Intent(LetterCapMask.this, LevelScreen.class));
            }
        });

        // The more-apps button in the popup also goes through the parental question. It leaves the
        // main banner hidden because it does not dismiss the popup.
        btnmoreapps.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // The main banner stays hidden while the popup is open; only the yes and no buttons make
        // it visible again.
        layAd.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Rebuilds both scratch views for the current Count, which erases the drawing. The index and
     * the letter and picture images stay as they are.
     */
    public void ClearCanvas(View v)
    {
        rlfront.removeView(scratchViewfront);
        rlback.removeView(scratchViewback);
        scratchViewfront = new Scratchview1(LetterCapMask.this, aldrawablefront.get(Count),0);
        scratchViewback = new Scratchview1(LetterCapMask.this, aldrawableback.get(Count),1);
        scratchViewfront.setStrokeWidth(strokewidth);
        rlfront.addView(scratchViewfront);
        rlback.addView(scratchViewback);


    }
    // Builds the addition question that gates the more-apps dialog
    void ShowParentalDialog() {
        // nextInt(20) + 1 gives 1..20 for each operand, so ans ranges from 2 to 40. For example, 7
        // and 13 show "7 + 13 = ?" and expect "20".
        Random r = new Random();
        no1 = r.nextInt(20) + 1;
        Random r1 = new Random();
        no2 = r1.nextInt(20) + 1;
        ans = no1 + no2;
        parentdialog = new Dialog(LetterCapMask.this, R.style.Theme_Dialog);

        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Build the popup by inflating an .xml file
        parentdialog.setCancelable(false);
        // Because the dialog cannot be cancelled, only a correct submit or the cancel button
        // closes it.
        parentdialog.setContentView(R.layout.parentaldialog);

        final TextView tvque = parentdialog.findViewById(R.id.tvque1);
        final RelativeLayout rl = parentdialog.findViewById(R.id.rlparent);
        edans = parentdialog.findViewById(R.id.edans);
        Button btnsubmit = parentdialog.findViewById(R.id.btnsubmit);
        Button btncancel = parentdialog.findViewById(R.id.btncancel);
        tvque.setText(no1 + " + " + no2 + " = ?");
        edans.setText("");
        btnsubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input only shakes the layout and keeps the same question. Otherwise the
                // text must match String.valueOf(ans) exactly, so for ans 20, "020" or " 20"
                // counts as wrong.
                if (edans.getText().toString().length() > 0) {
                    // A correct answer opens the more-apps dialog and logs the same event name as
                    // btnmore.
                    if (String.valueOf(ans).equals(edans.getText().toString())) {
                        Bundle params = new Bundle();
                        params.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);

                        // A new MoreAppsDialogBox is created on each correct answer and shown over
                        // this activity.
                        MoreAppsDialogBox MoreApps_view = new MoreAppsDialogBox();
                        MoreApps_view.showMoreAppDialog(LetterCapMask.this);

                        parentdialog.dismiss();
                        // The answer field is cleared but the question is not changed, so the same
                        // sum is asked the next time the dialog opens.
                        edans.setText("");
                    } else {

                        // A wrong answer shakes the layout, clears the field and draws new
                        // operands. ans is replaced as well, so the old sum no longer passes.
                        Animation shakeAnimation = AnimationUtils.loadAnimation(LetterCapMask.this,
                                R.anim.shake);
                        rl.startAnimation(shakeAnimation);
                        edans.setText("");
                        Random r = new Random();
                        no1 = r.nextInt(20) + 1;
                        Random r1 = new Random();
                        no2 = r1.nextInt(20) + 1;
                        ans = no1 + no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");
                    }
                } else {

                    Animation shakeAnimation = AnimationUtils.loadAnimation(LetterCapMask.this,
                            R.anim.shake);
                    rl.startAnimation(shakeAnimation);

                }
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; the question and any typed text stay for the
                // next time it is shown.
                parentdialog.dismiss();

            }
        });

    }

}
