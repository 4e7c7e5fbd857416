/*
 * Shows one of 20 two-part sentences with matching images and a canvas for tracing it, stepped
 * through with Previous and Next. Count indexes the parallel lists alwords and alwords1 and the
 * numbered drawables that setImage loads, and each step clears the tracing. onCreate builds the
 * parental and exit dialogs before any click can show them. The back key opens the exit popup, and
 * the more-apps buttons open a sum question that opens the more-apps dialog only on a correct
 * answer. Banners load into layAd on create and on each resume, and analytics events are logged
 * around ads and more-apps taps.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

public class NormalSentence extends AppCompatActivity {

    GADMaster app;
    ArrayList<String> alwords,alwords1;

    /**
     * Count is the zero-based index of the current sentence in both word lists; no1 and no2 are
     * the parental question's addends and ans their sum.
     */
    int Count,no1 = 0,no2 = 0,ans=0;
    private CanvasView canvasView,canvasView1,canvasView2,canvasView3;
    private Canvas canvas;
    private Button btnback;
    ImageView d1 ,d2;

    private FirebaseAnalytics firebaseAnalytics;
    private String TAG = "Admob_Interstital";
    private Dialog dialog;
    private EditText edans;
    Dialog parentdialog;
    TextView tvface1,tvface2,tvface3,tvface4,tvface5,tvface6;
    ImageView imgletter,imgobj;
    AdRequest adRequestSecond;
    Paint paint;
    Bitmap results;
    Bitmap maskbitmap;
    Matrix matrix;

    Button btnmore,btnnext,btnprev;

    LinearLayout layAd;


    @Override
    protected void onResume() {

        // Loads the banner into layAd each time the activity returns to the foreground, as well as
        // the load in onCreate.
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

    public void setImage(){

        Context context = getApplicationContext();
        String packageName = context.getPackageName();

        // Drawable names are numbered from 1 while Count starts at 0, hence Count+1. At Count 2
        // this looks up bothsim_3 by name in this package, and below sentence_3.
        int imageresource = getResources().getIdentifier(packageName+":drawable/bothsim_" + (Count+1), null, null);
        Bitmap bMap = BitmapFactory.decodeResource(getResources(),imageresource);
        imgletter.setImageBitmap(bMap);
        int imageresource1 = getResources().getIdentifier(packageName+":drawable/sentence_" + (Count+1), null, null);
        Bitmap bMap1 = BitmapFactory.decodeResource(getResources(),imageresource1);
        imgobj.setImageBitmap(bMap1);

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simplesentence);

        // layAd holds the banner; it is hidden while the exit popup shows and made visible again
        // when the popup closes.
        layAd = findViewById(R.id.imageView3);



        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app =(GADMaster) getApplication();
        app.loadAd(layAd);

        // Ads_counter is a static counter on the application class; the interstitial is requested
        // only once it exceeds 1.
        if (GADMaster.Ads_counter > 1) {
            app.showInterstitialAd(this);
        }
        // Both dialogs are built once here and only shown later; the back key and the more buttons
        // rely on dialog and parentdialog already existing.
        ShowParentalDialog();
        ShowExitPopup();

        tvface1 = findViewById(R.id.textView1);
        tvface4 = findViewById(R.id.textView4);
        btnmore = findViewById(R.id.btnmore);
        btnnext = findViewById(R.id.btnnext);
        btnprev = findViewById(R.id.btnprev);

        imgletter = findViewById(R.id.imageView);
        imgobj = findViewById(R.id.imageView2);


        btnback = findViewById(R.id.back);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // alwords holds each sentence's first part and alwords1 its second. Entries at the same
        // index form one sentence, so both lists must keep the same length and order.
        alwords = new ArrayList<>();
        alwords1 = new ArrayList<>();

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params=new Bundle();
                params.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick",params);

                // This tap only opens the parental question; the more-apps dialog itself opens
                // after a correct answer.
                parentdialog.show();


            }
        });



        alwords.add("I have");
        alwords.add("The cat");
        alwords.add("I am");
        alwords.add("I have");
        alwords.add("This is");
        alwords.add("He is");
        alwords.add("I see");
        alwords.add("My hat");
        alwords.add("I like");
        alwords.add("I read");
        alwords.add("He drinks");
        alwords.add("She is");
        alwords.add("I am");
        alwords.add("I ate");
        alwords.add("Flower");
        alwords.add("This is");
        alwords.add("I want");
        alwords.add("I am");
        alwords.add("I can");
        alwords.add("He repair");

        alwords1.add("a car");
        alwords1.add("went out");
        alwords1.add("at school");
        alwords1.add("two ears");
        alwords1.add("a book");
        alwords1.add("very late");
        alwords1.add("the bus");
        alwords1.add("is Blue");
        alwords1.add("Cats");
        alwords1.add("a Book");
        alwords1.add("Water");
        alwords1.add("beautiful");
        alwords1.add("hungry");
        alwords1.add("burger");
        alwords1.add("is red");
        alwords1.add("Santa");
        alwords1.add("food");
        alwords1.add("happy");
        alwords1.add("cook");
        alwords1.add("a car");

        canvasView        = findViewById(R.id.canvas);

        d1 = findViewById(R.id.d1);
        d2 = findViewById(R.id.d2);

        canvasView.setStrokeWidth(10f);

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Next stops at size minus 1, which is 19 for 20 entries, so Count stays in range;
                // on the last sentence the tap does nothing.
                if(Count < alwords.size() - 1) {

                    Count++;
                    setImage();


                    // Clearing removes the tracing of the previous sentence before the new images
                    // and texts appear.
                    canvasView.clearCanvas();

                    tvface1.setText(alwords.get(Count));
                    tvface4.setText(alwords1.get(Count));
                }
            }
        });

        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Previous stops at 0. Both buttons call setImage and set both text views, so
                // images and words always follow the same Count.
                if(Count  > 0) {
                    Count--;
                    setImage();


                    canvasView.clearCanvas();

                    tvface1.setText(alwords.get(Count));
                    tvface4.setText(alwords1.get(Count));
                }
            }
        });


        // Forwards each touch phase to the CanvasView's stroke methods and asks it to redraw;
        // other actions such as CANCEL are ignored.
        canvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                float eventX = event.getX();
                float eventY = event.getY();
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        canvasView.onStartTouch(eventX, eventY);


                        canvasView.invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        canvasView.moveTouch(eventX, eventY);

                        canvasView.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        canvasView.upTouch();

                        canvasView.invalidate();
                        break;

                }

                // Returning true keeps the MOVE and UP events coming after DOWN.
                return true;
            }

        });


    }

    /**
     * Builds a full-screen gate asking for the sum of two random numbers from 1 to 20, so ans
     * ranges from 2 to 40.
     */
    void ShowParentalDialog(){

        Random r = new Random();


        no1 = r.nextInt(20) + 1 ;
        no2 = r.nextInt(20)+ 1 ;
        ans = no1 + no2;

        parentdialog = new Dialog(NormalSentence.this, R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Not cancelable, so the back key cannot close it; only a correct Submit or Cancel
        // dismisses it.
        parentdialog.setCancelable(false);

        parentdialog.setContentView(R.layout.parentaldialog);

        final TextView tvque = parentdialog.findViewById(R.id.tvque1);

        RelativeLayout rl = parentdialog.findViewById(R.id.rlparent);
        edans = parentdialog.findViewById(R.id.edans);
        Button btnsub =  parentdialog.findViewById(R.id.btnsubmit);
        Button btncancel = parentdialog.findViewById(R.id.btncancel);


        tvque.setText(no1 + " + " + no2 + " = ?");

        edans.setText("");

        btnsub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shakes the layout and keeps the same question.
                if(edans.getText().toString().length() > 0) {
                    // The typed text must equal the sum's decimal string exactly: for 7 + 12 only
                    // "19" passes, while " 19" or "019" counts as wrong.
                    if (String.valueOf(ans).equals(edans.getText().toString())){

                        Bundle params=new Bundle();
                        params.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick",params);

                        MoreAppsDialogBox more = new MoreAppsDialogBox();
                        more.showMoreAppDialog(NormalSentence.this);
                        parentdialog.dismiss();
                        // The field is cleared but the numbers are kept, so the next opening asks
                        // the same question.
                        edans.setText("");

                    }else{

                        Animation shake = AnimationUtils.loadAnimation(NormalSentence.this, R.anim.shake);
                        rl.startAnimation(shake);

                        edans.setText("");
                        // A miss draws a fresh question from the Random captured by this listener,
                        // so each wrong answer shows a new sum.
                        no1 = r.nextInt(20) + 1 ;
                        no2 = r.nextInt(20)+ 1 ;
                        ans = no1 + no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");

                    }
                }else{
                    Animation shake = AnimationUtils.loadAnimation(NormalSentence.this, R.anim.shake);
                    rl.startAnimation(shake);
                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentdialog.dismiss();
            }
        });

    }

    /**
     * Cuts d1's image out of d2's. Both drawables must be BitmapDrawables or the casts throw; d1's
     * bitmap is scaled to d2's size, and the result replaces d2's image.
     */
    private Bitmap MaskingProcess() {
        try {

            BitmapDrawable d2_drawable = (BitmapDrawable)d2.getDrawable();
            BitmapDrawable d1_drawable = (BitmapDrawable)d1.getDrawable();

            Bitmap iv1  = d2_drawable.getBitmap(); //source image
            Bitmap iv2  = d1_drawable.getBitmap(); // maskimage
            if (iv1 != null) {
                int w = iv1.getWidth(), h = iv1.getHeight();
                results = Bitmap.createBitmap (w, h, Bitmap.Config.ARGB_8888);
                maskbitmap = Bitmap.createScaledBitmap(iv2, w, h, true);
                canvas = new Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_OUT clears the source where the mask is opaque and leaves it where the mask
                // is transparent; partial alpha fades it proportionally.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(iv1, 0f, 0f, null);

                canvas.drawBitmap(maskbitmap, 0f, 0f, paint);
                canvas.drawARGB(0, 0x33, 0xE1, 0x33);
                paint.setXfermode(null);

                paint.setStyle(Paint.Style.STROKE);
            }
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }

        d2.setImageBitmap(results);


        return  results;

    }



    /**
     * Builds the exit popup once: a full-screen, non-cancelable dialog with Yes, No, a more-apps
     * button and a medium-rectangle ad whose load outcome is logged to analytics.
     */
    void ShowExitPopup(){
        dialog = new Dialog(NormalSentence.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);


        dialog.setContentView(R.layout.cust_exitpop);
        Button yes =  dialog.findViewById(R.id.btnyes);
        Button no = dialog.findViewById(R.id.btnno);
        // This local shadows the activity's btnmore field, so the listener below acts on the
        // popup's own button.
        final Button btnmore = dialog.findViewById(R.id.btnmore);

        LinearLayout adcontainer = dialog.findViewById(R.id.adview);

        final AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(getResources().getString(R.string.admobRectID));
        adRequestSecond = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestSecond);
        mAdView.loadAd(adRequestSecond);
        adcontainer.addView(mAdView);


        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Bundle bndl = new Bundle();
                bndl.putString("AdmobRectBanner_Errorcode", String.valueOf(adError.getCode()));
                bndl.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", bndl);
            }

            @Override
            public void onAdLoaded() {
                Bundle bndl = new Bundle();
                bndl.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", bndl);

                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

        });



        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner hidden by onBackPressed is shown again whenever the popup closes.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();

                // Yes starts LevelScreen without finishing this activity, so it stays on the back
                // stack.
                Intent mainIntent = new Intent(NormalSentence.this , LevelScreen.class);
                startActivity(mainIntent);
            }
        });

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled and re-enabled after 3000 ms on the main looper, so
                // repeated taps within three seconds are ignored.
                btnmore.setEnabled(false);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        btnmore.setEnabled(true);
                    }
                }, 3000);

                Log.v("moreapps", "moreAppsClick");

                Bundle params=new Bundle();
                params.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick",params);

                // The parental gate opens over the exit popup, which stays showing beneath it.
                parentdialog.show();
            }
        });

    }

    @Override
    public void onBackPressed() {

        // The back key never leaves directly; it hides the banner and shows the exit popup, where
        // Yes or No decides.
        layAd.setVisibility(View.GONE);
        dialog.show();


    }



    public void ClearCanvas(View View)
    {
        // Takes a View so it can serve as a layout click handler; it only clears the tracing
        // canvas.
        canvasView.clearCanvas();
    }
}
