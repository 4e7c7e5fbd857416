/*
 * Shows one of 26 small cursive letter screens, where the index Count picks a matching pair of
 * drawables for a front and a back Scratchview1, each placed in its own layout, plus two reference
 * images loaded by name. onCreate restores Count from shared preferences, fills the drawable
 * lists, builds the parental-check dialog and the exit dialog, and wires next, previous and clear
 * actions. Each of those actions removes both views and recreates them for the current index. A
 * random sum question gates the more-apps dialog, and a back press opens an exit popup that
 * carries a rectangle ad. Analytics events are logged on more-apps clicks and on the rectangle
 * ad's load outcome.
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

public class CursiveLetterSmallMask extends AppCompatActivity {
    /**
     * rlfront holds the front view and rlback the back view; every navigation removes the old view
     * from its layout before adding the new one, so each layout keeps one view.
     */
    RelativeLayout rlfront,rlback;
    Scratchview1 scratchViewfront,scratchViewback;
    private Canvas canvas;
    private CanvasView canvasView, canvasView1,canvasView2 ,canvasView3;
    Paint paint;
    private EditText edans;
    private Dialog dialog;
    Dialog parentdialog;
    private Button btnback, btnmore;
    ArrayList<Integer> aldrawablefront;
    ArrayList<Integer> aldrawableback;
    TextView tvface1, tvface2,  tvface3, tvface4, tvface5, tvface6;
    /**
     * no1 and no2 are the two addends of the current parental question and ans is their sum;
     * ShowParentalDialog sets all three, and its submit handler replaces them after a wrong
     * answer.
     */
    int no1=0;
    int no2=0;
    int ans=0;
    /**
     * Applied only to the front view; the back view is never given a stroke width here.
     */
    int strokewidth=4;
    ImageView d1, d2,imgletter,imgobj;
    Bitmap maskbitmap, results;

    AdRequest adRequestSecond;
    LinearLayout layAd;
    GADMaster app;
    Matrix matrix;

    private String TAG = "Admob_Interstital";
    private com.google.firebase.analytics.FirebaseAnalytics firebaseAnalytics;

    Button  btnnext,btnprev;

    /**
     * Zero-based index into both drawable lists, valid from 0 to 25; setImage adds one to it when
     * it builds resource names.
     */
    int Count;
    @Override
    protected void onResume() {
        // Requests the banner into layAd on every resume, so on first launch it is requested both
        // here and in onCreate.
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
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cursivesmletter);

        layAd=findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app = (GADMaster) getApplication();
        app.loadAd(layAd);
        // Built before any button listener can run, because both more-apps buttons call
        // parentdialog.show() directly.
        ShowParentalDialog();
        ShowExitPopup();
        // The starting letter comes from the "whichno" key of the "LevelNo" preferences and
        // defaults to 0, the first letter; a stored value outside 0 to 25 would make the get calls
        // below throw IndexOutOfBoundsException.
        SharedPreferences setting = getSharedPreferences("LevelNo",MODE_PRIVATE);
        Count = setting.getInt("whichno",0);
        rlback = findViewById(R.id.rlback);
        rlfront = findViewById(R.id.rltop);

        aldrawablefront=new ArrayList<>();
        aldrawableback=new ArrayList<>();

        // Both lists are filled in the same letter order, so one index Count selects the back and
        // front drawables of the same letter.
        aldrawableback.add(R.drawable.cursive_sm_mask_1_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_2_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_3_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_4_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_5_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_6_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_7_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_8_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_9_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_10_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_11_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_12_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_13_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_14_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_15_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_16_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_17_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_18_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_19_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_20_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_21_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_22_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_23_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_24_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_25_back);
        aldrawableback.add(R.drawable.cursive_sm_mask_26_back);


        aldrawablefront.add(R.drawable.cursive_sm_mask_1);
        aldrawablefront.add(R.drawable.cursive_sm_mask_2);
        aldrawablefront.add(R.drawable.cursive_sm_mask_3);
        aldrawablefront.add(R.drawable.cursive_sm_mask_4);
        aldrawablefront.add(R.drawable.cursive_sm_mask_5);
        aldrawablefront.add(R.drawable.cursive_sm_mask_6);
        aldrawablefront.add(R.drawable.cursive_sm_mask_7);
        aldrawablefront.add(R.drawable.cursive_sm_mask_8);
        aldrawablefront.add(R.drawable.cursive_sm_mask_9);
        aldrawablefront.add(R.drawable.cursive_sm_mask_10);
        aldrawablefront.add(R.drawable.cursive_sm_mask_11);
        aldrawablefront.add(R.drawable.cursive_sm_mask_12);
        aldrawablefront.add(R.drawable.cursive_sm_mask_13);
        aldrawablefront.add(R.drawable.cursive_sm_mask_14);
        aldrawablefront.add(R.drawable.cursive_sm_mask_15);
        aldrawablefront.add(R.drawable.cursive_sm_mask_16);
        aldrawablefront.add(R.drawable.cursive_sm_mask_17);
        aldrawablefront.add(R.drawable.cursive_sm_mask_18);
        aldrawablefront.add(R.drawable.cursive_sm_mask_19);
        aldrawablefront.add(R.drawable.cursive_sm_mask_20);
        aldrawablefront.add(R.drawable.cursive_sm_mask_21);
        aldrawablefront.add(R.drawable.cursive_sm_mask_22);
        aldrawablefront.add(R.drawable.cursive_sm_mask_23);
        aldrawablefront.add(R.drawable.cursive_sm_mask_24);
        aldrawablefront.add(R.drawable.cursive_sm_mask_25);
        aldrawablefront.add(R.drawable.cursive_sm_mask_26);
       

        tvface1 = findViewById(R.id.textView1);
        tvface2 = findViewById(R.id.textView2);
        tvface3 = findViewById(R.id.textView3);
        tvface4 = findViewById(R.id.textView4);
        tvface5 = findViewById(R.id.textView5);
        tvface6 = findViewById(R.id.textView6);

        btnnext = findViewById(R.id.btnnext);
        btnprev =findViewById(R.id.btnprev);
        imgletter=findViewById(R.id.imageView);
        imgobj=findViewById(R.id.imageView2);
        
        btnback = findViewById(R.id.back);
        btnmore = findViewById(R.id.btnmore);
        btnmore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The button stays disabled until the delayed task re-enables it 3000 ms later, so
                // rapid repeated taps cannot log the event or reopen the dialog again in that
                // time.
                btnmore.setEnabled(false);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        btnmore.setEnabled(true);
                    }
                }, 3000);

                Bundle bundle = new Bundle();
                bundle.putString("MoreApps_Method","onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);

                parentdialog.show();
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
        // The front view is built with 0 as third argument and the back view with 1; every later
        // recreation keeps this same pairing.
        scratchViewfront = new Scratchview1(this, aldrawablefront.get(Count),0);
        scratchViewback = new Scratchview1(this, aldrawableback.get(Count),1);

        scratchViewfront.setStrokeWidth(strokewidth);
        rlfront.addView(scratchViewfront);
        rlback.addView(scratchViewback);

        setImage();

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // 25 is the last index of the 26-entry lists, so tapping next on the last letter
                // does nothing.
                if (Count < 25)
                {
                    Count=Count+1;
                    // The old views are removed before the new ones are added; without this, each
                    // tap would stack another view in each layout.
                    rlfront.removeView(scratchViewfront);
                    rlback.removeView(scratchViewback);
                    scratchViewfront= new Scratchview1(CursiveLetterSmallMask.this,aldrawablefront.get(Count),0);
                    scratchViewback = new Scratchview1(CursiveLetterSmallMask.this,aldrawableback.get(Count),1);


                    scratchViewfront.setStrokeWidth(strokewidth);
                    rlfront.addView(scratchViewfront);
                    rlback.addView(scratchViewback);
                    setImage();
                }
            }
        });

        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the next handler and stops at index 0, so tapping previous on the first
                // letter does nothing.
                if (Count > 0) {
                    Count = Count - 1;
                    rlfront.removeView(scratchViewfront);
                    rlback.removeView(scratchViewback);
                    scratchViewfront = new Scratchview1(CursiveLetterSmallMask.this, aldrawablefront.get(Count),0);
                    scratchViewback = new Scratchview1(CursiveLetterSmallMask.this, aldrawableback.get(Count),1);
                    scratchViewfront.setStrokeWidth(strokewidth);
                    rlfront.addView(scratchViewfront);
                    rlback.addView(scratchViewback);
                    setImage();
                 }
            }
        });
    }

    /**
     * Loads the letter and object images by building resource names from Count + 1; for example
     * Count 4 looks up "cursive_small_mask_5" and "alpha_5" in this package's drawables.
     * getIdentifier returns 0 when no drawable has that name.
     */
    public void setImage(){
        String pkgName = getApplicationContext().getPackageName();
        int resId = getResources().getIdentifier(pkgName + ":drawable/cursive_small_mask_" + (Count + 1), null, null);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),resId);
        imgletter.setImageBitmap(bitmap);

        int resId1 = getResources().getIdentifier(pkgName + ":drawable/alpha_" + (Count + 1), null, null);
        Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(),resId1);
        imgobj.setImageBitmap(bitmap1);
    }

    void ShowParentalDialog()
    {
        // Each addend is 1 to 20, so ans ranges from 2 to 40; for example 7 and 12 give the prompt
        // "7 + 12 = ?" and an expected answer of 19.
        Random r=new Random();
        int N = 20;
        no1=r.nextInt(N) + 1;
        Random r1=new Random();
        no2=r1.nextInt(20) + 1;
        ans=no1+no2;

        parentdialog = new Dialog(this, R.style.Theme_Dialog);
        parentdialog .requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog .getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        // Not cancelable, so it closes only through a correct submit or the cancel button.
        parentdialog .setCancelable(false);
        parentdialog .setContentView(R.layout.parentaldialog);

        final TextView tvque = parentdialog.findViewById(R.id.tvque1);
        final RelativeLayout rl=parentdialog.findViewById(R.id.rlparent);
        edans = parentdialog.findViewById(R.id.edans);

        Button btnsubmit = parentdialog.findViewById(R.id.btnsubmit);
        Button btncancel = parentdialog.findViewById(R.id.btncancel);

        tvque.setText(no1+" + "+no2 +" = ?");
        edans.setText("");

        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shakes the panel and keeps the same question. The check is
                // textual, so for ans 19 an entry such as "019" counts as wrong and draws a new
                // question.
                if(edans.getText().toString().length()>0)
                {
                    // The typed text is compared with the stored sum written out as text.
                    if(String.valueOf(ans).equals(edans.getText().toString()))
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("MoreApps_Method","onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);

                        // Only a correct answer reaches the more-apps dialog; the field is
                        // cleared, but the same question stays shown until a wrong answer replaces
                        // it.
                        MoreAppsDialogBox moreAppsDialogBox = new MoreAppsDialogBox();
                        moreAppsDialogBox.showMoreAppDialog(CursiveLetterSmallMask.this);

                        parentdialog.dismiss();
                        edans.setText("");
                    }
                    else
                    {
                        Animation shake = AnimationUtils.loadAnimation(CursiveLetterSmallMask.this, R.anim.shake);
                        rl.startAnimation(shake);
                        edans.setText("");
                        // A wrong answer replaces no1, no2 and ans and rewrites the prompt, so
                        // guesses cannot be repeated against one question.
                        Random r=new Random();
                        int N = 20;
                        no1=r.nextInt(N) + 1;
                        Random r1=new Random();
                        no2=r1.nextInt(20) + 1;
                        ans=no1+no2;

                        tvque.setText(no1+" + "+no2 +" = ?");
                    }
                }
                else
                {
                    Animation shake = AnimationUtils.loadAnimation(CursiveLetterSmallMask.this, R.anim.shake);
                    rl.startAnimation(shake);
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
    /**
     * Draws d2's bitmap first, then d1's with DST_OUT, which keeps d2's pixels scaled by one minus
     * d1's alpha, so they survive only where d1 is transparent; the result replaces d2's image,
     * centered. The pimg argument is not read, and both drawables must be BitmapDrawable or the
     * casts throw ClassCastException.
     */
    public void makeMaskImage(ImageView pimg) {
        BitmapDrawable drawable2 = (BitmapDrawable) d2.getDrawable();
        BitmapDrawable drawable1 = (BitmapDrawable) d1.getDrawable();
        Bitmap sourceBitmap = drawable2.getBitmap();
        Bitmap destBitmap = drawable1.getBitmap();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        System.out.println("Width :" + width + " : " + height);

        Bitmap maskedBitmap;

        // The output size depends on the screen width in pixels: below 800 gives 1000x1000, 800 to
        // 1099 gives 1500x1700, 1100 to 1199 gives 1300x1550, and above 1200 gives 1800x1750. A
        // width of exactly 1200 reaches the final branch and gets 1000x1000; for example a width
        // of 1080 gives 1500x1700.
        if (width < 800) {
            maskedBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        } else if (width < 1100) {
            maskedBitmap = Bitmap.createBitmap(1500, 1700, Bitmap.Config.ARGB_8888);
        } else if (width < 1200) {
            maskedBitmap = Bitmap.createBitmap(1300, 1550, Bitmap.Config.ARGB_8888);
        } else if (width > 1200) {
            maskedBitmap = Bitmap.createBitmap(1800, 1750, Bitmap.Config.ARGB_8888);
        } else {
            maskedBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(maskedBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // Both bitmaps are drawn unscaled from the top-left corner, so any part beyond the output
        // size is cropped.
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.drawBitmap(destBitmap, 0, 0, paint);
        paint.setXfermode(null);

        d2.setImageBitmap(maskedBitmap);
        d2.setScaleType(ImageView.ScaleType.CENTER);
    }
    /**
     * Performs the same DST_OUT composition as makeMaskImage, but sizes the output to d1's bitmap
     * and writes it into d1. The value returned is the results field, which this method does not
     * assign.
     */
    private Bitmap MaskingProcess() {
        {
            BitmapDrawable drawable2 = (BitmapDrawable) d2.getDrawable();
            BitmapDrawable drawable1 = (BitmapDrawable) d1.getDrawable();
            Bitmap sourceBitmap = drawable2.getBitmap();
            Bitmap destBitmap = drawable1.getBitmap();

            Bitmap maskedBitmap = Bitmap.createBitmap(destBitmap.getWidth(),
                    destBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(maskedBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

            canvas.drawBitmap(sourceBitmap, 0, 0, null);
            canvas.drawBitmap(destBitmap, 0, 0, paint);
            paint.setXfermode(null);

            d1.setImageBitmap(maskedBitmap);
        }
        return results;
    }
    void ShowExitPopup()
    {
        // Built once from onCreate and reused on every back press, which only shows it.
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cust_exitpop);
        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnmore = dialog.findViewById(R.id.btnmore);
        LinearLayout adview = dialog.findViewById(R.id.adview);
        // A medium rectangle ad is created each time the dialog is built and placed inside the
        // dialog's adview layout; its unit id comes from the admobRectID string.
        AdView mAdViewRect= new AdView(this);
        mAdViewRect.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdViewRect.setAdUnitId(getResources().getString(R.string.admobRectID));
        adRequestSecond=new AdRequest.Builder().build();
        mAdViewRect.loadAd(adRequestSecond);
        mAdViewRect.loadAd(adRequestSecond);
        adview.addView(mAdViewRect);
        // The listener only logs analytics, adding the error code as a string on failure; open,
        // click and close do nothing.
        mAdViewRect.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Method","AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", bundle);
                super.onAdLoaded();
            }
            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Errorcode",String.valueOf(i.getCode()));
                bundle.putString("AdmobRectBanner_Method","AdmobRectBannerAdsFailed");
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


        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the banner container visible again, since onBackPressed hid it before
                // showing this dialog.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                // LevelScreen is started without finishing this activity.
                Intent i = new Intent(CursiveLetterSmallMask.this, LevelScreen.class);
                startActivity(i);
            }
        });

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("moreapps", "moreAppsClick");
                Bundle bundle = new Bundle();
                bundle.putString("MoreApps_Method","onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);

                parentdialog.show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Hides the banner container while the full-screen exit dialog is showing; the yes and no
        // buttons make it visible again.
        layAd.setVisibility(View.GONE);
        dialog.show();
    }
    /**
     * Resets the current letter by replacing both views with fresh ones for the same Count.
     * setImage is not called because Count, its only input, has not changed.
     */
    public void ClearCanvas(View view)
    {
        rlfront.removeView(scratchViewfront);
        rlback.removeView(scratchViewback);
        scratchViewfront= new Scratchview1(CursiveLetterSmallMask.this,aldrawablefront.get(Count),0);
        scratchViewback = new Scratchview1(CursiveLetterSmallMask.this,aldrawableback.get(Count),1);
        scratchViewfront.setStrokeWidth(strokewidth);
        rlfront.addView(scratchViewfront);
        rlback.addView(scratchViewback);
    }
}
