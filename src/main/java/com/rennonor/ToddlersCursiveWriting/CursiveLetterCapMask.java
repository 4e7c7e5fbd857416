/*
 * Runs one tracing screen for 26 capital letters: each letter gets a front and a back Scratchview1
 * layer, plus two images loaded by name. Count is the shared letter index; onCreate reads it from
 * preferences, Next and Prev move it, and the reset button keeps it. Each of these replaces both
 * layers and, except the reset, reloads the images through setImage. Two dialogs are built once in
 * onCreate and reused. The exit popup opens from the back key, and the arithmetic parental gate
 * opens from the More buttons in front of the more-apps dialog. makeMaskImage and MaskingProcess
 * use Porter-Duff DST_OUT compositing to cut a mask bitmap out of a base bitmap.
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

/**
 * Every view swap reads Count, so Count has to stay a valid index into both drawable lists, 0
 * through 25.
 */
public class CursiveLetterCapMask extends AppCompatActivity {
    /**
     * The two masking methods declare their own local maskbitmap and result variables, which hide
     * these fields inside those methods.
     */
    Bitmap maskbitmap, results;
    GADMaster app;
    LinearLayout layAd;
    TextView tvface1, tvface2, tvface3, tvface4,
            tvface5, tvface6;

    RelativeLayout rlfront, rlback;
    ImageView imgletter, imgobj, d1, d2;
    Button btnnext, btnprev;

    AdRequest adRequestSecond;
    Dialog parentdialog;
    private EditText edans;

    private FirebaseAnalytics firebaseAnalytics;

    Matrix matrix;
    Paint paint;

    private CanvasView canvasView, canvasView1, canvasView2, canvasView3;
    private Canvas canvas;

    private Dialog dialog;
    private Button btnback, btnmore;

    Scratchview1 scratchViewfront, scratchViewback;
    /**
     * Zero-based letter index. setImage adds one to it to build the resource names, so the first
     * letter, Count 0, uses suffix 1.
     */
    int Count;
    /**
     * Hold the current parental-gate question. The submit handler compares the typed text against
     * ans and draws a new pair after a wrong answer.
     */
    int no1 = 0, no2 = 0, ans = 0;
    /**
     * The two lists are parallel: the same index in each gives the back and front drawables for
     * one letter.
     */
    ArrayList<Integer> aldrawableback, aldrawablefront;
    private String TAG = "Admob_Interstital";

    /**
     * Only the front layer gets this stroke width. The back layer is always built without a
     * setStrokeWidth call.
     */
    int strokewidth = 4;

    @Override
    protected void onResume() {
        // onResume also runs after onCreate, so on first display loadAd is called from both
        // methods with the same container.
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
        setContentView(R.layout.activity_cursivecapletter);
        // layAd has to be found before loadAd receives it, and the back and exit buttons later
        // toggle its visibility.
        layAd = findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app = (GADMaster) getApplication();
        app.loadAd(layAd);
        // Both dialogs are built here, before any listener that shows them can run. ShowExitPopup
        // depends on firebaseAnalytics, which is already set on the line above.
        ShowParentalDialog();
        ShowExitPopup();
        rlback = findViewById(R.id.rlback);
        rlfront = findViewById(R.id.rltop);

        // Each list gets 26 entries in letter order. The Count < 25 check in Next is what keeps
        // the index inside them.
        aldrawablefront = new ArrayList<>();
        aldrawableback = new ArrayList<>();

        aldrawableback.add(R.drawable.demo_cursive_cap_2_1);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_2);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_3);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_4);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_5);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_6);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_7);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_8);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_9);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_10);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_11);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_12);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_13);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_14);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_15);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_16);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_17);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_18);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_19);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_20);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_21);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_22);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_23);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_24);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_25);
        aldrawableback.add(R.drawable.demo_cursive_cap_2_26);

        aldrawablefront.add(R.drawable.demo_cursive_cap_1_1);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_2);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_3);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_4);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_5);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_6);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_7);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_8);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_9);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_10);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_11);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_12);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_13);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_14);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_15);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_16);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_17);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_18);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_19);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_20);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_21);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_22);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_23);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_24);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_25);
        aldrawablefront.add(R.drawable.demo_cursive_cap_1_26);

        // A level screen can store the chosen letter under "whichno". Without a stored value the
        // screen starts at the first letter.
        SharedPreferences sp = getSharedPreferences("LevelNo", MODE_PRIVATE);
        Count = sp.getInt("whichno", 0);

        //**Textview Initialization for animation text**//
        tvface1 = findViewById(R.id.textView1);
        tvface2 = findViewById(R.id.textView2);
        tvface3 = findViewById(R.id.textView3);
        tvface4 = findViewById(R.id.textView4);
        tvface5 = findViewById(R.id.textView5);
        tvface6 = findViewById(R.id.textView6);

        //**animation text initialization**

        //**Next / Prev button initialization**
        btnnext = findViewById(R.id.btnnext);
        btnprev = findViewById(R.id.btnprev);

        imgletter = findViewById(R.id.imageView);
        imgobj = findViewById(R.id.imageView2);

        // **Back Button initialization**
        btnback = findViewById(R.id.back);
        // Routing the back button through onBackPressed means the on-screen button and the system
        // back key both show the same exit popup.
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // **More Button initialization**
        btnmore = findViewById(R.id.btnmore);
        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for 3000 ms so repeated taps cannot log the event several
                // times or re-show the dialog while it opens.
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
                // The gate dialog was built in ShowParentalDialog. It shows whatever question is
                // currently pending.
                parentdialog.show();
            }
        });

        // The third argument is 0 for the front layer and 1 for the back layer, and every rebuild
        // keeps that pairing.
        scratchViewfront = new Scratchview1(this, aldrawablefront.get(Count), 0);
        scratchViewback = new Scratchview1(this, aldrawableback.get(Count), 1);
        scratchViewfront.setStrokeWidth(strokewidth);

        // Each container holds exactly one Scratchview1, because every rebuild removes the old
        // view before adding the new one.
        rlfront.addView(scratchViewfront);
        rlback.addView(scratchViewback);

        setImage();

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last index. From Count 24 a tap moves to 25. At 25 a tap does
                // nothing, because get(26) would fail on a 26-item list.
                if (Count < 25) {
                    Count++;

                    // The old views are removed first. Otherwise the new layers would stack on top
                    // of them inside the containers.
                    rlfront.removeView(scratchViewfront);
                    rlback.removeView(scratchViewback);

                    // New views are built rather than reused, so any drawing on the previous
                    // letter is discarded.
                    scratchViewfront = new Scratchview1(CursiveLetterCapMask.this, aldrawablefront.get(Count), 0);
                    scratchViewback = new Scratchview1(CursiveLetterCapMask.this, aldrawableback.get(Count), 1);

                    scratchViewfront.setStrokeWidth(strokewidth);
                    rlfront.addView(scratchViewfront);
                    rlback.addView(scratchViewback);
                    setImage();
                }
            }
        });
        //=====Prev Button======
        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the Next check. At Count 0 the tap is ignored, so the index never goes
                // negative.
                if (Count > 0) {
                    Count--;

                    rlfront.removeView(scratchViewfront);
                    rlback.removeView(scratchViewback);

                    scratchViewfront = new Scratchview1(CursiveLetterCapMask.this, aldrawablefront.get(Count), 0);
                    scratchViewback = new Scratchview1(CursiveLetterCapMask.this, aldrawableback.get(Count), 1);

                    scratchViewfront.setStrokeWidth(strokewidth);
                    rlfront.addView(scratchViewfront);
                    rlback.addView(scratchViewback);

                    setImage();
                }
            }
        });
    }

    /**
     * Resolves both images by name at run time instead of through fixed R ids. This lets one index
     * select from two numbered resource families.
     */
    public void setImage() {

        String pkgname = getApplicationContext().getPackageName();
        // Resource names are one-based. For example, Count 3 gives i = 4, so the names become
        // cursive_cap_mask_4 and alpha_4.
        int i = Count + 1;
        // The identifier is built as package:drawable/name with no separate type or package
        // arguments, so the whole lookup depends on that string format.
        int img_id = getResources().getIdentifier(

                pkgname + ":drawable/cursive_cap_mask_" + i, null, null);

        Bitmap bmp21 = BitmapFactory.decodeResource(getResources(), img_id);
        imgletter.setImageBitmap(bmp21);


        int img_id2 = getResources().getIdentifier(
                pkgname + ":drawable/alpha_" + i, null, null);


        Bitmap bmp22 = BitmapFactory.decodeResource(getResources(), img_id2);
        imgobj.setImageBitmap(bmp22);

    }

    /**
     * Builds the arithmetic gate shown before more-apps content. The dialog is created once; only
     * the question text and answer change afterwards.
     */
    void ShowParentalDialog() {

        Random r = new Random();
        // nextInt(20) gives 0 to 19, so each operand is 1 to 20 and ans ranges from 2 to 40. For
        // example, 7 and 12 show "7 + 12 = ?" and expect "19".
        no1 = r.nextInt(20) + 1;
        no2 = r.nextInt(20) + 1;
        ans = no1 + no2;
        parentdialog = new Dialog(CursiveLetterCapMask.this, R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Back and outside taps cannot close the gate, so only submit or cancel can dismiss it.
        parentdialog.setCancelable(false);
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

                // An empty field shakes the layout and keeps the same question, so the user can
                // answer it again.
                if (edans.getText().toString().length() > 0) {
                    // The check compares text, not numbers: for an answer of 19, "19" passes but
                    // "019" or " 19" do not.
                    if (String.valueOf(ans).equals(edans.getText().toString())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);
                        // The more-apps dialog opens only after a correct answer. The gate is then
                        // dismissed and its field cleared for the next time it is shown.
                        MoreAppsDialogBox md = new MoreAppsDialogBox();
                        md.showMoreAppDialog(CursiveLetterCapMask.this);
                        parentdialog.dismiss();
                        edans.setText("");
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(CursiveLetterCapMask.this, R.anim.shake);
                        rl.startAnimation(shake);
                        edans.setText("");
                        // A wrong answer redraws both operands, so repeated guessing at one
                        // question does not work.
                        Random r = new Random();
                        no1 = r.nextInt(20) + 1;
                        no2 = r.nextInt(20) + 1;
                        ans = no1 + no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");

                    }

                } else {
                    Animation shake = AnimationUtils.loadAnimation(CursiveLetterCapMask.this, R.anim.shake);
                    rl.startAnimation(shake);
                }

            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps the current question and whatever is typed, so reopening the gate
                // shows the same state.
                parentdialog.dismiss();
            }
        });


    }

    /**
     * Composites the bitmap held by d2's drawable with the one held by d1's drawable and puts the
     * result back into d2. Both drawables must be BitmapDrawable, or the casts throw.
     */
    public void makeMaskImage(ImageView iv2) {


        BitmapDrawable d2bm = (BitmapDrawable) d2.getDrawable();
        BitmapDrawable d1bm = (BitmapDrawable) d1.getDrawable();

        // Extract the bitmaps from the bitmap drawables
        Bitmap bitmap1 = d2bm.getBitmap();
        Bitmap maskbitmap = d1bm.getBitmap();
        int width;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        width = metrics.widthPixels;
        System.out.println("Width :" + width + " : " + height);

        // Result bitmap size depends on the screen width
        Bitmap result;
        // The canvas size comes from screen width alone. For example, width 1080 gives 1500×1550
        // and width 720 gives 1000×1000. Width exactly 1200 matches neither < 1200 nor > 1200, so
        // it falls to the final 1000×1000 branch.
        if (width < 800) {
            result = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        } else if (width < 1100) {
            result = Bitmap.createBitmap(1500, 1550, Bitmap.Config.ARGB_8888);
        } else if (width < 1200) {
            result = Bitmap.createBitmap(1300, 1550, Bitmap.Config.ARGB_8888);
        } else if (width > 1200) {
            result = Bitmap.createBitmap(1800, 1750, Bitmap.Config.ARGB_8888);

        } else {
            result = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);

        }
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Cut the mask shape out of the base bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // The base is drawn first with no paint, so it becomes the destination. Only after that
        // does the mask, drawn with the DST_OUT paint, act as the source.
        mCanvas.drawBitmap(bitmap1, 0, 0, null);
        mCanvas.drawBitmap(maskbitmap, 0, 0, paint);
        // Clearing the mode is a reset on this local paint only; nothing else draws with it
        // afterwards.
        paint.setXfermode(null);
        d2.setImageBitmap(result);
        // CENTER shows the fixed-size result unscaled, centered in d2, and crops it if it is
        // larger than the view.
        d2.setScaleType(ImageView.ScaleType.CENTER);

    }

    //=======================================================
    private Bitmap MaskingProcess() {
        // Does the same DST_OUT cut as makeMaskImage, but sizes the output to the mask bitmap
        // instead of the screen, and writes it into d1 instead of d2.
        BitmapDrawable d2bm = (BitmapDrawable) d2.getDrawable();
        BitmapDrawable d1bm = (BitmapDrawable) d1.getDrawable();


        // Extract the bitmaps from the bitmap drawables
        Bitmap bitmap = d2bm.getBitmap();
        Bitmap maskbitmap = d1bm.getBitmap();

        // Sizing to the mask keeps the whole mask inside the canvas. Parts of the base that lie
        // outside that area are clipped.
        Bitmap result = Bitmap.createBitmap(maskbitmap.getWidth(), maskbitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mCanvas.drawBitmap(bitmap, 0, 0, null);
        mCanvas.drawBitmap(maskbitmap, 0, 0, paint);
        paint.setXfermode(null);

        d1.setImageBitmap(result);
        return results;
    }

    /**
     * This builds the exit confirmation popup with its own rectangle ad. Yes opens LevelScreen, No
     * just closes the popup, and More opens the parental gate in front of More Apps.
     */
    void ShowExitPopup() {
        // The popup is built once in onCreate and reused by every back press, so its ad is
        // requested only once per activity instance.
        dialog = new Dialog(CursiveLetterCapMask.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cust_exitpop);
        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnmore = dialog.findViewById(R.id.btnmore);

        LinearLayout adcontainer = dialog.findViewById(R.id.adview);
        // A medium-rectangle AdView is created in code and placed into the popup's container. Its
        // unit id comes from string resources.
        AdView adview = new AdView(this);
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        adview.setAdSize(adSize);
        adview.setAdUnitId(getResources().getString(R.string.admobRectID));
        adRequestSecond = new AdRequest.Builder().build();
        adview.loadAd(adRequestSecond);
        adview.loadAd(adRequestSecond);
        adcontainer.addView(adview);
        // The listener only logs load success and failure, with the error code, to analytics.
        // Open, close and click are left empty.
        adview.setAdListener(new AdListener() {
                                 @Override
                                 public void onAdLoaded() {
                                     Bundle bundle = new Bundle();
                                     bundle.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                                     firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", bundle);
                                     super.onAdLoaded();
                                 }

                                 @Override
                                 public void onAdFailedToLoad(LoadAdError loadAdError) {
                                     Bundle bundle = new Bundle();
                                     bundle.putString("AdmobRectBanner_Errorcode", String.valueOf(loadAdError.getCode()));
                                     bundle.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                                     firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", bundle);

                                 }

                                 @Override
                                 public void onAdOpened() {
                                 }

                                 @Override
                                 public void onAdClosed() {
                                 }

                                 @Override
                                 public void onAdClicked() {
                                 }

                             }
        );
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackPressed hid the banner before showing this popup, so both buttons must
                // make it visible again.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                // The popup is dismissed before LevelScreen starts. This activity is not finished
                // here, so it remains on the back stack.
                startActivity(new Intent(CursiveLetterCapMask.this, LevelScreen.class));
            }
        });

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("moreapps", "moreAppsClick");
                Bundle bundle = new Bundle();
                bundle.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);
                // This opens the gate over the exit popup, which stays open underneath because
                // this handler does not dismiss it.
                parentdialog.show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The banner is hidden while the full-screen exit popup is visible. The popup's buttons
        // restore it.
        layAd.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * The signature takes the clicked View, the form used for click handlers. It rebuilds both
     * layers for the current Count, which clears any drawing without changing the letter.
     */
    public void ClearCanvas(View v) {
        rlfront.removeView(scratchViewfront);
        rlback.removeView(scratchViewback);

        scratchViewfront = new Scratchview1(CursiveLetterCapMask.this, aldrawablefront.get(Count), 0);
        scratchViewback = new Scratchview1(CursiveLetterCapMask.this, aldrawableback.get(Count), 1);

        // The front layer gets the stroke width again, as in Next and Prev. setImage is not
        // called, because the letter images stay the same.
        scratchViewfront.setStrokeWidth(strokewidth);
        rlfront.addView(scratchViewfront);
        rlback.addView(scratchViewback);

    }

}
