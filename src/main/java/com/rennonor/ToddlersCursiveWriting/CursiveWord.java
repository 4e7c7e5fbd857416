/*
 * Shows one of 26 words for a child to trace by finger, with a word image and a matching picture
 * that change as the index Count moves with the next and previous buttons. onCreate reads the
 * starting index from the LevelNo preferences, builds the exit popup and an arithmetic gate
 * dialog, and passes touch events straight to the drawing view. Count is the shared state that
 * setImage, the two labels and the word list all read, so each change is followed by setImage, a
 * canvas clear and new label text. Back opens the exit popup instead of closing, and every
 * more-apps route passes through the arithmetic gate first.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Random;

public class CursiveWord extends AppCompatActivity {
    private Button btnback,btnmore;
    private CanvasView canvasView,canvasView1,canvasView2,canvasView3;
    private Canvas canvas;
    Paint paint;
    Bitmap results,maskbitmap;
    ImageView imgobj,imgletter;
    ImageView d1,d2;
    Matrix matrix;
    Button btnnext,btnprev;
    /**
     * Terms of the current gate sum and its answer; each term is 1 to 20, so ans runs from 2 to
     * 40, and all three are redrawn after every wrong submit.
     */
    int no1=0,no2=0,ans=0;
    private EditText edans;
    TextView tvface1,tvface2,tvface3,tvface4,tvface5,tvface6;
    private Dialog dialog;
    Dialog parentdialog;
    ArrayList<String> alwords;
    /**
     * Index into alwords and, plus one, the suffix of the drawable names; the next and previous
     * handlers keep it between 0 and 25.
     */
    int Count;
    private FirebaseAnalytics firebaseAnalytics;
    GADMaster app;
    AdRequest adRequestSecond;
    LinearLayout layAd;
    private String TAG="Admob_Interstital";

    @Override
    protected void onResume() {
        // app is set in onCreate, which the lifecycle runs before onResume, so the banner reload
        // on each return to the screen finds it assigned.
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
        setContentView(R.layout.activity_cursiveword);
        layAd = findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        app = (GADMaster) getApplication();
        // The interstitial is requested only when GADMaster's shared Ads_counter is above 1.
        if (GADMaster.Ads_counter > 1) {
            app.showInterstitialAd(this);
        }
        // Both dialogs are built once here, before any listener can fire, because the more, back
        // and exit-popup handlers only show or dismiss these instances.
        ShowParentalDialog();
        ShowExitPopup();
        SharedPreferences pref = getSharedPreferences("LevelNo", MODE_PRIVATE);
        // The starting word comes from the key whichno in the LevelNo preferences, or 0 (the first
        // word) if that key is unset.
        Count = pref.getInt("whichno", 0);
        tvface1=findViewById(R.id.textView1);
        tvface4=findViewById(R.id.textView4);
        btnnext=findViewById(R.id.btnnext);
        btnprev=findViewById(R.id.btnprev);
        imgletter=findViewById(R.id.imageView);
        imgobj=findViewById(R.id.imageView2);
        btnmore=findViewById(R.id.btnmore);

        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled for 3000 ms, so a burst of taps cannot log several
                // events or reopen the gate repeatedly.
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
        // Order matters here: index i holds the word for letter i+1, which lines up with the
        // drawable suffixes setImage builds; for example, Count 2 gives Cat and bothsim_3.
        alwords=new ArrayList<>();

        alwords.add("Alligator");
        alwords.add("Butterfly");
        alwords.add("Cat");
        alwords.add("Duck");
        alwords.add("Elephant");
        alwords.add("Fairy");
        alwords.add("Giraffe");
        alwords.add("House");
        alwords.add("IceCream");
        alwords.add("Jar");
        alwords.add("Koala");
        alwords.add("LadyBug");
        alwords.add("Monster");
        alwords.add("Nest");
        alwords.add("Octopus");
        alwords.add("Peacock");
        alwords.add("Queen");
        alwords.add("Rabbit");
        alwords.add("Snail");
        alwords.add("Tiger");
        alwords.add("Umbrella");
        alwords.add("Vegetable");
        alwords.add("Walrus");
        alwords.add("Xerus");
        alwords.add("Yarn");
        alwords.add("Zoo");

        btnback=findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        canvasView =  findViewById(R.id.canvas);
        d1=findViewById(R.id.d1);
        d2=findViewById(R.id.d2);
        canvasView.setStrokeWidth(10f);
        // The first display uses the same three steps as the buttons: images, then a cleared
        // canvas, then both labels.
        setImage();
        canvasView.clearCanvas();
        tvface1.setText(alwords.get(Count));
        tvface4.setText(alwords.get(Count));
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound 25 is the last list index (Zoo), so Count+1 never goes past 26 here.
                if(Count<25)
                {
                    Count++;
                    setImage();
                    canvasView.clearCanvas();
                    tvface1.setText(alwords.get(Count));
                    tvface4.setText(alwords.get(Count));
                }
            }
        });
        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping at 0 keeps the list lookup valid and makes the _1 drawables the lowest
                // reachable.
                if(Count>0)
                {
                    Count--;
                    setImage();
                    canvasView.clearCanvas();
                    tvface1.setText(alwords.get(Count));
                    tvface4.setText(alwords.get(Count));
                }
            }
        });
        // Raw coordinates go to the drawing view's start, move and up methods, with invalidate
        // after each call so the stroke is redrawn.
        canvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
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
                // Returning true consumes ACTION_DOWN, which Android requires before it delivers
                // the MOVE and UP events that follow in the same gesture.
                return true;
            }
        });
    }

    /**
     * Looks up two drawables by name at run time, putting bothsim_N into the letter view and
     * alpha_N into the object view, where N = Count + 1; for Count 4 that is bothsim_5 and
     * alpha_5.
     */
    public void setImage()
    {
        String packageName = getApplicationContext().getPackageName();
        int idimsel = getResources().getIdentifier(packageName + ":drawable/bothsim_" + (Count + 1), null, null);
        Bitmap b = BitmapFactory.decodeResource(getResources(), idimsel);
        imgletter.setImageBitmap(b);
        int id= getResources().getIdentifier(packageName + ":drawable/alpha_" + (Count + 1), null, null);
        Bitmap b1 = BitmapFactory.decodeResource(getResources(),id);
        imgobj.setImageBitmap(b1);
    }

    /**
     * Cuts the d1 image out of the d2 image. d2 is drawn first, then d1 is drawn over it, scaled
     * to d2's size, with DST_OUT, which multiplies each destination pixel's alpha by one minus the
     * mask's alpha, so opaque mask areas become transparent. The result replaces d2's image. If
     * allocation throws OutOfMemoryError, results keeps whatever it held before, and that is what
     * d2 receives.
     */
    private Bitmap MaskingProcess()
    {
        try {

            BitmapDrawable drawabledest = (BitmapDrawable) d2.getDrawable();
            BitmapDrawable drawablesrc = (BitmapDrawable) d1.getDrawable();
            Bitmap bitmapdest = drawabledest.getBitmap();
            Bitmap bitmapsrc = drawablesrc.getBitmap();
            if (bitmapdest != null) {
                int maxWidth =  bitmapdest.getWidth();
                int maxHeight = bitmapdest.getHeight();
                Bitmap.Config conf = Bitmap.Config.ARGB_8888;
                results = Bitmap.createBitmap(maxWidth, maxHeight, conf);
                // Scaling the mask to the destination's exact size keeps the two bitmaps
                // pixel-aligned when both are drawn at 0,0.
                maskbitmap = Bitmap.createScaledBitmap(bitmapsrc,maxWidth,maxHeight,true);
                canvas = new Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(bitmapdest,0,0,null);
                canvas.drawBitmap(maskbitmap,0,0,paint);
                canvas.drawARGB(0, 51, 225, 51);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            }

        } catch(OutOfMemoryError o) {
            o.printStackTrace();
        }
        d2.setImageBitmap(results);
        return results;
    }
    /**
     * Builds the full-screen exit popup once, with its own medium-rectangle banner and three
     * buttons; onBackPressed only shows it.
     */
    void ShowExitPopup() {
        dialog = new Dialog(CursiveWord.this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Because the popup is not cancelable, back presses and outside taps cannot close it; only
        // the yes and no buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cust_exitpop);
        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnmore = dialog.findViewById(R.id.btnmore);
        LinearLayout adview = dialog.findViewById(R.id.adview);
        final AdView admobView = new AdView(CursiveWord.this);
        admobView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        admobView.setAdUnitId(getResources().getString(R.string.admobRectID));
        adRequestSecond = new AdRequest.Builder().build();
        admobView.loadAd(adRequestSecond);
        admobView.loadAd(adRequestSecond);
        adview.addView(admobView);
        // Load outcomes are only logged to Firebase Analytics, with the error code on failure; the
        // popup is shown whether or not an ad arrives.
        admobView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Bundle params = new Bundle();
                params.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", params);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Bundle params = new Bundle();
                params.putString("AdmobRectBanner_Errorcode", String.valueOf(adError.getCode()));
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
            public void onClick(View v) {
                // Brings back the main banner that onBackPressed hid, then closes the popup.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                // Yes opens LevelScreen without calling finish on this activity.
                Intent i = new Intent(CursiveWord.this, LevelScreen.class);
                startActivity(i);
            }
        });
        btnmore.setOnClickListener(new View.OnClickListener() {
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
    /**
     * Back never closes the screen directly: it hides the main banner while the popup is open, and
     * leaving goes through the popup's yes button.
     */
    @Override
    public void onBackPressed() {
        layAd.setVisibility(View.GONE);
        dialog.show();
    }
    /**
     * Clears only the tracing; Count, the images and the labels stay as they are.
     */
    public void ClearCanvas(View v)
    {
        canvasView.clearCanvas();
    }
    /**
     * Builds the parent gate, a random sum with terms from 1 to 20 that must be answered correctly
     * before MoreAppsDialogBox opens. The answer is compared as text, so for 7 + 12 the input must
     * be exactly 19.
     */
    void ShowParentalDialog() {
        Random random = new Random();
        no1 = random.nextInt(20) + 1;
        no2 = random.nextInt(20) + 1;
        ans = no1 + no2;
        parentdialog = new Dialog(CursiveWord.this, R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        parentdialog.setCancelable(false);
        parentdialog.setContentView(R.layout.parentaldialog);
        TextView tvque = parentdialog.findViewById(R.id.tvque1);
        RelativeLayout rl = parentdialog.findViewById(R.id.rlparent);
        edans = parentdialog.findViewById(R.id.edans);
        Button btnsubmit = parentdialog.findViewById(R.id.btnsubmit);
        Button cancel = parentdialog.findViewById(R.id.btncancel);
        tvque.setText(no1 + " + " + no2 + " = ?");
        edans.setText("");
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shakes the panel and keeps the same question; a wrong answer
                // also clears the field and draws a new sum.
                if (edans.getText().toString().length() > 0) {
                    if (String.valueOf(ans).equals(edans.getText().toString())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);
                        MoreAppsDialogBox box=new MoreAppsDialogBox();
                        box.showMoreAppDialog(CursiveWord.this);
                        // The field is cleared after a correct answer so the next opening starts
                        // empty, but the question itself is kept.
                        parentdialog.dismiss();
                        edans.setText("");
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(CursiveWord.this, R.anim.shake);
                        rl.startAnimation(shake);
                        edans.setText("");
                        Random random = new Random();
                        no1 = random.nextInt(20) + 1;
                        no2 = random.nextInt(20) + 1;
                        ans = no1 + no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");
                    }
                } else {
                    Animation shake = AnimationUtils.loadAnimation(CursiveWord.this, R.anim.shake);
                    rl.startAnimation(shake);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the question and any typed text in place for the next time the
                // gate opens.
                parentdialog.dismiss();
            }
        });
    }

}
