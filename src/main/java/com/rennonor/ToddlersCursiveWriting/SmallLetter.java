/*
 * Runs a screen where a child traces over a letter: the index Count picks a letter picture, an
 * object picture and a background template, and a drawing view records finger strokes over them.
 * Count starts from the value saved under "whichno" in the "LevelNo" preferences, and the next and
 * previous buttons move it through 0 to 25, redrawing the three images and clearing the strokes
 * each time. Two full-screen dialogs are built once in onCreate and then reused. One is a parental
 * check that asks for the sum of two random numbers before opening the more-apps dialog, and the
 * other is an exit prompt with a rectangle ad that back presses show. Ad loads and more-apps taps
 * are logged as Firebase Analytics events.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
 * The anonymous listeners below read and write this activity's fields, so onCreate must assign the
 * dialogs, Count and the views before any listener can fire.
 */
public class SmallLetter extends AppCompatActivity {

    private Dialog dialog;
    Dialog parentdialog;
    Bitmap results;
    private Canvas canvas;
    Matrix matrix;
    Paint paint;
    Bitmap maskbitmap;

    /**
     * no1 and no2 are the two numbers shown in the parental dialog, and ans is their sum.
     * ShowParentalDialog sets them, and the submit handler checks the answer against ans and
     * replaces all three after a wrong answer.
     */
    int no1 = 0, no2 = 0, ans = 0;

    private Button btnback, btnmore;
    Button btnnext, btnprev;
    TextView tvface1, tvface2, tvface3,tvface4,tvface5,tvface6;
    ImageView imgletter, imgobj;
    ImageView d1,d2;
    /**
     * Count is the zero-based index of the current letter. setImage adds one to it to build
     * resource names, and aldrawablefront is indexed with it directly, so it must stay between 0
     * and 25 for the 26 entries.
     */
    int Count;
    private CanvasView canvasView,canvasView1,canvasView2,canvasView3;

    private EditText edans;

    private FirebaseAnalytics firebaseAnalytics;
    GADMaster app;
    LinearLayout layAd;

    private String TAG = "Admob_Interstital";

    ArrayList<Integer> aldrawablefront;
    ImageView imageView17;
    AdRequest adRequestSecond;

    @Override
    protected void onResume() {
        // On each resume, including the first one after onCreate, the banner container layAd is
        // passed to the application's loadAd before the superclass call.
        app.loadAd(layAd );
        super.onResume();
    }

    /**
     * Builds the parental dialog without showing it; btnmore and the exit dialog's more button
     * call show on it later. Each number is drawn from 1 to 20, so the sum lies between 2 and 40:
     * for example, 7 and 12 give the question "7 + 12 = ?" and ans 19. Because setCancelable is
     * false, only the cancel button or a correct answer closes the dialog.
     */
    void ShowParentalDialog() {
        Random rand = new Random();

        no1 = rand.nextInt(20) + 1;
        no2 = rand.nextInt(20) + 1;
        ans = no1 + no2;
        parentdialog = new Dialog(this, R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        parentdialog.setCancelable(false);
        parentdialog.setContentView(R.layout.parentaldialog);


        final TextView tvque = parentdialog.findViewById(R.id.tvque1);
        final RelativeLayout rl = parentdialog.findViewById(R.id.rlparent);
        edans = parentdialog.findViewById(R.id.edans);
        Button btnSubmit = parentdialog.findViewById(R.id.btnsubmit);
        Button btnCancel = parentdialog.findViewById(R.id.btncancel);

        tvque.setText(no1 + " + " + no2 + " = ?");
        edans.setText("");

        btnSubmit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty input only shakes and keeps the same sum.
                if (edans.getText().toString().length() > 0) {
                    // The typed text is compared as a string with the decimal form of ans, so for
                    // ans 19 only "19" passes, and " 19" or "019" count as wrong.
                    if (String.valueOf(ans).equals(edans.getText().toString())) {

                        Bundle params = new Bundle();
                        params.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);

                        // showMoreAppDialog is called before this dialog is dismissed, and the
                        // answer box is cleared so the next showing starts empty.
                        new MoreAppsDialogBox().showMoreAppDialog(SmallLetter.this);

                        parentdialog.dismiss();
                        edans.setText("");


                    } else {
                        // Wrong answer: shake and ask a new sum
                        Animation shake = AnimationUtils.loadAnimation(SmallLetter.this, R.anim.shake);
                        rl.startAnimation(shake);
                        edans.setText("");
                        // rand is the local Random from the enclosing method, captured by this
                        // listener, so each retry draws fresh numbers from the same generator.
                        no1 = rand.nextInt(20) + 1;
                        no2 = rand.nextInt(20) + 1;
                        ans = no1 + no2;
                        tvque.setText(no1 + " + " + no2 + " = ?");
                    }
                } else {
                    Animation shake = AnimationUtils.loadAnimation(SmallLetter.this, R.anim.shake);
                    rl.startAnimation(shake);
                }

            }
        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog. The sum stays the same for the next showing,
                // because it is replaced only after a wrong answer.
                parentdialog.dismiss();
            }
        });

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
     * Looks up two drawables by name at run time using Count + 1, so Count 0 shows "small_1" and
     * "alpha_1" and Count 25 shows "small_26" and "alpha_26". Resources with those names must
     * exist for every index the buttons can reach.
     */
    public void setImage() {
        String pkgName = getApplicationContext().getPackageName();
        int drawableId = getResources().getIdentifier(pkgName + ":drawable/" + "small_" + (Count + 1), null, null);
        imgletter.setImageBitmap(BitmapFactory.decodeResource(getResources(), drawableId));

        drawableId = getResources().getIdentifier(pkgName + ":drawable/" + "alpha_" + (Count + 1), null, null);
        imgobj.setImageBitmap(BitmapFactory.decodeResource(getResources(), drawableId));


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smallletter);
        layAd = findViewById(R.id.imageView3);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The cast requires the application class declared for this app to be GADMaster.
        app = (GADMaster) getApplication();

        // Ads_counter is a static field on GADMaster, and showInterstitialAd is called only when
        // it exceeds 1.
        if (GADMaster.Ads_counter > 1) {
            app.showInterstitialAd(this);
        }

        // The list holds twenty-six template drawables, with index 0 for the first letter. Its
        // order must match the numbering used by setImage so that one Count value picks a matching
        // set of three images.
        aldrawablefront = new ArrayList<>();
        aldrawablefront.add(R.drawable.small_normal_tracing_1);
        aldrawablefront.add(R.drawable.small_normal_tracing_2);
        aldrawablefront.add(R.drawable.small_normal_tracing_3);
        aldrawablefront.add(R.drawable.small_normal_tracing_4);
        aldrawablefront.add(R.drawable.small_normal_tracing_5);
        aldrawablefront.add(R.drawable.small_normal_tracing_6);
        aldrawablefront.add(R.drawable.small_normal_tracing_7);
        aldrawablefront.add(R.drawable.small_normal_tracing_8);
        aldrawablefront.add(R.drawable.small_normal_tracing_9);
        aldrawablefront.add(R.drawable.small_normal_tracing_10);
        aldrawablefront.add(R.drawable.small_normal_tracing_11);
        aldrawablefront.add(R.drawable.small_normal_tracing_12);
        aldrawablefront.add(R.drawable.small_normal_tracing_13);
        aldrawablefront.add(R.drawable.small_normal_tracing_14);
        aldrawablefront.add(R.drawable.small_normal_tracing_15);
        aldrawablefront.add(R.drawable.small_normal_tracing_16);
        aldrawablefront.add(R.drawable.small_normal_tracing_17);
        aldrawablefront.add(R.drawable.small_normal_tracing_18);
        aldrawablefront.add(R.drawable.small_normal_tracing_19);
        aldrawablefront.add(R.drawable.small_normal_tracing_20);
        aldrawablefront.add(R.drawable.small_normal_tracing_21);
        aldrawablefront.add(R.drawable.small_normal_tracing_22);
        aldrawablefront.add(R.drawable.small_normal_tracing_23);
        aldrawablefront.add(R.drawable.small_normal_tracing_24);
        aldrawablefront.add(R.drawable.small_normal_tracing_25);
        aldrawablefront.add(R.drawable.small_normal_tracing_26);



        // Both dialogs are created here, before any click listener exists, because btnmore,
        // onBackPressed and the exit dialog's more button all call show on them. ShowExitPopup's
        // more button also relies on parentdialog already being built, so this call must come
        // first.
        ShowParentalDialog();

        ShowExitPopup();

        SharedPreferences myPrefs = this.getSharedPreferences("LevelNo", MODE_PRIVATE);
        // Defaults to 0 when nothing has been saved. The value is used directly as an index into
        // aldrawablefront below, so the stored value must lie in 0 to 25.
        Count = myPrefs.getInt("whichno", 0);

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
        imageView17=findViewById(R.id.imageView17);
        btnback = findViewById(R.id.back);
        btnmore=findViewById(R.id.btnmore);



        btnmore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is disabled and re-enabled after 3000 ms on the main looper, so
                // repeated taps within three seconds neither log extra events nor show the dialog
                // again.
                btnmore.setEnabled(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        btnmore.setEnabled(true);

                    }
                }, 3000);

                Bundle params = new Bundle();
                params.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);

                parentdialog.show();
            }
        });





        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the on-screen back button through the overridden onBackPressed, so it
                // shows the exit dialog rather than leaving directly.
                onBackPressed();
            }
        });

        canvasView = findViewById(R.id.canvas);
        d1 = findViewById(R.id.d1);
        d2 = findViewById(R.id.d2);
        // The stroke width is set before the first drawing, and the canvas is cleared after the
        // first images are set so the screen opens with no strokes.
        canvasView.setStrokeWidth(10);
        setImage();
        imageView17.setImageDrawable(this.getResources().getDrawable(aldrawablefront.get(Count)));
        canvasView.clearCanvas();


        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 25 is the last index of aldrawablefront. At Count 25 a tap does nothing, and at
                // 24 it moves to 25 and loads "small_26".
                if (Count < 25) {
                    Count = Count + 1;
                    setImage();
                    // Clearing here drops the strokes traced over the previous letter before the
                    // new template appears.
                    canvasView.clearCanvas();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));

                }

            }
        });

        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the next button: at Count 0 the tap is ignored, and at 1 it moves back
                // to the first letter.
                if (Count > 0) {
                    Count = Count - 1;
                    setImage();
                    canvasView.clearCanvas();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));

                }

            }
        });



        // Returning true for every action, including unhandled ones, claims the gesture so the
        // view keeps receiving MOVE and UP after DOWN. Each step calls invalidate so the new
        // stroke segment is redrawn.
        canvasView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float eventX = event.getX();
                float eventY = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        canvasView.onStartTouch(eventX, eventY);canvasView.invalidate();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        canvasView.moveTouch(eventX, eventY); canvasView.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        canvasView.upTouch();canvasView.invalidate();
                        break;
                }
                return true;
            }

        });

    }

    // Cuts the d1 image out of the d2 image and shows the result in d2
    private Bitmap MaskingProcess() {
        BitmapDrawable drawable1;
        BitmapDrawable drawable2;

        Bitmap bitmapLayer1 = null;
        Bitmap bitmapLayer2 = null;

        // Both image views must hold BitmapDrawable contents, since only OutOfMemoryError is
        // caught and a failing cast would propagate to the caller.
        try {

            drawable2 = (BitmapDrawable) d2.getDrawable();
            drawable1 = (BitmapDrawable) d1.getDrawable();

            bitmapLayer1 = drawable2.getBitmap();
            bitmapLayer2 = drawable1.getBitmap();

            if (bitmapLayer1 != null) {

                int width = bitmapLayer1.getWidth();
                int height = bitmapLayer1.getHeight();
                results = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The mask is scaled to the base bitmap's size so the two line up pixel for pixel;
                // for a 300x200 base, a 150x100 mask is stretched to 300x200.
                maskbitmap = Bitmap.createScaledBitmap(bitmapLayer2, width, height, true);
                canvas = new Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // With DST_OUT, the mask's alpha erases the base. An opaque mask pixel leaves a
                // transparent result pixel, and a fully transparent mask pixel keeps the base
                // pixel unchanged.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                canvas.drawBitmap(bitmapLayer1, 0, 0, null);
                canvas.drawBitmap(maskbitmap, 0, 0, paint);
                canvas.drawARGB(0, 51, 225, 51);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);

            }

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // If the base bitmap is null or an allocation fails, results keeps whatever it held from
        // an earlier call, possibly null, and that value is still put into d2 and returned.
        d2.setImageBitmap(results);
        return results;
    }



    /**
     * Builds the exit dialog once, and onBackPressed shows it. A medium-rectangle ad, using the
     * admobRectID string as its unit id, is placed inside the dialog's adview container, and its
     * listener logs load success and failure, with the error code, to Firebase.
     */
    void ShowExitPopup() {
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cust_exitpop);
        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnmoreapp=dialog.findViewById(R.id.btnmore);
        LinearLayout adLayout=dialog.findViewById(R.id.adview);


        AdView mAdViewDialog = new AdView(this);
        mAdViewDialog.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdViewDialog .setAdUnitId(getResources().getString(R.string.admobRectID));

        this.adRequestSecond = new AdRequest.Builder().build();
        mAdViewDialog.loadAd(adRequestSecond);
        mAdViewDialog.loadAd(adRequestSecond);
        adLayout.addView(mAdViewDialog);


        mAdViewDialog.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Bundle params = new Bundle();
                params.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", params);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {

                Bundle params = new Bundle();
                params.putString("AdmobRectBanner_Errorcode", String.valueOf(errorCode.getCode()));
                params.putString("AdmobRectBanner_Method", "AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed", params);

            }
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }


        });




        btnno.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // onBackPressed hid layAd while this dialog is showing, so both No and Yes make it
                // visible again.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        btnyes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                // Yes opens LevelScreen on top of this activity without finishing it.
                Intent intent = new Intent(SmallLetter.this, LevelScreen.class);
                startActivity(intent);
            }
        });
        btnmoreapp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.v("moreapps", "moreAppsClick");

                Bundle params = new Bundle();
                params.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);
                // Shows the same parental check that guards the more-apps dialog, and the exit
                // dialog stays open behind it.
                parentdialog.show();

            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back never calls the superclass, so it does not finish the activity. Instead it hides
        // the banner and shows the exit dialog built in onCreate.
        layAd.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * The View parameter fits the signature Android requires for a method named in a layout's
     * android:onClick attribute; the method only clears the strokes.
     */
    public void ClearCanvas(View view){

       canvasView.clearCanvas();
    }


}
