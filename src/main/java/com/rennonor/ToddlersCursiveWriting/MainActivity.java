/*
 * Runs a letter tracing screen that steps through 26 tracing images and lets the child draw over
 * the current one on a CanvasView. The index Count is read from SharedPreferences and changed by
 * the next and previous buttons. Each change calls setImage, swaps the tracing image and clears
 * the drawing. Two dialogs are built once in onCreate and reused later: a parental arithmetic gate
 * that leads to the more-apps dialog, and an exit popup shown on back press. Ads come from the
 * GADMaster application, which loads the banner on each resume.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Random;

/**
 * Every field below is filled in onCreate, so the listeners and lifecycle methods that read them
 * depend on onCreate having run first.
 */
public class MainActivity extends AppCompatActivity {



    /**
     * The only canvas wired to touch input, stroke width and clearing; the layout id canvas
     * supplies it.
     */
    private CanvasView canvasView ;
    private CanvasView canvasView1;
    private CanvasView canvasView2;
    private CanvasView canvasView3;
    private Button btnmore,btnback ;


    ImageView imgobj,imgletter,d1,d2,imageView17;
    Button btnnext,btnprev;

    /**
     * Zero-based index into aldrawablefront, kept in 0..25 by the next and previous guards;
     * setImage turns it into the one-based suffix Count+1.
     */
    int Count;

    private android.graphics.Canvas canvas;
    ArrayList<Integer> aldrawablefront;

    Dialog parentdialog;
    private Dialog dialog;
    /**
     * Operands and expected sum of the parental question; each operand is 1..20, so ans ranges
     * from 2 to 40.
     */
    int no1=0,no2=0,ans=0;
    private EditText edans;
    Paint paint;
    android.graphics.Bitmap results;
    android.graphics.Matrix matrix;
    android.graphics.Bitmap maskbitmap;


    TextView tvface1,tvface2,tvface3,tvface4,tvface5,tvface6;
    GADMaster app;
    private String TAG="Admob_Interstital";


    /**
     * Holds the banner that app.loadAd fills; onBackPressed hides it and the exit popup buttons
     * show it again.
     */
    LinearLayout layAd;
    @Override
    protected void onResume() {
        // Runs after onCreate has set app, so the banner is loaded again every time the screen
        // returns to the foreground.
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

    private FirebaseAnalytics firebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        layAd=findViewById(R.id.imageView3);
        firebaseAnalytics=FirebaseAnalytics.getInstance(this);

        // Ads
        app = (GADMaster) getApplication();
        // Shows the interstitial only when the shared counter on GADMaster is above 1; the counter
        // is not changed here.
        if(GADMaster.Ads_counter>1)
        {
            app.showInterstitialAd(this);
        }



        // Both dialogs are created here so that btnmore, the exit popup's more button and
        // onBackPressed find them ready; onBackPressed would fail if dialog were still null.
        ShowParentalDialog();
        ShowExitPopup();


        // Entry i holds tracing image i+1, which matches the Count+1 suffix setImage uses, so all
        // three images on screen stay on the same letter.
        aldrawablefront = new ArrayList<Integer>();
        aldrawablefront.add(R.drawable.cap_normal_tracing_1);
        aldrawablefront.add(R.drawable.cap_normal_tracing_2);
        aldrawablefront.add(R.drawable.cap_normal_tracing_3);
        aldrawablefront.add(R.drawable.cap_normal_tracing_4);
        aldrawablefront.add(R.drawable.cap_normal_tracing_5);
        aldrawablefront.add(R.drawable.cap_normal_tracing_6);
        aldrawablefront.add(R.drawable.cap_normal_tracing_7);
        aldrawablefront.add(R.drawable.cap_normal_tracing_8);
        aldrawablefront.add(R.drawable.cap_normal_tracing_9);
        aldrawablefront.add(R.drawable.cap_normal_tracing_10);
        aldrawablefront.add(R.drawable.cap_normal_tracing_11);
        aldrawablefront.add(R.drawable.cap_normal_tracing_12);
        aldrawablefront.add(R.drawable.cap_normal_tracing_13);
        aldrawablefront.add(R.drawable.cap_normal_tracing_14);
        aldrawablefront.add(R.drawable.cap_normal_tracing_15);
        aldrawablefront.add(R.drawable.cap_normal_tracing_16);
        aldrawablefront.add(R.drawable.cap_normal_tracing_17);
        aldrawablefront.add(R.drawable.cap_normal_tracing_18);
        aldrawablefront.add(R.drawable.cap_normal_tracing_19);
        aldrawablefront.add(R.drawable.cap_normal_tracing_20);
        aldrawablefront.add(R.drawable.cap_normal_tracing_21);
        aldrawablefront.add(R.drawable.cap_normal_tracing_22);
        aldrawablefront.add(R.drawable.cap_normal_tracing_23);
        aldrawablefront.add(R.drawable.cap_normal_tracing_24);
        aldrawablefront.add(R.drawable.cap_normal_tracing_25);
        aldrawablefront.add(R.drawable.cap_normal_tracing_26);


        // Falls back to 0 when no value was saved; the value is used directly as a list index, so
        // a stored value must lie in 0..25.
        SharedPreferences shre= getSharedPreferences("LevelNo", MODE_PRIVATE);
        Count=shre.getInt("whichno", 0);

        imageView17 = findViewById(R.id.imageView17);

        tvface1=findViewById(R.id.textView1);
        tvface2=findViewById(R.id.textView2);
        tvface3=findViewById(R.id.textView3);
        tvface4=findViewById(R.id.textView4);
        tvface5=findViewById(R.id.textView5);
        tvface6=findViewById(R.id.textView6);


        btnnext=findViewById(R.id.btnnext);
        btnprev=findViewById(R.id.btnprev);
        imgletter=findViewById(R.id.imageView);
        imgobj=findViewById(R.id.imageView2);


       btnmore = findViewById(R.id.btnmore);
       btnmore.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Turns the button off for 3000 ms so repeated taps cannot open the gate again
               // while it is still showing.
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
               // Opens the arithmetic gate rather than the more-apps dialog; only a correct answer
               // reaches that dialog.
               parentdialog.show();

           }
       });

        btnback = findViewById(R.id.back);
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts SelectLetter without finishing this activity, so this screen stays on the
                // back stack.
                startActivity(new Intent(MainActivity.this, SelectLetter.class));


            }
        });

        canvasView =findViewById(R.id.canvas);

        d1=findViewById(R.id.d1);
        d2=findViewById(R.id.d2);

        canvasView.setStrokeWidth(10);

        // The images are set first and the drawing is cleared last, so no old strokes remain over
        // the new letter; next and previous repeat the same order.
        setImage();
        imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));

        canvasView.clearCanvas();


        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At Count 25 the tap does nothing, so get(Count) never goes past the last of the
                // 26 entries.
                if (Count < 25) {
                    Count = Count + 1;
                    setImage();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
                    canvasView.clearCanvas();
                }
            }
        });



        btnprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At Count 0 the tap does nothing, so the index never goes below zero.
                if (Count > 0) {
                    Count = Count - 1;
                    setImage();
                    imageView17.setImageDrawable(getResources().getDrawable(aldrawablefront.get(Count)));
                    canvasView.clearCanvas();

                }
            }
        });



        canvasView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float eventX = event.getX();
                float eventY = event.getY();

                switch (event.getAction()) {
                    // Returning true on ACTION_DOWN is what makes the view receive the MOVE and UP
                    // events of the same gesture; invalidate redraws the stroke after each step.
                    case MotionEvent.ACTION_DOWN:
                        canvasView.onStartTouch(eventX, eventY);
                        canvasView.invalidate();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        canvasView.moveTouch(eventX, eventY);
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
     * Builds names in the form package:drawable/name; for example Count 0 gives letter_cap_1 and
     * alpha_1. getIdentifier returns 0 when no drawable has that name.
     */
    public void setImage(){
        String mDrawableName = "letter_cap_" +(Count+1);
        String fullpath = getApplicationContext().getPackageName() + ":drawable/"+mDrawableName;
        int resID = getResources().getIdentifier(fullpath , null, null);
        imgletter.setImageBitmap(BitmapFactory.decodeResource(getResources(), resID));

        String mDrawableName1 = "alpha_" +(Count+1);
        String fullpath1 = getApplicationContext().getPackageName() + ":drawable/"+mDrawableName1;
        int resID1 = getResources().getIdentifier(fullpath1 , null, null);
        imgobj.setImageBitmap(BitmapFactory.decodeResource(getResources(), resID1));


    }


    /**
     * Builds a full-screen dialog with a question such as 7 + 12 = ? whose answer is 19. Because
     * the dialog is built once, the last question stays in place until a wrong answer replaces it.
     */
    void ShowParentalDialog(){

        no1 = new Random().nextInt(20)+1;
        no2 = new Random().nextInt(20)+1;
        ans = no1+no2;
        parentdialog = new Dialog(MainActivity.this,R.style.Theme_Dialog);
        parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        parentdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Not cancelable, so the back key cannot close the gate; only submit or cancel dismisses
        // it.
        parentdialog.setCancelable(false);
        parentdialog.setContentView(R.layout.parentaldialog);
        final TextView tvque = parentdialog.findViewById(R.id.tvque1);
        final RelativeLayout rl=parentdialog.findViewById(R.id.rlparent);
        edans =parentdialog.findViewById(R.id.edans);
        Button submit = parentdialog.findViewById(R.id.btnsubmit);
        Button cancel = parentdialog.findViewById(R.id.btncancel);
        tvque.setText(no1+" + "+no2+" = ?");
        edans.setText("");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty field only shakes the layout; the question stays the same.
                if(edans.getText().toString().length()>0){
                    // Compares text exactly, so 19 passes but " 19" or "019" fails.
                    if (String.valueOf(ans).equals(edans.getText().toString())) {

                        Bundle params = new Bundle();
                        params.putString("MoreApps_Method", "onClick");
                        firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);
                        // A correct answer logs the same analytics event as the more buttons and
                        // opens the more-apps dialog before closing the gate.
                        MoreAppsDialogBox dc = new MoreAppsDialogBox();
                        dc.showMoreAppDialog(MainActivity.this);

                        parentdialog.dismiss();
                        edans.setText("");

                    }
                    else{
                        Animation shake = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake);
                        rl.startAnimation(shake);
                        edans.setText("");
                        // After a wrong answer a new question replaces the old one, so the same
                        // sum cannot simply be tried again.
                        no1 = new Random().nextInt(20)+1;
                        no2 = new Random().nextInt(20)+1;
                        ans=no1+no2;
                        tvque.setText(no1+" + "+no2+" = ?");
                    }
                }else{
                    Animation shake = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shake);
                    rl.startAnimation(shake);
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

    /**
     * Uses the d2 bitmap as the base and the d1 bitmap as a mask, then cuts the mask's shape out
     * of the base and shows the result in d2. Both drawables must be BitmapDrawable, because any
     * other type makes the cast throw ClassCastException.
     */
    private android.graphics.Bitmap MaskingProcess() {
        android.graphics.Bitmap imagebitmap,maskedImage;
        try {
            BitmapDrawable d2_image=(BitmapDrawable)d2.getDrawable();
            BitmapDrawable d1_image=(BitmapDrawable)d1.getDrawable();

            imagebitmap=d2_image.getBitmap();
            maskedImage=d1_image.getBitmap();
            if (imagebitmap != null) {
                int w = imagebitmap.getWidth();
                int h = imagebitmap.getHeight();
                // A new bitmap is made on each call. When imagebitmap is null this block is
                // skipped, and d2 receives whatever results held before, which may be null.
                results = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
                // The mask is scaled to the base's exact width and height so the two line up pixel
                // for pixel from (0,0).
                maskbitmap = android.graphics.Bitmap.createScaledBitmap(maskedImage, w, h, true);
                canvas = new android.graphics.Canvas(results);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // With DST_OUT the base keeps alpha times (1 minus mask alpha): a fully opaque
                // mask pixel erases the base there, and a transparent mask pixel leaves it
                // unchanged.
                paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_OUT));


                canvas.drawBitmap(imagebitmap, 0, 0, null);
                canvas.drawBitmap(maskbitmap, 0, 0, paint);
                canvas.drawARGB(0, 51, 225, 51);

                paint.setXfermode(null);
                paint.setStyle(Paint.Style.STROKE);

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        d2.setImageBitmap(results);
        return results;
    }


    /**
     * Builds the exit popup once, with a medium-rectangle AdView added into its adview container.
     * No returns to the screen, yes goes to SelectLetter, and more opens the parental gate over
     * the popup.
     */
    void ShowExitPopup(){

        dialog = new Dialog(MainActivity.this,R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.cust_exitpop);
        Button yes=dialog.findViewById(R.id.btnyes);
        Button no=dialog.findViewById(R.id.btnno);
        Button moreAppsBtn=dialog.findViewById(R.id.btnmore);

        // Ads
        LinearLayout adView = dialog.findViewById(R.id.adview);
        AdView mAdView = new AdView(MainActivity.this);
        mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        Bundle extras = new Bundle();
        extras.putBoolean("is_designed_for_families", true);
        extras.putString("max_ad_content_rating", "T");
        adView.addView(mAdView);
        //Hide ad Popup
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the banner again, because onBackPressed hid it before opening this popup.
                layAd.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                layAd.setVisibility(View.VISIBLE);

                dialog.dismiss();

                // Dismisses the popup before starting SelectLetter, so the popup is not left open
                // when the user comes back to this screen.
                startActivity(new Intent(MainActivity.this, SelectLetter.class));
            }

        });

        moreAppsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle params = new Bundle();
                params.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);
                // Shows the gate while the exit popup is still open; the exit popup stays
                // underneath after the gate closes.
                parentdialog.show();
            }
        });
    }

    /**
     * Replaces the default back behavior: the activity is not finished here; the banner is hidden
     * and the exit popup is shown.
     */
    @Override
    public void onBackPressed() {
        layAd.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * The View parameter gives the method the signature needed for a layout onClick attribute; it
     * wipes the drawing without changing Count.
     */
    public void ClearCanvas(View v){
        canvasView.clearCanvas();
    }
}
