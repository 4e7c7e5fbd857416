/*
 * Shows one of 26 small cursive letters for a child to trace by finger on a CanvasView and lets
 * them step forward or back through the set. The starting letter index is read from the "LevelNo"
 * preferences under "whichno". Next and previous change Count, reload the letter and object images
 * through setImage, swap the tracing picture from aldrawablefront, and clear the drawing. Two
 * dialogs are built once in onCreate and reused: a parental gate with an addition question that
 * guards the more-apps dialog, and an exit popup with a rectangle ad that the back key opens
 * instead of leaving.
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

public class SmallLetterCursive extends AppCompatActivity{

    private CanvasView canvasView,canvasView1,canvasView2,canvasView3;
	private Button btnmore,btnback;
    Button btnnext,btnprev;
    /**
     * Zero-based letter index, kept within 0..25 by the next and previous buttons; setImage adds 1
     * to build resource names, while aldrawablefront is indexed by Count directly.
     */
    int Count;
    GADMaster app;
    ImageView d1;
    ImageView d2;
    /**
     * no1 and no2 are each drawn from 1..20, so ans, their sum, lies in 2..40.
     */
    int no1=0;
    int no2=0;
    int ans=0;
    /**
     * Built once by ShowParentalDialog and then shown by the more buttons on both the screen and
     * the exit popup.
     */
    Dialog parentdialog;
    private EditText edans;
    /**
     * Output and scaled mask of MaskingProcess, kept as fields so the last result stays
     * referenced.
     */
    Bitmap results,maskbitmap;
    private Canvas canvas;
    Paint paint;
    Matrix matrix;
    private Dialog dialog;
    /**
     * Holds 26 tracing drawables at positions 0..25, one per letter, in the same order that Count
     * walks.
     */
    ArrayList<Integer> aldrawablefront;
    /**
     * Banner container, hidden while the exit popup is open and made visible again when either
     * popup button closes it.
     */
    LinearLayout layAd;
    ImageView imageView17,tvface1,tvface2,tvface3,tvface4,tvface5,tvface6,imgletter,imgobj;
    private FirebaseAnalytics firebaseAnalytics;
    private String TAG = "Admob_Interstital";
    AdRequest adRequestSecond;

    /**
     * Looks drawables up by name at runtime from the package name and Count+1, so Count 0 loads
     * cursive_small_mask_1 and alpha_1; resources must follow this naming pattern to be found.
     */
    public void setImage() {
        String name = getApplicationContext().getPackageName();
        int drawresid = getResources().getIdentifier(name + ":drawable/" + "cursive_small_mask_" + (Count +1), null, null);
        imgletter.setImageBitmap(BitmapFactory.decodeResource(getResources(), drawresid));
        int drawreside = getResources().getIdentifier(name + ":drawable/" + "alpha_" + (Count +1), null, null);
        imgobj.setImageBitmap(BitmapFactory.decodeResource(getResources(), drawreside));
    }
    /**
     * Draws a fresh question, then builds a full-screen dialog whose submit handler checks the
     * typed answer; the Random is captured by the handler so a wrong answer can re-roll the
     * question in place.
     */
    void ShowParentalDialog(){
        Random ran = new Random();
        no1 = ran.nextInt(20) + 1;
        no2 = ran.nextInt(20) + 1;
        ans = no1 + no2 ;
        parentdialog = new Dialog(this, R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Not cancelable, so only the submit or cancel buttons close it.
        parentdialog.setCancelable(false);
        parentdialog.setContentView(R.layout.parentaldialog);
        final TextView tvque=parentdialog.findViewById(R.id.tvque1);
        final RelativeLayout rl = parentdialog.findViewById(R.id.rlparent);
        edans=parentdialog.findViewById(R.id.edans);
        Button submit=parentdialog.findViewById(R.id.btnsubmit);
        Button cancel=parentdialog.findViewById(R.id.btncancel);
        tvque.setText("" +no1 + " + " + no2 + " = ?");
        edans.setText("");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shakes the layout and keeps the same question.
                if(edans.getText().toString().length()>0) {
                    String number = edans.getText().toString();
                    // Compared as text, so for 7 + 12 the entry "19" passes but "019" fails and
                    // triggers a new question.
                    if(String.valueOf(ans).equals(number)){
                        Bundle bundle = new Bundle();
                        bundle.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);
                        new MoreAppsDialogBox().showMoreAppDialog(SmallLetterCursive.this);
                        parentdialog.dismiss();
                        edans.setText("");
                    }else{
                        Animation animshake = AnimationUtils.loadAnimation(SmallLetterCursive.this, R.anim.shake);
                        rl.startAnimation(animshake);
                        edans.setText("");
                        // A wrong answer gets a new pair, so guessing repeatedly at one sum does
                        // not work.
                        no1 = ran.nextInt(20) + 1;
                        no2 = ran.nextInt(20) + 1;
                        ans = no1 + no2;
                        tvque.setText("" + no1 + " + " + no2 + " = ?");
                    }
                }else{
                    Animation animshake = AnimationUtils.loadAnimation(SmallLetterCursive.this, R.anim.shake);
                    rl.startAnimation(animshake);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentdialog.dismiss();
            }
        });
    }
    @Override
    protected void onResume() {
        // Asks the application object to load an ad into the banner container on every resume, not
        // just on the first start.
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
        setContentView(R.layout.activity_smalllettercursive);
        layAd = findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The cast requires the app's application class to be GADMaster; the interstitial is
        // requested only when its shared counter is above 1.
        app = (GADMaster) getApplication();
        if (GADMaster.Ads_counter > 1) {
            app.showInterstitialAd(this);
        }
        // Both dialogs are created before any button listener can call show() on them.
        ShowParentalDialog();
        ShowExitPopup();


        aldrawablefront = new ArrayList<>();
        aldrawablefront.add(R.drawable.small_cursive_tracing_1);
        aldrawablefront.add(R.drawable.small_cursive_tracing_2);
        aldrawablefront.add(R.drawable.small_cursive_tracing_3);
        aldrawablefront.add(R.drawable.small_cursive_tracing_4);
        aldrawablefront.add(R.drawable.small_cursive_tracing_5);
        aldrawablefront.add(R.drawable.small_cursive_tracing_6);
        aldrawablefront.add(R.drawable.small_cursive_tracing_7);
        aldrawablefront.add(R.drawable.small_cursive_tracing_8);
        aldrawablefront.add(R.drawable.small_cursive_tracing_9);
        aldrawablefront.add(R.drawable.small_cursive_tracing_10);
        aldrawablefront.add(R.drawable.small_cursive_tracing_11);
        aldrawablefront.add(R.drawable.small_cursive_tracing_12);
        aldrawablefront.add(R.drawable.small_cursive_tracing_13);
        aldrawablefront.add(R.drawable.small_cursive_tracing_14);
        aldrawablefront.add(R.drawable.small_cursive_tracing_15);
        aldrawablefront.add(R.drawable.small_cursive_tracing_16);
        aldrawablefront.add(R.drawable.small_cursive_tracing_17);
        aldrawablefront.add(R.drawable.small_cursive_tracing_18);
        aldrawablefront.add(R.drawable.small_cursive_tracing_19);
        aldrawablefront.add(R.drawable.small_cursive_tracing_20);
        aldrawablefront.add(R.drawable.small_cursive_tracing_21);
        aldrawablefront.add(R.drawable.small_cursive_tracing_22);
        aldrawablefront.add(R.drawable.small_cursive_tracing_23);
        aldrawablefront.add(R.drawable.small_cursive_tracing_24);
        aldrawablefront.add(R.drawable.small_cursive_tracing_25);
        aldrawablefront.add(R.drawable.small_cursive_tracing_26);

        // Defaults to letter index 0 when no level has been saved.
        SharedPreferences returnno = getSharedPreferences("LevelNo", MODE_PRIVATE);
        Count = returnno.getInt("whichno", 0);

        imageView17 = findViewById(R.id.imageView17);
        tvface1 = findViewById(R.id.textView1);
        tvface2 = findViewById(R.id.textView2);
        tvface3 = findViewById(R.id.textView3);
        tvface4 = findViewById(R.id.textView4);
        btnnext = findViewById(R.id.btnnext);
        btnprev = findViewById(R.id.btnprev);
        imgletter = findViewById(R.id.imageView);
        imgobj = findViewById(R.id.imageView2);

        btnmore = findViewById(R.id.btnmore);
        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for 3000 ms so quick repeated taps cannot stack several
                // gate dialogs.
                btnmore.setEnabled(false);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnmore.setEnabled(true);
                    }
                },3000);

                Bundle bundle = new Bundle();
                bundle.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);
                // Opens the parental gate rather than the more-apps dialog; that dialog only
                // appears after a correct answer.
                parentdialog.show();
            }
        });

        btnback=findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so this button opens the exit popup
                // too.
                SmallLetterCursive.this.onBackPressed();
            }
        });
        canvasView = findViewById(R.id.canvas);
        d1 = findViewById(R.id.d1);
        d2 = findViewById(R.id.d2);
        // Sets the width CanvasView uses for the child's strokes.
        canvasView.setStrokeWidth(10);
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 25 is the last index of the 26-entry list, so at Count 25 a tap does nothing;
                // otherwise both images, the tracing picture and the drawing move together.
                if (Count < 25) {
                    Count++;
                    setImage();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
                    canvasView.clearCanvas();
                }

            }
        });
        // Shows the starting letter before any button is tapped, using the Count read from
        // preferences.
        setImage();
        imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at index 0, so at the first letter the button does nothing.
                if (Count > 0) {
                    Count--;
                    setImage();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
                    canvasView.clearCanvas();
                }
            }
        });
        // Forwards down, move and up to CanvasView and redraws after each; returning true consumes
        // the touch so the move and up events keep arriving after the down, and other actions are
        // consumed with no drawing call.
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
                return true;
            }
        });
    }

    /**
     * Takes d2's bitmap as the source and d1's bitmap as a mask scaled to the source size, then
     * erases the source wherever the mask is opaque and puts the result back into d2. Both
     * drawables are cast to BitmapDrawable, and only OutOfMemoryError is caught. When the source
     * bitmap is null, results keeps whatever it held before, and d2 is set to that.
     */
    private Bitmap MaskingProcess() {
        try {
            BitmapDrawable dr = ((BitmapDrawable) d2.getDrawable());
            BitmapDrawable drmask = ((BitmapDrawable) d1.getDrawable());
            Bitmap bitmap = dr.getBitmap();
            Bitmap maskbit = drmask.getBitmap();

            if (bitmap != null) {
                int Width = bitmap.getWidth();
                int Height = bitmap.getHeight();

                // ARGB_8888 keeps an alpha channel, which the erased areas need in order to stay
                // transparent.
                results = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);

                //Use for Scale Masking
                maskbitmap = Bitmap.createScaledBitmap(maskbit,
                        Width, Height, true);

                canvas = new Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_OUT keeps the already drawn source only where the mask is transparent and
                // clears it where the mask is opaque, so the order of the next two draws matters.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(bitmap, 0, 0, null);
                canvas.drawBitmap(maskbitmap, 0, 0, paint);
                canvas.drawARGB(0, 51, 225, 51);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            }
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        d2.setImageBitmap(results);

        return results;

    }



    /**
     * Builds the full-screen, non-cancelable exit dialog, puts a medium-rectangle AdView into its
     * adview container, and wires three buttons: no closes the dialog, yes opens LevelScreen, and
     * more opens the parental gate. The ad listener reports loads and load failures to analytics.
     */
    void ShowExitPopup(){
        dialog = new Dialog(SmallLetterCursive.this,R.style.Theme_Dialog);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cust_exitpop);
        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnm = dialog.findViewById(R.id.btnmore);
        LinearLayout adcontain = dialog.findViewById(R.id.adview);
        AdView adView = new AdView(this);
        // MEDIUM_RECTANGLE is the 300x250 AdMob size; the unit id comes from a string resource.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(getResources().getString(R.string.admobRectID));
        adRequestSecond = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequestSecond);
        adView.loadAd(adRequestSecond);
        adcontain.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("AdmobRectBanner_Method","AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", bundle);

                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Bundle bundle = new Bundle();
                // The numeric error code is turned into text because it is stored with putString.
                bundle.putString("AdmobRectBanner_Errorcode",""+ adError.getCode());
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
            public void onClick(View v) {
                // Restores the banner that onBackPressed hid before showing this popup.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                // Starts LevelScreen from this activity with no finish() call, so this activity
                // remains on the back stack.
                final Intent mintent = new Intent(SmallLetterCursive.this, LevelScreen.class);
                startActivity(mintent);
            }
        });
        btnm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("moreapps","moreAppsClick");
                Bundle bundle = new Bundle();
                bundle.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", bundle);
                // Shows the same parental gate used by the screen's more button, over the
                // still-open exit popup.
                parentdialog.show();
            }
        });
    }
    /**
     * Does not call super, so the back key never closes the activity directly; it hides the banner
     * and opens the exit popup.
     */
    @Override
    public void onBackPressed() {
        layAd.setVisibility(View.GONE);
        dialog.show();
    }
    /**
     * Takes a View parameter, the signature that a layout onClick attribute requires, and wipes
     * the child's drawing.
     */
    public void ClearCanvas(View v){
        canvasView.clearCanvas();
    }
}
