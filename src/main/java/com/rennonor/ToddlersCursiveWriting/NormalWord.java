/*
 * Runs one cursive-tracing screen: it shows a word from a fixed 26-entry list, two matching images
 * and a drawing canvas, and the next and previous buttons step through the list. The position
 * Count starts from the saved "whichno" value and drives the list index, both image names and the
 * canvas reset. onCreate builds the parental arithmetic gate and the exit popup once, before any
 * button can show them; the more-apps button and the popup's "more" button both open the gate. The
 * back key only opens the exit popup, and the banner container is hidden while that popup is up.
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

public class NormalWord extends AppCompatActivity {

    private CanvasView canvasView,canvasView1,canvasView2,canvasView3;
    ImageView imgletter,imgobj;
    /**
     * Current position, kept in 0..25: it indexes alwords directly and is shifted by one for
     * drawable names (0 gives bothsim_1 and alpha_1).
     */
    int Count;
    Button btnprev,btnnext;
    TextView tvface1,tvface2,tvface3,tvface4,tvface5,tvface6;
    ImageView d1,d2;
    Bitmap maskbitmap,results;
    Paint paint;
    Matrix matrix;
    private Canvas canvas;
    ArrayList<String> alwords;
    private FirebaseAnalytics firebaseAnalytics;
    private Button btnmore, btnback;
    GADMaster app;
    /**
     * Operands and expected sum of the parental question; each operand is 1..20, so ans lies in
     * 2..40.
     */
    int no1 = 0;
    int no2 = 0;
    int ans = 0;
    private EditText edans;
    Dialog parentdialog;
    private Dialog dialog;
    private String TAG="Admob_Interstital";
    AdRequest adRequestSecond ;
    LinearLayout layAd;

    /**
     * The banner is reloaded into layAd every time the activity returns to the foreground, not
     * only on first launch.
     */
    @Override
    protected void onResume() {
        app.loadAd(layAd);
        super.onResume();
    }

    /**
     * Builds the gate dialog but does not show it; callers call parentdialog.show() later, so this
     * must run before any of those buttons can be tapped.
     */
    void ShowParentalDialog()
    {
        Random random = new Random();
        // nextInt(20) gives 0..19, and the +1 shifts it to 1..20.
        no1 = random.nextInt(20) + 1;
        Random random1 = new Random();
        no2 = random1.nextInt(20) + 1;

        ans = (no1 + no2);

        parentdialog = new Dialog(NormalWord.this,R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE );
        parentdialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        parentdialog.setCancelable(false);
        parentdialog.setContentView(R.layout.parentaldialog);

        TextView tvque = parentdialog.findViewById(R.id.tvque1);
        RelativeLayout rl = parentdialog.findViewById(R.id.rlparent);
        edans = parentdialog.findViewById(R.id.edans);
        Button submitButton  = parentdialog.findViewById(R.id.btnsubmit);
        Button cancelButton = parentdialog.findViewById(R.id.btncancel);

        // For example no1 = 7 and no2 = 12 shows "7 + 12 = ?" with ans = 19.
        tvque.setText(no1+" + "+no2+" = ?");
        edans.setText("");
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty answer only shakes the layout and keeps the same question.
                if(edans.getText().toString().length() > 0) {
                    // The comparison is on text, so only the exact digits pass: for ans = 19, "19"
                    // succeeds but "019" or " 19" count as wrong.
                    if (String.valueOf(ans).equals(edans.getText().toString())) {
                        Bundle bundle=new Bundle();
                        bundle.putString("MoreApps_Method","onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick",bundle);
                        MoreAppsDialogBox moreAppsDialogBox = new MoreAppsDialogBox();
                        moreAppsDialogBox.showMoreAppDialog(NormalWord.this);
                        parentdialog.dismiss();
                        edans.setText("");

                    } else {
                        // A wrong answer shakes the layout, clears the field and replaces the
                        // question with a new random pair, so a guess cannot be retried on the
                        // same sum.
                        Animation animation = AnimationUtils.loadAnimation( NormalWord.this, R.anim.shake);
                        rl.startAnimation(animation);

                        edans.setText("");
                        Random random = new Random();
                        no1 = random.nextInt(20) + 1;
                        Random random1 = new Random();
                        no2 = random1.nextInt(20) + 1;

                        ans = (no1 + no2);

                        tvque.setText(no1 + " + " + no2 + " = ?");

                    }
                }
                else
                {
                    Animation animation = AnimationUtils.loadAnimation(NormalWord.this, R.anim.shake);
                    rl.startAnimation(animation);
                }
            }
        });

        // Cancel only hides the dialog; the same dialog object is shown again later with whatever
        // question it last held.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Looks up the two drawables by name at runtime through getIdentifier with this package's
     * name, so drawables bothsim_1..bothsim_26 and alpha_1..alpha_26 must exist to match Count
     * values 0..25.
     */
    public void setImage()
    {
        String name="";

        name=getApplicationContext().getPackageName();
        int imageResource =  getResources().getIdentifier(name+":drawable/bothsim_"+(Count+1),null, null);
        imgletter.setImageBitmap(BitmapFactory.decodeResource(getResources(), imageResource));


        imageResource =  getResources().getIdentifier(name+":drawable/alpha_"+(Count+1),null,null);
        imgobj.setImageBitmap(BitmapFactory.decodeResource(getResources(), imageResource));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simpleword);

        layAd=findViewById(R.id.imageView3);
        firebaseAnalytics= FirebaseAnalytics.getInstance(NormalWord.this);

        app = (GADMaster) getApplication();
        // The interstitial is requested on entry only when the application's shared counter is
        // above 1.
        if(GADMaster.Ads_counter>1)
        {
            app.showInterstitialAd(NormalWord.this);
        }

        // Both dialogs are built here, before any click listener is attached, because the
        // listeners below refer to parentdialog and dialog directly.
        ShowParentalDialog();

        ShowExitPopup();

        SharedPreferences spf=getSharedPreferences("LevelNo",MODE_PRIVATE);
        // The saved value is used as-is and goes straight into alwords.get below, so it must lie
        // between 0 and 25.
        Count=spf.getInt("whichno", 0);

        tvface1=findViewById(R.id.textView1);
        tvface4=findViewById(R.id.textView4);
        btnnext=findViewById(R.id.btnnext);
        btnprev=findViewById(R.id.btnprev);

        imgletter=findViewById(R.id.imageView);
        imgobj=findViewById(R.id.imageView2);

        // Order matters: entry i is shown when Count is i, alongside drawables numbered i + 1.
        alwords=new ArrayList<String>();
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

        btnmore = findViewById(R.id.btnmore);
        btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Block repeated taps for a few seconds
                btnmore.setEnabled(false);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnmore.setEnabled(true);
                    }
                }, 3000);

                Bundle bundle=new Bundle();
                bundle.putString("MoreApps_Method","onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick",bundle);

                parentdialog.show();

            }
        });

        btnback = findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        canvasView =findViewById(R.id.canvas);
        d1= findViewById(R.id.d1);
        d2= findViewById(R.id.d2);
        // Starting state for the first word: pen width set, images loaded, canvas cleared and the
        // word placed in both text views.
        canvasView.setStrokeWidth(10);

        setImage();
        canvasView.clearCanvas();
        tvface1.setText(alwords.get(Count));
        tvface4.setText(alwords.get(Count));

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Count stops at 25, the last index of the 26-word list; from 24 one tap gives 25
                // and further taps do nothing.
                if(Count<25) {
                    Count = Count + 1;
                    setImage();
                    // Each move to another word clears the canvas so earlier tracing does not
                    // carry over.
                    canvasView.clearCanvas();
                    tvface1.setText(alwords.get(Count));
                    tvface4.setText(alwords.get(Count));
                }
            }
        });

        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stops at index 0 so alwords.get never receives a negative index.
                if(Count>0)
                {
                    Count=Count-1;
                    setImage();
                    canvasView.clearCanvas();
                    tvface1.setText(alwords.get(Count));
                    tvface4.setText(alwords.get(Count));
                }
            }
        });


        // Forwards each touch phase to the canvas and redraws after every one; returning true
        // consumes the DOWN event, which keeps the MOVE and UP events of that gesture coming to
        // this listener.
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

    // Cuts the shape of d1's image out of d2's image and shows the result in d2
    private Bitmap MaskingProcess()
    {
        try{

            // Both image views must hold BitmapDrawables; any other drawable type fails the cast,
            // and only OutOfMemoryError is caught below.
            BitmapDrawable bitmapDrawable2 = (BitmapDrawable) d2.getDrawable();
            BitmapDrawable bitmapDrawable1 = (BitmapDrawable) d1.getDrawable();
            Bitmap bitmap2 = bitmapDrawable2.getBitmap();
            Bitmap bitmap1 = bitmapDrawable1.getBitmap();

            if (bitmap2 != null) {
                int width = bitmap2.getWidth();
                int height = bitmap2.getHeight();

                results = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                // The mask is resized to d2's bitmap size so the two line up pixel for pixel from
                // the origin.
                maskbitmap = Bitmap.createScaledBitmap(bitmap1, width, height, true);

                canvas = new Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // DST_OUT erases destination pixels wherever the mask is opaque, so d2's picture
                // ends up with a hole in the shape of d1's image.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

                canvas.drawBitmap(bitmap2, 0, 0, null);
                canvas.drawBitmap(maskbitmap, 0, 0, paint);
                canvas.drawARGB(0x00, 0x33, 0xe1, 0x33);
                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);
            }

          }
        catch (OutOfMemoryError memoryError)
        {
            memoryError.printStackTrace();
        }

        // When bitmap2 is null or memory runs out, results keeps its earlier value, possibly null,
        // and that is what d2 receives.
        d2.setImageBitmap(results);
        return  results;

    }

    /**
     * Builds the exit confirmation once with its own medium-rectangle ad; onBackPressed only shows
     * this already-built dialog.
     */
    void ShowExitPopup(){
        dialog = new Dialog(NormalWord.this,R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE );
        dialog.getWindow().setLayout( WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setContentView( R.layout.cust_exitpop);

        Button btnyes = dialog.findViewById(R.id.btnyes);
        Button btnno = dialog.findViewById(R.id.btnno);
        Button btnMore = dialog.findViewById(R.id.btnmore);

        LinearLayout adcontainer = dialog.findViewById(R.id.adview);


        AdView mAdView = new AdView(this);
        mAdView.setAdSize( AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId(getResources().getString(R.string.admobRectID));
        adRequestSecond = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestSecond);
        mAdView.loadAd(adRequestSecond);
        adcontainer.addView(mAdView);

        // Load success and failure are both logged to analytics, and failures include the ad error
        // code.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Bundle bundle=new Bundle();
                bundle.putString("AdmobRectBanner_Method","AdmobRectBannerAdsLoad");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad",bundle);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Bundle bundle=new Bundle();
                bundle.putString("AdmobRectBanner_Errorcode",String.valueOf(loadAdError.getCode()));
                bundle.putString("AdmobRectBanner_Method","AdmobRectBannerAdsFailed");
                firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed",bundle);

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

                // Both dismiss paths make layAd visible again, undoing the hiding done when the
                // popup opened.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
                // Confirming exit starts LevelScreen instead of finishing this activity.
                startActivity(new Intent(NormalWord.this,LevelScreen.class));
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("moreapps", "moreAppsClick");


                Bundle bundle=new Bundle();
                bundle.putString("MoreApps_Method","onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick",bundle);

                // The popup's "more" button goes through the same arithmetic gate as the main
                // more-apps button.
                parentdialog.show();
            }
        });

    }


    /**
     * super is not called, so the back key never closes the screen directly; leaving goes through
     * the popup's confirm button.
     */
    @Override
    public void onBackPressed() {
        layAd.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Takes a View parameter so it fits a click-handler signature; it wipes only the first canvas
     * view.
     */
    public void ClearCanvas(View view) {
        canvasView.clearCanvas();
    }


}
