/*
 * Runs a tracing screen for 26 levels, where Count picks one front/back drawable pair from two
 * parallel lists and also names the letter and object images that setImage loads. Count starts
 * from the "whichno" value in the "LevelNo" preferences and changes only through the next and
 * previous buttons. Each change, and ClearCanvas, removes both Scratchview1 views and adds fresh
 * ones so that the current level starts unmarked. Dialogs are built once in onCreate: a sum
 * question that guards the more-apps dialog, and an exit popup holding a rectangle ad. Two helpers
 * composite a mask over an image with PorterDuff DST_OUT.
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

public class BothSmallMask extends AppCompatActivity {
    /**
     * Parallel lists: index i of the front list and index i of the back list belong to the same
     * level, so valid indexes run from 0 to 25.
     */
    ArrayList<Integer> aldrawableback,aldrawablefront;
    TextView tvface1,tvface2,tvface3,tvface4,tvface5,tvface6;
    Button btnnext,btnprev,btnmore,btnback;
    ImageView imgletter,imgobj;
    /**
     * Zero-based level index shared by every handler; the resource names in setImage use Count+1,
     * so Count 0 loads the images numbered 1.
     */
    int Count;
    /**
     * Operands of the parental sum question, each from 1 to 20, so ans is always between 2 and 40.
     */
    int no1=0, no2=0, ans=0;
    String PACKAGE_NAME;
    EditText edans;
    private Dialog dialog;
    RelativeLayout rlback, rlfront;
    AdRequest adRequestSecond;
    ImageView d1,d2;
    Bitmap results;
    Bitmap maskbitmap;
    private Canvas canvas;
    Paint paint;
    LinearLayout layAd;
    Matrix matrix;
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Applied only to the front scratch view, and applied again each time that view is rebuilt.
     */
    int strokewidth=4;
    private String TAG = "Admob_Interstital";
    Dialog parentdialog;
    GADMaster app;
    Scratchview1 scratchViewback,scratchViewfront;
    private CanvasView canvasView;
    private CanvasView canvasView1;
    private CanvasView canvasView2;
    private CanvasView canvasView3;
    @Override
    protected void onResume() {
        // The banner is requested again on every resume, into the same layAd container that
        // onBackPressed hides.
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
        setContentView(R.layout.activity_bothsimplemask);
        PACKAGE_NAME = getPackageName();
        // layAd is the banner container; it is hidden while the exit popup shows and made visible
        // again by either popup button.
        layAd = this.findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app = (GADMaster)getApplication();
        // The interstitial is shown only when the shared counter is above 1; nothing in this class
        // changes that counter.
        if (GADMaster.Ads_counter > 1) {
            app.showInterstitialAd(this);
        }
        rlback = findViewById(R.id.rlback);
        rlfront = findViewById(R.id.rltop);

        aldrawablefront = new ArrayList<>();
        aldrawableback = new ArrayList<>();
        aldrawableback.add(R.drawable.both_simple_1_back);
        aldrawableback.add(R.drawable.both_simple_2_back);
        aldrawableback.add(R.drawable.both_simple_3_back);
        aldrawableback.add(R.drawable.both_simple_4_back);
        aldrawableback.add(R.drawable.both_simple_5_back);
        aldrawableback.add(R.drawable.both_simple_6_back);
        aldrawableback.add(R.drawable.both_simple_7_back);
        aldrawableback.add(R.drawable.both_simple_8_back);
        aldrawableback.add(R.drawable.both_simple_9_back);
        aldrawableback.add(R.drawable.both_simple_10_back);
        aldrawableback.add(R.drawable.both_simple_11_back);
        aldrawableback.add(R.drawable.both_simple_12_back);
        aldrawableback.add(R.drawable.both_simple_13_back);
        aldrawableback.add(R.drawable.both_simple_14_back);
        aldrawableback.add(R.drawable.both_simple_15_back);
        aldrawableback.add(R.drawable.both_simple_16_back);
        aldrawableback.add(R.drawable.both_simple_17_back);
        aldrawableback.add(R.drawable.both_simple_18_back);
        aldrawableback.add(R.drawable.both_simple_19_back);
        aldrawableback.add(R.drawable.both_simple_20_back);
        aldrawableback.add(R.drawable.both_simple_21_back);
        aldrawableback.add(R.drawable.both_simple_22_back);
        aldrawableback.add(R.drawable.both_simple_23_back);
        aldrawableback.add(R.drawable.both_simple_24_back);
        aldrawableback.add(R.drawable.both_simple_25_back);
        aldrawableback.add(R.drawable.both_simple_26_back);

        aldrawablefront.add(R.drawable.both_simple_1);
        aldrawablefront.add(R.drawable.both_simple_2);
        aldrawablefront.add(R.drawable.both_simple_3);
        aldrawablefront.add(R.drawable.both_simple_4);
        aldrawablefront.add(R.drawable.both_simple_5);
        aldrawablefront.add(R.drawable.both_simple_6);
        aldrawablefront.add(R.drawable.both_simple_7);
        aldrawablefront.add(R.drawable.both_simple_8);
        aldrawablefront.add(R.drawable.both_simple_9);
        aldrawablefront.add(R.drawable.both_simple_10);
        aldrawablefront.add(R.drawable.both_simple_11);
        aldrawablefront.add(R.drawable.both_simple_12);
        aldrawablefront.add(R.drawable.both_simple_13);
        aldrawablefront.add(R.drawable.both_simple_14);
        aldrawablefront.add(R.drawable.both_simple_15);
        aldrawablefront.add(R.drawable.both_simple_16);
        aldrawablefront.add(R.drawable.both_simple_17);
        aldrawablefront.add(R.drawable.both_simple_18);
        aldrawablefront.add(R.drawable.both_simple_19);
        aldrawablefront.add(R.drawable.both_simple_20);
        aldrawablefront.add(R.drawable.both_simple_21);
        aldrawablefront.add(R.drawable.both_simple_22);
        aldrawablefront.add(R.drawable.both_simple_23);
        aldrawablefront.add(R.drawable.both_simple_24);
        aldrawablefront.add(R.drawable.both_simple_25);
        aldrawablefront.add(R.drawable.both_simple_26);



        // Both dialogs must exist before any button or back press can call show() on them, so they
        // are built here, before the listeners are attached.
        ShowParentalDialog();
        ShowExitPopup();
        SharedPreferences pref=getSharedPreferences("LevelNo",MODE_PRIVATE);
        // Defaults to level 0. A stored value outside 0..25 would make the get(Count) calls below
        // throw IndexOutOfBoundsException.
        Count=pref.getInt("whichno",0);
        tvface1=findViewById(R.id.textView1);
        tvface2=findViewById(R.id.textView2);
        tvface3=findViewById(R.id.textView3);
        tvface4=findViewById(R.id.textView4);
        tvface5=findViewById(R.id.textView5);
        tvface6=findViewById(R.id.textView6);

        btnnext=findViewById(R.id.btnnext);
        btnprev=findViewById(R.id.btnprev);
        btnmore=findViewById(R.id.btnmore);

        imgletter=findViewById(R.id.imageView);
        imgobj=findViewById(R.id.imageView2);
        btnback=findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Front and back views get the same level's drawable with flags 0 and 1. Both are added
        // after the layouts' existing children, so they are drawn over them.
        scratchViewfront = new Scratchview1(this,aldrawablefront.get(Count),0);
        scratchViewback = new Scratchview1(this,aldrawableback.get(Count),1);
        scratchViewfront.setStrokeWidth(strokewidth);
        rlfront.addView(scratchViewfront);
        rlback.addView(scratchViewback);

        // Loads the static images for the same Count that the scratch views were just built with.
        setImage();



        // Reveal progress is only logged; reaching any percentage never advances the level or
        // calls setImage.
        scratchViewfront.setRevealListener(new Scratchview1.IRevealListener() {
            @Override
            public void onRevealed(Scratchview1 scratchView) {
            }

            @Override
            public void onRevealPercentChangedListener(Scratchview1 scratchView, float percent) {
                // percent is compared as a fraction, so a value of 0.62 is logged and 0.3 is not.
                if (percent >= 0.5) {
                    Log.d("Reveal Percentage", "onRevealPercentChangedListener: " + percent);
                }
            }
        });

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View aView) {
                // Block repeated taps for three seconds
                btnmore.setEnabled(false);
                // The Runnable is posted on the main looper, so re-enabling the button runs on the
                // UI thread after 3000 ms.
                Handler handler=new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnmore.setEnabled(true);
                    }
                },3000);
                Bundle parms = new Bundle();
                parms.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", parms);
                // Opens the sum question first; the more-apps dialog appears only after a correct
                // answer.
                parentdialog.show();
            }
        });


        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // 25 is the last index of the 26-entry lists: from 24 the button moves to 25, and
                // at 25 it does nothing.
                if(Count<25)
                {
                    Count+=1;
                    // The old pair is removed before the new pair is added, so each layout holds
                    // exactly one scratch view after a level change.
                    rlfront.removeView(scratchViewfront);
                    rlback.removeView(scratchViewback);
                    scratchViewfront = new Scratchview1(BothSmallMask.this,aldrawablefront.get(Count),0);
                    scratchViewback = new Scratchview1(BothSmallMask.this,aldrawableback.get(Count),1);
                    scratchViewfront.setStrokeWidth(strokewidth);
                    rlfront.addView(scratchViewfront);
                    rlback.addView(scratchViewback);
                    setImage();

                }

            }
        });
        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Mirrors the next button: at level 0 the tap is ignored, so Count never goes
                // below zero.
                if(Count>0)
                {
                    Count-=1;
                    rlfront.removeView(scratchViewfront);
                    rlback.removeView(scratchViewback);
                    scratchViewfront = new Scratchview1(BothSmallMask.this,aldrawablefront.get(Count),0);
                    scratchViewback = new Scratchview1(BothSmallMask.this,aldrawableback.get(Count),1);
                    scratchViewfront.setStrokeWidth(strokewidth);
                    rlfront.addView(scratchViewfront);
                    rlback.addView(scratchViewback);
                    setImage();
                }

            }
        });


    }
    /**
     * Looks up the images by name at run time. For example, Count 2 resolves "bothsim_3" for
     * imgletter and "alpha_3" for imgobj.
     */
    public void setImage()
    {
        String packageName = getApplicationContext().getPackageName();
        int rid = getResources().getIdentifier(packageName + ":drawable/" + "bothsim_" + (Count+1), null, null);
        imgletter.setImageBitmap(BitmapFactory.decodeResource(getResources(), rid));


        rid = getResources().getIdentifier(packageName + ":drawable/" + "alpha_"+ (Count+1), null, null);
        imgobj.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                rid));


    }
    /**
     * Takes the bottom image from d2 and the mask from d1, composites them onto a new canvas sized
     * by screen width, and puts the result back into d2.
     */
    public void makeMaskImage(ImageView i1)
    {

        BitmapDrawable bitmapDrawable2=(BitmapDrawable)d2.getDrawable();
        BitmapDrawable bitmapDrawable1=(BitmapDrawable)d1.getDrawable();
        Bitmap bottomImage = bitmapDrawable2.getBitmap();
        Bitmap mask_bitmap =bitmapDrawable1.getBitmap();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int heightD = dm.heightPixels;
        int widthD = dm.widthPixels;
        Bitmap bitmap=null;
        System.out.println("Width :"+widthD+" : "+heightD);
        // The canvas size depends on display width. 720 px gives 1000x1000, 1080 gives 1500x1500,
        // 1150 gives 1300x1200 and 1440 gives 1800x1750. A width of exactly 1200 matches none of
        // the ranges and takes the final 1000x1000 branch.
        if(widthD<800)
            bitmap = Bitmap.createBitmap(1000,1000, Bitmap.Config.ARGB_8888);
        else if(widthD<1100)
            bitmap = Bitmap.createBitmap(1500,1500, Bitmap.Config.ARGB_8888);
        else if(widthD<1200)
            bitmap = Bitmap.createBitmap(1300,1200, Bitmap.Config.ARGB_8888);
        else if(widthD>1200)
            bitmap = Bitmap.createBitmap(1800,1750, Bitmap.Config.ARGB_8888);
        else
            bitmap = Bitmap.createBitmap(1000,1000, Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // DST_OUT cuts the mask's shape out of the bottom image
        paint.setXfermode (new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // The order is required: the bottom image is drawn plainly first, and then the mask is
        // drawn with DST_OUT, which erases destination pixels wherever the mask is opaque. With
        // the order swapped, there would be nothing underneath for the mask to cut.
        canvas1.drawBitmap(bottomImage, 0, 0, null);
        canvas1.drawBitmap(mask_bitmap, 0, 0, paint);

        // Clears the transfer mode on this local Paint, so nothing drawn later with it is still
        // cut out.
        paint.setXfermode(null);

        // CENTER shows the composed bitmap at its own pixel size, without scaling it to the view.
        d2.setImageBitmap(bitmap);
        d2.setScaleType(ImageView.ScaleType.CENTER);
    }



    /**
     * Performs the same DST_OUT compositing as makeMaskImage, but sizes the output to the mask
     * bitmap, so any part of the bottom image beyond the mask's width or height is dropped. The
     * composed bitmap is placed into d1; the value returned is the results field.
     */
    private Bitmap MaskingProcess()
    {

        BitmapDrawable bitmapDrawable2=(BitmapDrawable)d2.getDrawable();
        BitmapDrawable bitmapDrawable1=(BitmapDrawable)d1.getDrawable();
        Bitmap bottomImage = bitmapDrawable2.getBitmap();
        Bitmap mask_bitmap =bitmapDrawable1.getBitmap();

        Bitmap bitmap = Bitmap.createBitmap(mask_bitmap.getWidth(),mask_bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // DST_OUT cuts the mask's shape out of the bottom image
        paint.setXfermode (new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        canvas.drawBitmap(bottomImage, 0, 0, null);
        canvas.drawBitmap(mask_bitmap, 0, 0, paint);

        paint.setXfermode(null);

        d1.setImageBitmap(bitmap);

        return results;
    }




    void ShowParentalDialog()
    {
        Random ra=new Random();
        // nextInt(20)+1 yields 1 to 20. For example, 7 and 13 give ans 20 and the question "7 + 13
        // = ?".
        no1=ra.nextInt(20)+1;
        ra=new Random();
        no2=ra.nextInt(20)+1;
        ans=no1+no2;

        parentdialog=new Dialog(this,R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        // Back presses and outside taps cannot close the question; only the submit and cancel
        // buttons dismiss it.
        parentdialog.setCancelable(false);

        parentdialog.setContentView(R.layout.parentaldialog);
        TextView tvque=parentdialog.findViewById(R.id.tvque1);
        final RelativeLayout rl=parentdialog.findViewById(R.id.rlparent);
        edans=parentdialog.findViewById(R.id.edans);
        Button btnsubmit=parentdialog.findViewById(R.id.btnsubmit);
        Button btncancel=parentdialog.findViewById(R.id.btncancel);

        tvque.setText(no1+" + "+no2+" = ?");
        edans.setText("");
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty answer only shakes the dialog and keeps the same question.
                if(edans.getText().toString().length()>0)
                {
                    // Compares text, not numbers: "20" matches ans 20, but " 20" or "020" do not.
                    if(String.valueOf(ans).equals(edans.getText().toString()))
                    {
                        Bundle parms = new Bundle();
                        parms.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", parms);
                        // After a correct answer the more-apps dialog opens and the field is
                        // cleared. The question is not regenerated, so the same sum appears the
                        // next time the dialog opens.
                        new MoreAppsDialogBox().showMoreAppDialog(BothSmallMask.this);
                        parentdialog.dismiss();
                        edans.setText("");
                    }
                    else
                    {
                        Animation shake = AnimationUtils.loadAnimation(BothSmallMask.this, R.anim.shake);
                        rl.startAnimation(shake);
                        edans.setText("");
                        // A wrong answer shakes the layout and draws a new pair of numbers, so a
                        // retry has to solve a different sum.
                        Random ra1 = new Random();
                        no1 = ra1.nextInt(20) + 1;
                        no2 = ra1.nextInt(20) + 1;
                        ans = no1 + no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");
                    }
                }
                else
                {
                    Animation shake= AnimationUtils.loadAnimation(BothSmallMask.this, R.anim.shake);
                    rl.startAnimation(shake);
                }

            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the dialog; the current question and ans stay as they are.
                parentdialog.dismiss();

            }
        });


    }


    /**
     * Builds the exit popup once, and requests its medium rectangle ad during onCreate rather than
     * when the popup is first shown.
     */
    void ShowExitPopup()
    {
        dialog=new Dialog(this,R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.cust_exitpop);
        Button btnyes=dialog.findViewById(R.id.btnyes);
        Button btnno=dialog.findViewById(R.id.btnno);
        Button btnmoreapp=dialog.findViewById(R.id.btnmore);

        LinearLayout adrect=dialog.findViewById(R.id.adview);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getResources().getString(R.string.admobRectID));

        adRequestSecond = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequestSecond);
        adView.loadAd(adRequestSecond);
        adrect.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Bundle parms = new Bundle();
                parms.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", parms);

                // Analytics logs one event for each ad load; failures are logged with their error
                // code as a string.
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Code to be executed when an ad request fails.
                Bundle parms1 = new Bundle();
                parms1.putString("AdmobRectBanner_Errorcode", String.valueOf(adError.getCode()));
                parms1.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", parms1);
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


        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both popup buttons restore the banner container that onBackPressed hid.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();


            }
        });
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                // Opens LevelScreen on top; this activity is not finished here, so it stays in the
                // back stack.
                startActivity(new Intent(BothSmallMask.this,LevelScreen.class));
            }
        });

        btnmoreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Log.v("moreapps", "moreAppsClick");
                Bundle parms = new Bundle();
                parms.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", parms);
                // The more-apps button inside the exit popup also goes through the parental
                // question, and the exit popup stays open beneath it.
                parentdialog.show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The system back action never leaves directly; it hides the banner and asks for
        // confirmation through the exit popup.
        layAd.setVisibility(View.GONE);
        dialog.show();
    }




    /**
     * Restarts the current level by rebuilding both scratch views for the same Count. setImage is
     * not called because the static images do not change. Its single View parameter is the form a
     * layout android:onClick handler requires.
     */
    public void ClearCanvas(View v)
    {
        rlfront.removeView(scratchViewfront);
        rlback.removeView(scratchViewback);
        scratchViewfront = new Scratchview1(BothSmallMask.this,aldrawablefront.get(Count),0);
        scratchViewback = new Scratchview1(BothSmallMask.this,aldrawableback.get(Count),1);
        scratchViewfront.setStrokeWidth(strokewidth);
        rlfront.addView(scratchViewfront);
        rlback.addView(scratchViewback);

    }
    public void  MoreAppClick(View v)
    {

    }
}
