/*
 * Runs one letter-tracing page out of 26. The index Count, read from shared preferences, picks a
 * front and a back drawable for two Scratchview1 layers, each stacked in its own RelativeLayout,
 * and picks two images for setImage. The next and previous buttons and ClearCanvas all rebuild
 * both layers by removing the old views and adding fresh ones. onCreate builds two dialogs once.
 * The exit dialog appears on back press and holds a rectangle ad. The parental dialog asks an
 * addition question before the more-apps dialog opens. Analytics events are logged on more-apps
 * clicks and on ad load results.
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

/**
 * Both dialogs, the drawable lists and Count are set up in onCreate, and every other method here
 * depends on them, so nothing may call those methods before onCreate has run.
 */
public class CursiveLetterBothMask extends AppCompatActivity {
	private CanvasView canvasView, canvasView1, canvasView2, canvasView3;
	private Canvas canvas;
	AdRequest adRequestSecond;
	ImageView imgletter,imgobj;
	RelativeLayout rlback,rlfront;
	Button btnnext,btnprev;
	ImageView d1,d2;
	Bitmap results;
	Bitmap maskbitmap;
	LinearLayout layAd;
	android.graphics.Paint paint;
	android.graphics.Matrix matrix;
	TextView tvface1,tvface2,tvface3,tvface4,tvface5,tvface6;
	Scratchview1 scratchViewfront,scratchViewback;
	ArrayList<Integer> aldrawablefront,aldrawableback;
	/**
	 * Index into both drawable lists, kept between 0 and 25 by the next and previous handlers.
	 * Image names in setImage use Count + 1.
	 */
	int Count;
	//This value will be used for parental lock
	int no1 = 0, no2 = 0, ans = 0;
	private Dialog dialog;
	Dialog parentdialog;
	private EditText edans;
	GADMaster app;
	private LinearLayout adlayout;
	private Button btnback,btnmore;
	private String TAG = "Admob_Interstital";
	private FirebaseAnalytics firebaseAnalytics;
	/**
	 * Passed only to the front scratch view, each time it is created.
	 */
	int strokewidth = 4;
	@Override
	protected void onResume() {
		// On first launch onCreate has already called loadAd, so this asks for a banner a second
		// time. After that it asks again on every return to the screen.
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
		setContentView(R.layout.activity_cursivebothletter);
		layAd = findViewById(R.id.imageView3);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		app = (GADMaster) getApplication();
		app.loadAd(layAd);
		// Both dialogs are built here but not shown. The parental dialog must exist before either
		// more-apps button is tapped, and the exit dialog before the first back press.
		ShowParentalDialog();
		ShowExitPopup();
		SharedPreferences ChoiceStored = getSharedPreferences("LevelNo", MODE_PRIVATE);
		// Defaults to 0 when nothing is stored. The stored value must be in 0..25, or the list
		// lookups below throw IndexOutOfBoundsException.
		Count = ChoiceStored.getInt("whichno", 0);


		rlback = findViewById(R.id.rlback);
		rlfront = findViewById(R.id.rltop);
		aldrawablefront = new ArrayList<>();
		aldrawableback = new ArrayList<>();
		// Position i of this list pairs with position i of the front list. Both must keep 26
		// entries in the same order, because the bounds checks in the next and previous handlers
		// assume indices 0..25.
		aldrawableback.add(R.drawable.cursive_both_mask_1_back);
		aldrawableback.add(R.drawable.cursive_both_mask_2_back);
		aldrawableback.add(R.drawable.cursive_both_mask_3_back);
		aldrawableback.add(R.drawable.cursive_both_mask_4_back);
		aldrawableback.add(R.drawable.cursive_both_mask_5_back);
		aldrawableback.add(R.drawable.cursive_both_mask_6_back);
		aldrawableback.add(R.drawable.cursive_both_mask_7_back);
		aldrawableback.add(R.drawable.cursive_both_mask_8_back);
		aldrawableback.add(R.drawable.cursive_both_mask_9_back);
		aldrawableback.add(R.drawable.cursive_both_mask_10_back);
		aldrawableback.add(R.drawable.cursive_both_mask_11_back);
		aldrawableback.add(R.drawable.cursive_both_mask_12_back);
		aldrawableback.add(R.drawable.cursive_both_mask_13_back);
		aldrawableback.add(R.drawable.cursive_both_mask_14_back);
		aldrawableback.add(R.drawable.cursive_both_mask_15_back);
		aldrawableback.add(R.drawable.cursive_both_mask_16_back);
		aldrawableback.add(R.drawable.cursive_both_mask_17_back);
		aldrawableback.add(R.drawable.cursive_both_mask_18_back);
		aldrawableback.add(R.drawable.cursive_both_mask_19_back);
		aldrawableback.add(R.drawable.cursive_both_mask_20_back);
		aldrawableback.add(R.drawable.cursive_both_mask_21_back);
		aldrawableback.add(R.drawable.cursive_both_mask_22_back);
		aldrawableback.add(R.drawable.cursive_both_mask_23_back);
		aldrawableback.add(R.drawable.cursive_both_mask_24_back);
		aldrawableback.add(R.drawable.cursive_both_mask_25_back);
		aldrawableback.add(R.drawable.cursive_both_mask_26_back);
		aldrawablefront.add(R.drawable.cursive_both_mask_1);
		aldrawablefront.add(R.drawable.cursive_both_mask_2);
		aldrawablefront.add(R.drawable.cursive_both_mask_3);
		aldrawablefront.add(R.drawable.cursive_both_mask_4);
		aldrawablefront.add(R.drawable.cursive_both_mask_5);
		aldrawablefront.add(R.drawable.cursive_both_mask_6);
		aldrawablefront.add(R.drawable.cursive_both_mask_7);
		aldrawablefront.add(R.drawable.cursive_both_mask_8);
		aldrawablefront.add(R.drawable.cursive_both_mask_9);
		aldrawablefront.add(R.drawable.cursive_both_mask_10);
		aldrawablefront.add(R.drawable.cursive_both_mask_11);
		aldrawablefront.add(R.drawable.cursive_both_mask_12);
		aldrawablefront.add(R.drawable.cursive_both_mask_13);
		aldrawablefront.add(R.drawable.cursive_both_mask_14);
		aldrawablefront.add(R.drawable.cursive_both_mask_15);
		aldrawablefront.add(R.drawable.cursive_both_mask_16);
		aldrawablefront.add(R.drawable.cursive_both_mask_17);
		aldrawablefront.add(R.drawable.cursive_both_mask_18);
		aldrawablefront.add(R.drawable.cursive_both_mask_19);
		aldrawablefront.add(R.drawable.cursive_both_mask_20);
		aldrawablefront.add(R.drawable.cursive_both_mask_21);
		aldrawablefront.add(R.drawable.cursive_both_mask_22);
		aldrawablefront.add(R.drawable.cursive_both_mask_23);
		aldrawablefront.add(R.drawable.cursive_both_mask_24);
		aldrawablefront.add(R.drawable.cursive_both_mask_25);
		aldrawablefront.add(R.drawable.cursive_both_mask_26);
		tvface1 = findViewById(R.id.textView1);
		tvface2 = findViewById(R.id.textView2);
		tvface3 = findViewById(R.id.textView3);
		tvface4 = findViewById(R.id.textView4);
		tvface5 = findViewById(R.id.textView5);
		tvface6 = findViewById(R.id.textView6);
		btnnext  = findViewById(R.id.btnnext);
		btnprev  = findViewById(R.id.btnprev);
		imgletter  = findViewById(R.id.imageView);
		imgobj  = findViewById(R.id.imageView2);

		btnmore = findViewById(R.id.btnmore);

		btnmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Keeps the button disabled for 3000 ms, posted on the main looper, so quick
				// repeated taps cannot reopen the dialog before the delay ends.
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
				// The more-apps dialog is reached only through the parental question, never
				// directly.
				parentdialog.show();
			}
		});

		btnback  = findViewById(R.id.back);

		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				onBackPressed();
			}
		});

		// The third argument is 0 for the front layer and 1 for the back layer. The same pairing
		// is used in every place the views are rebuilt.
		scratchViewfront = new Scratchview1(this,aldrawablefront.get(Count),0);

		scratchViewback = new Scratchview1(this,aldrawableback.get(Count),1);
		scratchViewfront.setStrokeWidth(strokewidth);
		// The old views are never reused. Each rebuild removes them from their layouts and adds
		// new instances, which also throws away anything drawn so far.
		rlfront.addView(scratchViewfront);
		rlback.addView(scratchViewback);
		setImage();

		btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The check Count < 25 stops Count at 25, the last index of the 26-entry lists. A
				// tap on the last page does nothing.
				if (Count < 25) {
					Count++;
					rlfront.removeView(scratchViewfront);
					rlback.removeView(scratchViewback);
					scratchViewfront = new Scratchview1(CursiveLetterBothMask.this, aldrawablefront.get(Count),0);
					scratchViewback = new Scratchview1(CursiveLetterBothMask.this, aldrawableback.get(Count),1);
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

				// Mirrors the next handler. A tap while Count is 0 leaves the page unchanged.
				if (Count > 0) {
					Count--;
					rlfront.removeView(scratchViewfront);
					rlback.removeView(scratchViewback);
					scratchViewfront = new Scratchview1(CursiveLetterBothMask.this, aldrawablefront.get(Count),0);
					scratchViewback = new Scratchview1(CursiveLetterBothMask.this, aldrawableback.get(Count),1);
					scratchViewfront.setStrokeWidth(strokewidth);
					rlfront.addView(scratchViewfront);
					rlback.addView(scratchViewback);
					setImage();
				}
			}
		});
	}

	/**
	 * Looks up the drawables by name at runtime. For Count 0 it uses cursive_mix_1 for the letter
	 * and alpha_1 for the object. Resources named this way must exist for every N from 1 to 26.
	 */
	public void setImage(){

		String pkgName = getApplicationContext().getPackageName();
		int resId = getResources().getIdentifier(pkgName + ":drawable/" +"cursive_mix_"+(Count+1), null, null);
		imgletter.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));


		int resId1 = getResources().getIdentifier(pkgName + ":drawable/" +"alpha_"+(Count+1), null, null);
		imgobj.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId1));

	}
	/**
	 * Builds the full-screen parental gate once. Each operand is r.nextInt(20) + 1, so it falls in
	 * 1..20 and ans falls in 2..40. For example, 7 + 12 shows "7 + 12 = ?" and expects 19.
	 */
	void ShowParentalDialog() {

		Random r = new Random();
		no1 = r.nextInt(20) + 1;
		Random r1 = new Random();
		no2 = r1.nextInt(20) + 1;
		ans = no1 + no2;
		parentdialog = new Dialog(this, R.style.Theme_Dialog);
		parentdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		parentdialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// With setCancelable(false) the back key cannot close the gate. Only the cancel button or
		// a correct answer dismisses it.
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
			public void onClick(View v) {
				if (edans.getText().toString().length() > 0) {
					// The answer is checked as text against String.valueOf(ans), so for an answer
					// of 19 only "19" matches. Input such as "019" or " 19" counts as wrong.
					if (String.valueOf(ans).equals(edans.getText().toString())) {
						Bundle params = new Bundle();
						params.putString("MoreApps_Method", "onClick");
						firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);
						MoreAppsDialogBox moreAppDialog = new MoreAppsDialogBox();
						// On a correct answer the more-apps dialog opens and the gate closes. The
						// question stays the same, so the next time the gate opens it shows the
						// same sum.
						moreAppDialog.showMoreAppDialog(CursiveLetterBothMask.this);
						parentdialog.dismiss();
						edans.setText("");
					} else {
						Animation shake = AnimationUtils.loadAnimation(CursiveLetterBothMask.this, R.anim.shake);
						rl.startAnimation(shake);
						edans.setText("");

						// A wrong answer shakes the layout, clears the field and draws a new sum.
						// This keeps the user from simply retrying the same question.
						Random r = new Random();
						no1 = r.nextInt(20) + 1;
						Random r1 = new Random();
						no2 = r1.nextInt(20) + 1;
						ans = no1 + no2;
						tvque.setText(no1 + " + " + no2 + " = ?");

					}
				} else {
					// Empty input only shakes the layout. The question and the answer stay as they
					// were.
					Animation shake = AnimationUtils.loadAnimation(CursiveLetterBothMask.this, R.anim.shake);
					rl.startAnimation(shake);

				}


			}
		});
		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cancelling keeps the current question for the next time the gate is shown.
				parentdialog.dismiss();


			}
		});

	}
	/**
	 * Draws d2's bitmap, then draws d1's bitmap over it in DST_OUT mode. The result keeps d2's
	 * pixels except where d1 is opaque, where they are cut out. The result replaces d2's image.
	 */
	public void makeMaskImage(ImageView imageView)
	{
		BitmapDrawable bd2 = (BitmapDrawable) d2.getDrawable();

		BitmapDrawable bd1 = (BitmapDrawable) d1.getDrawable();
		Bitmap icon1 = bd2.getBitmap();
		Bitmap icon2 = bd1.getBitmap();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		Bitmap mutableBitmap = null;

		System.out.println("Width :" + width+" : "+height);

		// The size of the output canvas is picked from the screen width. Under 800 px gives
		// 1000x1000, 800 to 1199 gives 900x900, and over 1200 gives 1800x1750. A width of exactly
		// 1200 matches none of these and falls to the last branch, 1500x1500.
		if(width<800){
			mutableBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		}
		else if(width<1200){
			mutableBitmap = Bitmap.createBitmap(900, 900, Bitmap.Config.ARGB_8888);

		}else if(width>1200){
			mutableBitmap = Bitmap.createBitmap(1800, 1750, Bitmap.Config.ARGB_8888);

		}
		else{
			mutableBitmap = Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888);

		}
		Canvas c = new Canvas(mutableBitmap);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		// Both bitmaps are drawn at the origin without scaling. Any part larger than the chosen
		// canvas is cropped at the right and bottom edges.
		c.drawBitmap(icon1, 0, 0, null);
		c.drawBitmap(icon2, 0, 0, paint);
		paint.setXfermode(null);
		d2.setImageBitmap(mutableBitmap);
		// CENTER shows the bitmap at its own size in the middle of the view, with no scaling to
		// fit.
		d2.setScaleType(ImageView.ScaleType.CENTER);
	}


	/**
	 * Uses the same DST_OUT cut-out as makeMaskImage. Here the canvas size comes from d1's bitmap,
	 * and the result is written back into d1 instead of d2.
	 */
	private Bitmap MaskingProcess()
	{
		BitmapDrawable bd2 = (BitmapDrawable) d2.getDrawable();

		BitmapDrawable bd1 = (BitmapDrawable) d1.getDrawable();
		Bitmap icon1 = bd2.getBitmap();
		Bitmap icon2 = bd1.getBitmap();

		Bitmap mutableBitmap = Bitmap.createBitmap(icon2.getWidth(), icon2.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(mutableBitmap);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		c.drawBitmap(icon1, 0, 0, null);
		c.drawBitmap(icon2, 0, 0, paint);
		paint.setXfermode(null);
		d1.setImageBitmap(mutableBitmap);

		return results;
	}

	/**
	 * Builds the full-screen exit confirmation once and attaches a medium-rectangle AdView to its
	 * adview layout. The ad loads when this method runs, not when the dialog is shown.
	 */
	void ShowExitPopup() {
		dialog = new Dialog(this, R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.cust_exitpop);
		Button btnyes = dialog.findViewById(R.id.btnyes);
		Button btnno = dialog.findViewById(R.id.btnno);
		// This btnmore is a local variable for the dialog's own button and is separate from the
		// btnmore field set in onCreate.
		Button btnmore = dialog.findViewById(R.id.btnmore);


		//AdmobRectBanner
		final LinearLayout adLayout = dialog.findViewById(R.id.adview);
		final AdView mAdView1 = new AdView(this);

		mAdView1.setAdSize(AdSize.MEDIUM_RECTANGLE);
		mAdView1.setAdUnitId(getResources().getString(R.string.admobRectID));

		AdRequest adRequest1 = new AdRequest.Builder().build();

		mAdView1.loadAd(adRequest1);
		adRequestSecond = adRequest1;
		mAdView1.loadAd(adRequest1);
		adLayout.addView(mAdView1);

		// The listener only logs analytics. It logs the error code on a failed load and a load
		// event on success. The other callbacks are left empty.
		mAdView1.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Bundle params = new Bundle();
				params.putString("AdmobRectBanner_Method","AdmobRectBannerAdsLoad");
				firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsLoad", params );
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				Bundle params = new Bundle();
				params.putString("AdmobRectBanner_Errorcode", String.valueOf(loadAdError.getCode()));
				params.putString("AdmobRectBanner_Method","AdmobRectBannerAdsFailed");

				firebaseAnalytics.logEvent("AdmobRectBannerAds_RectBannerAdsFailed",params);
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

		btnno.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Brings back the banner that onBackPressed hid, then closes the dialog.
				layAd.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});

		btnyes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				layAd.setVisibility(View.VISIBLE);
				dialog.dismiss();
				// Opens LevelScreen after restoring the banner.
				startActivity(new Intent(CursiveLetterBothMask.this, LevelScreen.class));

			}
		});
		btnmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.v("moreapps", "moreAppsClick");
				Bundle params = new Bundle();
				params.putString("MoreApps_Method", "onClick");
				firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);
				// Goes through the same parental gate as the on-screen more-apps button.
				parentdialog.show();
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Hides the bottom banner while the exit dialog covers the screen. The dialog's yes and no
		// buttons make it visible again. Back press never closes the activity directly.
		layAd.setVisibility(View.GONE);
		dialog.show();
	}
	/**
	 * Resets the current page by creating new front and back scratch views at the same Count.
	 * setImage is not called, because the letter and object images do not change.
	 */
	public void ClearCanvas(View v){
		rlfront.removeView(scratchViewfront);
		rlback.removeView(scratchViewback);
		scratchViewfront = new Scratchview1(this, aldrawablefront.get(Count),0);
		scratchViewback = new Scratchview1(this, aldrawableback.get(Count),1);
		scratchViewfront.setStrokeWidth(strokewidth);
		rlfront.addView(scratchViewfront);
		rlback.addView(scratchViewback);

	}

}
