/*
 * An Android activity where a child traces two-part sentences by finger. Two parallel phrase lists
 * share the index Count, and each index has a matching drawable. The next and previous buttons
 * move Count within 0..19, reload both images, clear the drawing view and update the two text
 * views. The "more" button and the exit popup's more button both open one arithmetic parental
 * gate, and a correct answer leads to a more-apps dialog. A back press hides the banner container
 * and shows the exit popup, which carries its own rectangle ad and either stays here or moves to
 * the level screen.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

public class CursiveSentence extends AppCompatActivity {

    /**
     * Holds the banner that app.loadAd fills in onResume. onBackPressed hides it while the exit
     * popup is open, and both popup buttons show it again.
     */
    LinearLayout layAd;
    GADMaster app;

    TextView tvface1;
    TextView tvface4;
    TextView tvface2, tvface3, tvface5, tvface6;
    /**
     * no1 and no2 are the addends of the current parental question and ans is their sum. Count
     * indexes both phrase lists, starts at 0 by default, and the next and previous handlers keep
     * it within 0..19.
     */
    int no1=0,no2=0,ans=0,Count;
    Dialog parentdialog;
    private EditText edans;
    private Button btnback;
    /**
     * Parallel lists: entry i of alwords followed by entry i of alwords1 forms sentence i. Both
     * get 20 entries, which matches the 0..19 range of Count.
     */
    ArrayList<String> alwords, alwords1;
    private Canvas canvas;
    Button btnnext, btnprev, btnmore;
    ImageView imgletter, imgobj, d1, d2;
    private CanvasView canvasView, canvasView1, canvasView2, canvasView3;
    private FirebaseAnalytics firebaseAnalytics;
    private Dialog dialog;

    Paint paint;
    /**
     * Written by MaskingProcess, which keeps its last output here.
     */
    Bitmap maskbitmap, results;

    Matrix matrix;
    AdRequest adRequestSecond;

    private String TAG = "Admob_Interstital";

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, including the first one after onCreate, so layAd
        // and app must already be assigned there.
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
        setContentView(R.layout.activity_cursivesentence);

        layAd = findViewById(R.id.imageView3);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        app = (GADMaster) getApplication();

        // The interstitial is requested only when the shared counter is above 1.
        if (GADMaster.Ads_counter > 1) {
            app.showInterstitialAd(this);
        }

        // Both dialogs are built once, up front, so the click handlers only call show().
        // parentdialog must exist before either more button can be pressed.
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

                // Starts LevelScreen1 without finishing this activity, so this screen stays on the
                // back stack.
                Intent intent = new Intent(CursiveSentence.this, LevelScreen1.class);
                startActivity(intent);
            }
        });

        alwords = new ArrayList<String>();
        alwords1 = new ArrayList<String>();

        btnmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Disabling the button for 3000 ms stops rapid taps from logging duplicate events
                // and reopening the dialog. The handler runs on the main looper, so re-enabling
                // happens on the UI thread.
                btnmore.setEnabled(false);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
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
        alwords.add("The flower");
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


        canvasView = findViewById(R.id.canvas);

        d1 = findViewById(R.id.d1);
        d2 = findViewById(R.id.d2);
        canvasView.setStrokeWidth(10.0f);


        btnnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 19 is the last index of the 20-entry lists. At Count 18 a press moves to 19, and
                // at 19 it does nothing.
                if (Count < 19) {

                    Count++;

                    // setImage reads Count, so it must come after the increment.
                    setImage();
                    canvasView.clearCanvas();
                    tvface1.setText(alwords.get(Count));
                    tvface4.setText(alwords1.get(Count));
                }
            }
        });
        btnprev.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At index 0 the press is ignored, so Count never goes negative.
                if (Count > 0) {
                    Count--;
                    setImage();
                    canvasView.clearCanvas();
                    tvface1.setText(alwords.get(Count));
                    tvface4.setText(alwords1.get(Count));
                }
            }
        });

        // Forwards raw touch coordinates to the CanvasView down, move and up stroke methods and
        // redraws after each one. Returning true consumes the gesture, so the later MOVE and UP
        // events keep arriving.
        canvasView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float pointX = event.getX();
                float pointY = event.getY();
// Checks for the event that occurs
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        canvasView.onStartTouch(pointX, pointY);
                        canvasView.invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        canvasView.moveTouch(pointX, pointY);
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
     * Builds the drawable name from Count + 1, so Count 0 gives sentence_1 and Count 19 gives
     * sentence_20. The same name is looked up twice, and both image views get a decode of that
     * same resource.
     */
    public void setImage() {
        String packageName = getApplicationContext().getPackageName();
        int res1 = getResources().getIdentifier(packageName + ":drawable/" + "sentence_" + (Count + 1), null, null);
        imgletter.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), res1));
        int imglet = getResources().getIdentifier(packageName + ":drawable/" + "sentence_" + (Count + 1), null, null);
        imgobj.setImageBitmap(BitmapFactory.decodeResource(this.getResources(), imglet));
    }

    /**
     * Each addend is drawn from 1..20, so the expected answer lies in 2..40, for example 7 + 12 =
     * 19. The dialog fills the screen and has no title.
     */
    void ShowParentalDialog() {
        Random rand = new Random();
        no1 = rand.nextInt(20) + 1;
        rand = new Random();
        no2 = rand.nextInt(20) + 1;

        ans = no1 + no2;

        parentdialog = new Dialog(this, R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // With cancel disabled, back presses and outside taps do not close the gate; only the
        // submit or cancel buttons do.
        parentdialog.setCancelable(false);
        parentdialog.setContentView(R.layout.parentaldialog);
        TextView tvque = parentdialog.findViewById(R.id.tvque1);
        RelativeLayout rl = parentdialog.findViewById(R.id.rlparent);
        edans = parentdialog.findViewById(R.id.edans);
        Button btnsumit = parentdialog.findViewById(R.id.btnsubmit);
        Button btncancle = parentdialog.findViewById(R.id.btncancel);

        tvque.setText(no1 + " + " + no2 + " = ?");
        edans.setText("");

        btnsumit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shakes the layout and keeps the same question. A wrong
                // non-empty answer shakes the layout and replaces the question.
                if (edans.getText().toString().length() > 0) {
                    // The check is a string comparison with the decimal form of ans. For 3 + 4,
                    // "7" passes, but "07" or " 7" fails.
                    if (String.valueOf(ans).equals(edans.getText().toString())) {
                        parentdialog.dismiss();
                        // Clears the field for the next opening. The question is not regenerated
                        // after a success, so the same sum appears the next time the dialog is
                        // shown.
                        edans.setText("");
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle2);
                        MoreAppsDialogBox moreApps = new MoreAppsDialogBox();
                        moreApps.showMoreAppDialog(CursiveSentence.this);


                    } else {
                        Animation shake = AnimationUtils.loadAnimation(CursiveSentence.this, R.anim.shake);
                        rl.startAnimation(shake);
                        edans.setText("");
                        // ans is updated along with the new addends, so the next submit is checked
                        // against the new sum.
                        Random rand = new Random();
                        no1 = rand.nextInt(20) + 1;
                        rand = new Random();
                        no2 = rand.nextInt(20) + 1;
                        ans = no1 + no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");
                    }

                } else {
                    Animation shake = AnimationUtils.loadAnimation(CursiveSentence.this, R.anim.shake);
                    rl.startAnimation(shake);
                }
            }
        });
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog. The current question and any typed text remain
                // for the next show().
                parentdialog.dismiss();
            }
        });
    }

    /**
     * Cuts the d1 shape out of the d2 image. d2's bitmap is drawn onto a fresh ARGB canvas of its
     * own size, then d1 scaled to that size is drawn with DST_OUT, which keeps destination pixels
     * only where the mask is transparent. The result is set on d2 and returned. The casts require
     * both image views to hold BitmapDrawables.
     */
    private Bitmap MaskingProcess() {
        try {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) d2.getDrawable();
            BitmapDrawable Drawable2 = (BitmapDrawable) d1.getDrawable();

            Bitmap bitmap1 = bitmapDrawable.getBitmap();
            Bitmap bitmap2 = Drawable2.getBitmap();

            if (bitmap1 != null) {
                int width = bitmap1.getWidth();
                int height = bitmap1.getHeight();

                results = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                // Scaling the mask to the base size aligns the pixels; for example, a 200x150 mask
                // over a 400x300 base is doubled in each direction.
                maskbitmap = Bitmap.createScaledBitmap(bitmap2, width, height, true);

                canvas = new Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(bitmap1, 0, 0, null);
                canvas.drawBitmap(maskbitmap, 0, 0, paint);
                canvas.drawARGB(0, 51, 225, 51);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);

            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        d2.setImageBitmap(results);
        return results;
    }

    /**
     * The exit popup and its medium-rectangle ad are created once, in onCreate, so the ad is
     * requested at that point rather than each time the popup opens.
     */
    void ShowExitPopup() {
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.cust_exitpop);
        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnmore = dialog.findViewById(R.id.btnmore);
        LinearLayout medAdview = dialog.findViewById(R.id.adview);

        AdView adView = new AdView(CursiveSentence.this);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getResources().getString(R.string.admobRectID));
        adRequestSecond = new AdRequest.Builder().build();
        adView.loadAd(adRequestSecond);
        adView.loadAd(adRequestSecond);
        medAdview.addView(adView);
        // Sends ad loads and ad failures, the latter with the error code, to analytics. Close,
        // click and open events do nothing.
        adView.setAdListener(new AdListener() {
            //AdLoaded
            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", bundle);
                super.onAdLoaded();
            }

            //AdClosed
            @Override
            public void onAdClosed() {

            }

            //AdFailed
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Errorcode", String.valueOf(error.getCode()));
                bundle.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", bundle);
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdOpened() {

            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Staying on this screen restores the banner and closes the popup.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                // Opens LevelScreen without finishing this activity.
                Intent intent = new Intent(CursiveSentence.this, LevelScreen.class);
                startActivity(intent);
            }
        });

        btnmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.v("moreapps", "moreAppsClick");

                Bundle bundle2 = new Bundle();
                bundle2.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle2);

                // Opens the same parental gate as the main more button, on top of the exit popup,
                // which stays open.
                parentdialog.show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The banner stays hidden until one of the popup buttons makes it visible again. The
        // default back action is not called, so this activity does not close here.
        layAd.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Removes only the drawn strokes. Count, the texts and the images are unchanged.
     */
    public void ClearCanvas(View v) {
        canvasView.clearCanvas();
    }


}
