/*
 * Shows a dialog listing other apps from a developer catalogue, built from two JSON feeds fetched
 * with Volley. showMoreAppDialog resolves each feed's address through Firebase Storage. getData
 * then reads the developer feed, keeps the bundle names listed for this package that are not
 * installed, and hands them to getAllAPPSData, which fills the shared static lists from the
 * all-apps feed and shows the dialog through setAdapter and MoreAppsAdapter. The failure callbacks
 * of both requests dismiss the progress dialog, clear the "isopen" flag when set, log a redirect
 * event and set dialog to null. A tap on an app opens its link, logs campaign details from any
 * dynamic link, and in the non-kids build also reads the install referrer once and forwards it to
 * a campaign receiver.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsDialogBox {

    FirebaseStorage storage;
    /**
     * Storage object for the developer feed, assigned only when moreAppName matches one of the
     * three names compared in showMoreAppDialog.
     */
    StorageReference urlRef;
    /**
     * A new dialog is created on every showMoreAppDialog call. The failure paths of the fetch
     * chain set this field to null after logging a redirect.
     */
    Dialog dialog;
    private RecyclerView recyclerView;
    private MoreAppsAdapter adapter;
    /**
     * Used only as the log tag for a failed dynamic link lookup in addFireBase.
     */
    private String TAG = "UPVC";
    RelativeLayout rllayout;
    /**
     * Reparsed from WhichColor each time a colour is applied, so it always matches the last parsed
     * code.
     */
    private int myColor;
    /**
     * Colour code taken from the all-apps entry whose AppBundleID equals this package. Because it
     * is static it outlives the dialog and tints the layout and the download buttons of later
     * dialogs. Color.parseColor throws IllegalArgumentException on a code it cannot read.
     */
    private static String WhichColor;
    /**
     * Within this class it is only read, in the log line written when an age fails to parse.
     */
    public static String appage;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Developer feed address. It starts as a fixed address picked by moreAppName and is replaced
     * by the Storage download URL if that resolves. getData reads whichever value is set when it
     * builds its request.
     */
    private String url;
    private String allapp_url;
    /**
     * Key of the array read from the all-apps JSON, loaded from a string resource in
     * showMoreAppDialog.
     */
    public static String moreAllApp;
    public static String moreJsonLink;
    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    /**
     * Used as the key of each developer feed element's bundle list, and matched against
     * AppBundleID to find this app's own Age and ColorCode.
     */
    String PACKAGE_NAME;
    public static String moreAppsLink;
    /**
     * Both the feed selector compared in showMoreAppDialog and the key of the array read from the
     * developer JSON.
     */
    public static String moreAppName;
    private String currentVersion;
    /**
     * When false, showMoreAppDialog and every tap also check the install referrer, every linked
     * app is listed whatever its COPPA flag or age, and a tap prefers the UTM link.
     */
    public boolean iskids = true;                 //true for the kids version
    /**
     * Bundle names from the developer feed that are not installed on this device. It is static and
     * rebuilt on each getData response.
     */
    private static List<String> mixbundles;
    private Activity activity;


    /**
     * Parallel lists with one slot per listed app, all in the same order. They are static, so a
     * later showMoreAppDialog can reuse them without a fetch. Each response replaces them with new
     * lists, so an adapter built earlier keeps its old lists.
     */
    private static List<String> moreapp_account;
    private static List<String> moreapp_isCoppa;
    private static List<String> moreapp_name;
    private static List<String> moreapp_icon;
    private static List<String> moreapps_bundle;
    private static List<String> moreapp_link;
    private static List<String> moreapps_age;
    private static List<String> moreapps_utmlink;
    /**
     * Holder for isPackageInstalled's result, reset to true on each call.
     */
    boolean found;
    /**
     * Plain Picasso load with the default memory cache and no resize, unlike the fallback branch
     * in onBindViewHolder.
     */
    private void loadImage(Context context, String url, ImageView imageView) {
        Picasso.with(context)
                .load(url.toString())
                .into(imageView);


    }

    /**
     * Builds the dialog, then either shows the cached apps at once or starts the fetch chain. On
     * the fetch path the dialog is only shown later, by getAllAPPSData. It is not cancelable, so
     * back presses and outside taps leave it open, and only the close button dismisses it.
     */
    public void showMoreAppDialog(Activity context){

        this.activity = context;
        dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        dialog.setContentView(R.layout.moreapps_layout);
        PACKAGE_NAME = context.getPackageName();
        // These resource strings pick the developer feed below and name the arrays read from both
        // JSON feeds.
        moreAppName= context.getResources().getString(R.string.moreAppName);
        moreAllApp =context.getResources().getString(R.string.moreAllApp);
        rllayout = dialog.findViewById(R.id.rllayout);
        recyclerView = dialog.findViewById(R.id.rcmoreapp);
        ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        Button btnclose = dialog.findViewById(R.id.btnclose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Writes false with a synchronous commit before dismissing. This class only ever
                // writes false to this flag.
                SharedPreferences pref = context.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                edit.putBoolean("isopen", false);
                edit.commit();

                dialog.dismiss();
            }});

        // Applies a colour remembered from an earlier all-apps response before anything new loads.
        if (WhichColor!=null) {
            myColor= Color.parseColor(WhichColor);
            Log.d("colorcode in init", WhichColor);
            rllayout.setBackgroundColor(myColor);
        }
        // A non-empty moreapp_name means an earlier fetch found apps to show. In that case the
        // cached lists are shown at once with no network call; lists left empty by a fetch that
        // ended on a redirect path are fetched again.
        if (moreapp_name != null && !moreapp_name.isEmpty()) {
            dialog.show();
            setAdapter(context);
        } else {
            // firebaseAnalytics is assigned only here. playStoreRedirectLogs reads it on every
            // failure path, so those paths rely on this branch having run on this instance.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // The referrer check in this branch runs only in the non-kids build.
            if(!iskids) {
                checkInstallReferrer(context);
            }
            // Firebase is initialised before FirebaseStorage.getInstance, which needs a default
            // app.
            FirebaseApp.initializeApp(context);
            storage = FirebaseStorage.getInstance();

            // Each branch pairs a Storage child name with a fixed fallback address for the same
            // file. Matching ignores case.
            if (context.getResources().getString(R.string.moreAppName).equalsIgnoreCase("MoreAppsNutbolt")) {
                moreAppsLink = "https://play.google.com/store/apps/developer?id=Maple+Studio&hl=en";
                urlRef = storage.getReference().child("itn_nutbolt_android_more_apps.json");
                url = "https://www.samplehost.example/itn_nutbolt_android_more_apps.json";
            } else if (context.getResources().getString(R.string.moreAppName).equalsIgnoreCase("MoreAppsJordanlee")) {
                moreAppsLink = "https://play.google.com/store/apps/developer?id=jordan+lee";
                urlRef = storage.getReference().child("itn_jordan_android_more_apps.json");
                url = "https://www.samplehost.example/itn_jordan_android_more_apps.json";

            } else if (context.getResources().getString(R.string.moreAppName).equalsIgnoreCase("MoreAppsTaylorReed")) {
                moreAppsLink = "https://play.google.com/store/apps/developer?id=Cedar+Studio";
                urlRef = storage.getReference().child("itn_nutgenix_android_more_apps.json");
                url = "https://www.samplehost.example/itn_nutgenix_android_more_apps.json";
            }

            // Fixed fallback for the all-apps feed. It is kept unless the Storage lookup below
            // succeeds first.
            allapp_url = "https://www.samplehost.example/itn_android_all_apps.json";

            // On success the resolved Storage URL replaces url before getData builds its request,
            // so the developer feed is read from Storage. An analytics event records which source
            // was used.
            urlRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri downloadUrl) {
                    System.out.println("URL : 0" + downloadUrl.toString());
                    url = downloadUrl.toString();

                    Bundle bundle = new Bundle();
                    bundle.putString("more_appsClick", "MoreApps");
                    bundle.putString("more_appstype", "Firebase");
                    firebaseAnalytics.logEvent("more_appsAnalytics_firebase", bundle);
                    Log.d("PackageName", "showMoreAppDialog: in Firebase" + PACKAGE_NAME);


                    // The same activity is passed both as the Activity and as the Context.
                    getData(context ,context);
                }
            });

            // On failure the fixed url chosen above is kept. getData starts its request, and
            // setAdapter runs at once with whatever the static lists hold at that moment.
            urlRef.getDownloadUrl().addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                    System.out.println("URL : 1 in URLRef" + e.getMessage());
                    Bundle bundle = new Bundle();
                    bundle.putString("more_appsClick", "MoreApps");
                    bundle.putString("more_appstype", "Samplehost");
                    firebaseAnalytics.logEvent("more_appsAnalytics_itech", bundle);

                    Log.d("PackageName", "showMoreAppDialog in apps: in Samplehost" + PACKAGE_NAME);

                    getData(context,context);

                    setAdapter(context);

                }
            });


            // The all-apps URL is resolved separately. Success only swaps allapp_url, and
            // getAllAPPSData reads whatever value is set when it runs. Failure keeps the fixed
            // allapp_url above; the developer feed lookup has already started getData.
            StorageReference checkAllApps = storage.getReference().child("itn_android_all_apps.json");
            checkAllApps.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri downloadUrl) {
                    System.out.println("URL : 0" + downloadUrl.toString());
                    allapp_url = downloadUrl.toString();


                }
            });
            checkAllApps.getDownloadUrl().addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                    System.out.println("URL : 1 in AllAppsjson" + e.getMessage());
                    Log.d("PackageName", "showMoreAppDialog in Allapps: in samplehost" + PACKAGE_NAME);
                }
            });
        }

    }

    /**
     * Shared by getData and getAllAPPSData. It is created and shown in getData, and whichever
     * callback ends the chain dismisses it.
     */
    ProgressDialog pd;
    /**
     * Fetches the developer feed at url and turns it into mixbundles. The expected shape is an
     * object whose moreAppName key holds an array, where each element holds an array under
     * PACKAGE_NAME whose entries carry bundle_name. For example, with entries a, b and c where
     * only b is installed, mixbundles becomes [a, c] and both go to getAllAPPSData.
     */
    private void getData(Activity activity, Context c) {
        System.out.println("in method getData");

        // The progress dialog is shown before the request is queued, so it covers the network wait
        // of both feeds.
        pd = new ProgressDialog(c);

        pd.setMessage("Loading MoreApps..");
        pd.show();
        // Volley runs the request on its worker threads and delivers both callbacks on the main
        // thread, where the views and dialogs are touched.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Response: " + response);


                            // All lists are replaced before parsing. A failed parse therefore
                            // leaves them empty, not holding earlier data, and the next
                            // showMoreAppDialog fetches again.
                            moreapp_isCoppa = new ArrayList<>();
                            moreapp_name = new ArrayList<>();
                            moreapp_icon = new ArrayList<>();
                            moreapps_bundle = new ArrayList<>();
                            moreapp_link = new ArrayList<>();
                            mixbundles = new ArrayList<>();
                            moreapp_account = new ArrayList<>();
                            moreapps_age = new ArrayList<>();
                            moreapps_utmlink = new ArrayList<>();


                            JSONObject jsonObj = new JSONObject(response);
                            // getJSONArray throws JSONException if the key is missing, which ends
                            // in the catch at the bottom of this listener.
                            JSONArray Jmoreapp = jsonObj.getJSONArray(moreAppName);
                            // An empty array takes the failure branch further down.
                            if (Jmoreapp.length() >0) {
                                System.out.println("Jmoreapp length" + Jmoreapp.length());
                                for (int i = 0; i < Jmoreapp.length(); i++) {
                                    JSONObject root = Jmoreapp.getJSONObject(i);

                                    // An element without a PACKAGE_NAME key throws JSONException
                                    // here, which fails the whole response.
                                    JSONArray tmp = root.getJSONArray(PACKAGE_NAME);
                                    System.out.println("Data getting Failed");
                                    System.out.println("ViewPoints" + tmp);


                                    // An empty list for this package logs a redirect, clears
                                    // dialog and stops the loop. Bundles gathered from earlier
                                    // elements are dropped too, so the size check below ends on
                                    // its failure path instead of fetching the catalogue.
                                    if (tmp.length() > 0) {
                                        for (int j = 0; j < tmp.length(); j++) {

                                            JSONObject Maintmp = tmp.getJSONObject(j);
                                            {
                                                PackageManager packageManager;
                                                packageManager = c.getPackageManager();
                                                // Installed apps are skipped, so only apps missing
                                                // from the device are offered. A bundle listed in
                                                // more than one element is added once for each.
                                                if (isPackageInstalled(Maintmp.getString("bundle_name"), packageManager)) {

                                                    Log.d("Data", "Installed onResponse: " + Maintmp.getString("bundle_name"));


                                                } else {
                                                    mixbundles.add(Maintmp.getString("bundle_name"));
                                                    Log.d("Data", "Not Installed onResponse: " + Maintmp.getString("bundle_name"));
                                                }

                                            }
                                        }
                                    }
                                    else
                                    {
                                        try {
                                            playStoreRedirectLogs();
                                            pd.dismiss();
                                            Log.d("Failed1", "onResponse: ");
                                            dialog = null;
                                            mixbundles.clear();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        break;
                                    }
                                }
                            Log.d("MixBundleSize", "onResponse: "+ mixbundles.size());
                            // A non-empty list goes on to the all-apps feed with the progress
                            // dialog still showing. An empty list, including one cleared by the
                            // redirect branch above, ends here as a failure.
                            if (mixbundles.size()>0) {
                                getAllAPPSData(activity, activity, mixbundles);
                            } else {
                                try {
                                    pd.dismiss();


                                    // The flag is only rewritten when it is currently true, which
                                    // avoids a needless write.
                                    SharedPreferences pref = c.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                                    if (pref.getBoolean("isopen", false)) {
                                        SharedPreferences.Editor edit = pref.edit();
                                        edit.putBoolean("isopen", false);
                                        edit.commit();

                                    }

                                    // The try keeps an exception from the logging call, such as
                                    // one from an unassigned firebaseAnalytics, from escaping the
                                    // Volley callback.
                                    playStoreRedirectLogs();
                                    Log.d("Failed2", "onResponse: ");

                                    dialog = null;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }



                            }
                            else
                            {
                                try {
                                    // Failure branch for an empty moreAppName array. It takes the
                                    // same steps as the empty-bundle case.
                                    pd.dismiss();


                                    SharedPreferences pref = c.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                                    if (pref.getBoolean("isopen", false)) {
                                        SharedPreferences.Editor edit = pref.edit();
                                        edit.putBoolean("isopen", false);
                                        edit.commit();

                                    }
                                    playStoreRedirectLogs();
                                    Log.d("Failed3", "onResponse: ");

                                    dialog = null;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }

                        } catch (JSONException e) {
                            // Reached on malformed JSON or a missing key anywhere in the response.
                            // The lists stay empty from the reset above.
                            e.printStackTrace();
                            pd.dismiss();

                            SharedPreferences pref = c.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                            if (pref.getBoolean("isopen", false)) {
                                SharedPreferences.Editor edit = pref.edit();
                                edit.putBoolean("isopen", false);
                                edit.commit();

                            }

                            try {
                                playStoreRedirectLogs();
                                Log.d("Failed4", "onResponse: ");
                                dialog = null;
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors land here. The progress dialog is dismissed and
                        // the usual failure steps follow.
                        pd.dismiss();

                        SharedPreferences pref = c.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                        if (pref.getBoolean("isopen", false)) {
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putBoolean("isopen", false);
                            edit.commit();

                        }

                        try {

                            playStoreRedirectLogs();
                            Log.d("Failed5", "onResponse: ");
                            dialog = null;
                        } catch (Exception e) {
                            // The toast only appears when the steps in this try throw, not on
                            // every network error.
                            Toast.makeText(c,"Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }


                    }
                });

        // Each call makes and starts a new Volley queue with its own worker threads. The queue is
        // not kept in a field.
        RequestQueue requestQueue = Volley.newRequestQueue(c);
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the all-apps catalogue at allapp_url and fills the shared lists for the given
     * bundles. The moreAllApp array is scanned first for this package's own entry, to read Age and
     * ColorCode, and then once per bundle. The output therefore follows the order of bundles, not
     * the order of the catalogue. In the kids build an entry is kept only when IsCoppa is YES and
     * its Age is no higher than this app's: with an own Age of 5, entries aged 3 and 5 are kept
     * and 8 is dropped.
     */
    private void getAllAPPSData(final Activity activity, final Context c, final List<String> bundles) {
        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, allapp_url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            moreapp_isCoppa = new ArrayList<>();
                            moreapp_name = new ArrayList<>();
                            moreapp_icon = new ArrayList<>();
                            moreapps_bundle = new ArrayList<>();
                            moreapp_link = new ArrayList<>();
                            moreapp_account = new ArrayList<>();
                            moreapps_age = new ArrayList<>();
                            moreapps_utmlink = new ArrayList<>();


                            JSONObject jsonObj = new JSONObject(response);

                            // The progress dialog is dismissed as soon as the body parses. The
                            // later paths dismiss it again, which has no further effect.
                            pd.dismiss();

                            if (bundles.size() > 0) {
                                JSONArray Jmoreapp = jsonObj.getJSONArray(moreAllApp);
                                // If this package has no catalogue entry, age stays non-numeric.
                                // The parse below then throws, and each COPPA entry is added
                                // through the catch.
                                String age = "";
                                for (int i = 0; i < Jmoreapp.length(); i++) {
                                    JSONObject tmp = Jmoreapp.getJSONObject(i);
                                    if (tmp.getString("AppBundleID").equalsIgnoreCase(PACKAGE_NAME)) {
                                        age = tmp.getString("Age");
                                        WhichColor=tmp.getString("ColorCode");
                                        Log.d("colorcode", WhichColor);

                                        System.out.println("Current Age" + age);

                                        break;
                                    }
                                }

                                // There is no break after a match, so a bundle that appears twice
                                // in the catalogue is added twice. Each getString throws
                                // JSONException on a missing key, which discards the whole
                                // response.
                                for (int px = 0; px < bundles.size(); px++) {
                                    for (int py = 0; py < Jmoreapp.length(); py++) {
                                        JSONObject tmp = Jmoreapp.getJSONObject(py);
                                        if (tmp.getString("AppBundleID").equalsIgnoreCase(bundles.get(px))) {
                                            System.out.println("AllResponse: tmp " + tmp);

                                            System.out.println("AllResponse: under tmp ");

                                                // Entries whose Link is blank after trimming are
                                                // skipped in both builds.
                                                if (!tmp.getString("Link").trim().equalsIgnoreCase("") && tmp.getString("Link").trim().length()!=0 ) {
                                                    System.out.println("AllResponse: under link " + tmp.getString("Link"));

                                                    // The non-kids build keeps every entry with a link,
                                                    // whatever its IsCoppa or Age.
                                                    if(!iskids) {
                                                        System.out.println("AllResponse: non kids " + tmp.getString("Link"));
                                                        moreapp_name.add(tmp.getString("AppName"));
                                                        moreapp_icon.add(tmp.getString("Icon"));
                                                        moreapp_link.add(tmp.getString("Link"));
                                                        moreapps_bundle.add(tmp.getString("AppBundleID"));
                                                        moreapp_isCoppa.add(tmp.getString("IsCoppa"));
                                                        moreapp_account.add(tmp.getString("Account"));
                                                        moreapps_age.add(tmp.getString("Age"));
                                                        moreapps_utmlink.add(tmp.getString("UTM_Link"));

                                                    }
                                                    else
                                                    {
                                                        System.out.println("AllResponse: kids " + tmp.getString("Link"));
                                                        // The comparison ignores case. Any other IsCoppa
                                                        // value drops the entry in the kids build.
                                                        if (tmp.getString("IsCoppa").equalsIgnoreCase("YES")) {
                                                            try {
                                                                System.out.println("Ages:" + Integer.parseInt(tmp.getString("Age")) + "<=" + Integer.parseInt(age));
                                                                // Both ages are parsed as integers, so for example
                                                                // "7" against "6" is compared as 7 <= 6 and the
                                                                // entry is dropped.
                                                                if (Integer.parseInt(tmp.getString("Age")) <= Integer.parseInt(age)) {


                                                                    moreapp_name.add(tmp.getString("AppName"));
                                                                    moreapp_icon.add(tmp.getString("Icon"));
                                                                    moreapp_link.add(tmp.getString("Link"));
                                                                    moreapps_bundle.add(tmp.getString("AppBundleID"));
                                                                    moreapp_isCoppa.add(tmp.getString("IsCoppa"));
                                                                    moreapp_account.add(tmp.getString("Account"));
                                                                    moreapps_age.add(tmp.getString("Age"));
                                                                    moreapps_utmlink.add(tmp.getString("UTM_Link"));
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                System.out.println("Ages:ERROR" + appage + " => " + tmp.getString("Age"));
                                                                moreapp_name.add(tmp.getString("AppName"));
                                                                moreapp_icon.add(tmp.getString("Icon"));
                                                                moreapp_link.add(tmp.getString("Link"));
                                                                moreapps_bundle.add(tmp.getString("AppBundleID"));
                                                                moreapp_isCoppa.add(tmp.getString("IsCoppa"));
                                                                moreapp_account.add(tmp.getString("Account"));
                                                                moreapps_age.add(tmp.getString("Age"));
                                                                moreapps_utmlink.add(tmp.getString("UTM_Link"));
                                                            }
                                                        }

                                                    }


                                            }
                                        }


                                    }

                                }


                            }
                             else {
                                // Failure branch for an empty bundle list. It takes the same steps
                                // as getData's failure branches and returns before anything is
                                // shown.
                                try {
                                    pd.dismiss();

                                    SharedPreferences pref = c.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                                    if (pref.getBoolean("isopen", false)) {
                                        SharedPreferences.Editor edit = pref.edit();
                                        edit.putBoolean("isopen", false);
                                        edit.commit();

                                    }
                                    playStoreRedirectLogs();
                                    Log.d("Failed2", "onResponse: ");

                                    dialog = null;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return;

                            }

                            // Applies the colour that may just have been read from this package's
                            // own entry.
                            if (WhichColor!=null) {
                                myColor= Color.parseColor(WhichColor);

                                rllayout.setBackgroundColor(myColor);
                            }

                            // If no bundle matched, the lists are empty and the dialog still
                            // shows, with an empty grid. The second setAdapter replaces the first
                            // adapter with a new one over the same lists.
                            setAdapter(activity);
                            pd.dismiss();
                            dialog.show();

                            setAdapter(activity);

                        } catch (JSONException e) {
                            // A missing key in any matched entry, or in this package's own entry,
                            // lands here and discards everything gathered so far.
                            e.printStackTrace();
                            pd.dismiss();

                            SharedPreferences pref = c.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                            if (pref.getBoolean("isopen", false)) {
                                SharedPreferences.Editor edit = pref.edit();
                                edit.putBoolean("isopen", false);
                                edit.commit();

                            }

                            try {
                                playStoreRedirectLogs();
                                Log.d("Failed41", "onResponse: ");

                                dialog = null;
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }

                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();

                        SharedPreferences pref = c.getSharedPreferences("ismoreopen", Context.MODE_PRIVATE);
                        if (pref.getBoolean("isopen", false)) {
                            SharedPreferences.Editor edit = pref.edit();
                            edit.putBoolean("isopen", false);
                            edit.commit();

                        }

                        try {
                            playStoreRedirectLogs();
                            Log.d("Failed5", "onResponse: ");
                            dialog = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

        RequestQueue requestQueue = Volley.newRequestQueue(c);
        requestQueue.add(stringRequest);
    }


    /**
     * Binds the current static lists to a new adapter and grid: two columns in landscape and one
     * in portrait, read from the activity's configuration at call time. The adapter keeps
     * references to the lists, so changes it makes to them are visible in the static fields.
     */
    private void setAdapter(Activity activity) {
        adapter = new MoreAppsAdapter(activity, activity, moreapp_name, moreapps_bundle, moreapp_icon, moreapp_link,moreapp_isCoppa,moreapps_utmlink);
        RecyclerView.LayoutManager mLayoutManager;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mLayoutManager = new GridLayoutManager(activity, 2);

            // landscape
        } else {
            // portrait
            mLayoutManager = new GridLayoutManager(activity, 1);
        }

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


    }

    /**
     * Shows one card per app from the parallel lists, indexed by adapter position. getItemCount
     * reads only moreapp_name, so every other list must be at least as long.
     */
    public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MyViewHolder> {

        private List<String> moreapp_name, moreapps_bundle, moreapp_icon, moreapp_link,moreapp_isCoppa,moreapps_utmlink;
        private Context mContext;
        Activity activity;

        /**
         * Stores the list references without copying them. Icon slots rewritten in
         * onBindViewHolder therefore change the shared static list too.
         */
        public MoreAppsAdapter(Activity activity, Context context, List<String> moreapp_name, List<String> moreapps_bundle, List<String> moreapp_icon, List<String> moreapp_link,List<String> moreapp_isCoppa,List<String> moreapps_utmlink) {
            this.mContext = context;
            this.moreapp_name = moreapp_name;
            this.moreapps_bundle = moreapps_bundle;
            this.moreapp_icon = moreapp_icon;
            this.moreapp_link = moreapp_link;
            this.activity = activity;
            this.moreapp_isCoppa=moreapp_isCoppa;
            this.moreapps_utmlink = moreapps_utmlink;
        }

        /**
         * Holds the views of one card from the moreapp_custlayout layout.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView moreapp_title;
            public ImageView moreapp_icon;
            public Button moreapp_btn;
            public CardView moreapp_card;
            public RelativeLayout moreapp_layout;

            public MyViewHolder(View view) {
                super(view);
                moreapp_title = view.findViewById(R.id.tvappname);
                moreapp_icon = view.findViewById(R.id.imgappicon);
                moreapp_btn = view.findViewById(R.id.btndownload);
                moreapp_card = view.findViewById(R.id.cdmoreapp);
                moreapp_layout = view.findViewById(R.id.rlmoreapp);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.moreapp_custlayout, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Names longer than 50 characters are cut to their first 50. For example, a
            // 60-character name shows characters 0 to 49.
            String mylname = moreapp_name.get(position);
            if (mylname.length() > 50)
                holder.moreapp_title.setText(mylname.substring(0, 50));
            else
                holder.moreapp_title.setText(moreapp_name.get(position));

            // Sets the icon view's bounds to zero size. The next layout pass sizes it again.
            holder.moreapp_icon.layout(0, 0, 0, 0);

            int orientation = mContext.getResources().getConfiguration().orientation;

            // Values starting with "http", which includes https, are loaded directly. Anything
            // else is treated as a path in Firebase Storage.
            if (moreapp_icon.get(position).startsWith("http")) { // load from url
                loadImage(mContext,moreapp_icon.get(position),holder.moreapp_icon);



            } else { // load from storage
                // Resolves the path through Storage. Both outcomes write a full URL back into the
                // list slot.
                StorageReference local = FirebaseStorage.getInstance().getReference().child(moreapp_icon.get(position));

                local.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri downloadUrl) {
                        System.out.println("App ICON Data : 0" + downloadUrl.toString());
                        // Storing the resolved URL lets the next bind of this position take the
                        // direct branch and skip the Storage lookup.
                        moreapp_icon.set(position, downloadUrl.toString());

                        loadImage(mContext, downloadUrl.toString(), holder.moreapp_icon);

                    }
                });

                local.getDownloadUrl().addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        e.printStackTrace();
                        System.out.println("App ICON Data : 1" + e.getMessage());
                        // Builds a web address by prefixing the stored path and writes it back
                        // into the slot, so later binds load it directly.
                        String c = "http://www.samplehost.example/" + moreapp_icon.get(position);
                        moreapp_icon.set(position, c);

                        if (moreapp_icon.get(position).contains("samplehost.example/")) {
                            // Icons are resized to 150 pixels in landscape and 120 in portrait,
                            // and the memory cache is skipped, so each bind loads the image again.
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                Picasso.with(mContext)
                                        .load(c)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .resize(150, 150)
                                        .into(holder.moreapp_icon);
                                // landscape
                            } else {
                                // portrait
                                Picasso.with(mContext)
                                        .load(c)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .resize(120, 120)
                                        .into(holder.moreapp_icon);
                            }

                        } else {
                            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                Picasso.with(mContext)
                                        .load("http://www.samplehost.example/" + moreapp_icon.get(position))
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .resize(150, 150)
                                        .into(holder.moreapp_icon);
                                // landscape
                            } else {
                                // portrait
                                Picasso.with(mContext)
                                        .load("http://www.samplehost.example/" + moreapp_icon.get(position))
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .resize(120, 120)
                                        .into(holder.moreapp_icon);
                            }

                        }


                    }
                });
            }

            // Tints each download button with the same colour as the dialog layout.
            if (WhichColor!=null) {
                myColor= Color.parseColor(WhichColor);

                holder.moreapp_btn.setBackgroundColor(myColor);
            }

            holder.moreapp_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{

                        System.out.println("UTMLINK:" + moreapps_utmlink.get(position));

                        // The kids build always opens the plain Link. The non-kids build opens
                        // UTM_Link unless it is blank after trimming.
                        if (iskids) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreapp_link.get(position)));
                            mContext.startActivity(intent);
                        } else {
                            if (moreapps_utmlink.get(position).trim().length() == 0 || moreapps_utmlink.get(position).trim().equalsIgnoreCase("")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreapp_link.get(position)));
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreapps_utmlink.get(position)));
                                mContext.startActivity(intent);
                            }
                        }

                        // After the store link is launched, the campaign parameters of any dynamic
                        // link on this activity's intent are logged.
                        addFireBase(activity);

                        if (!iskids)
                            checkInstallReferrer(activity);
                    }catch (Exception e){
                        // Failures such as ActivityNotFoundException from startActivity or an
                        // out-of-range index are only printed, so the tap does nothing visible.
                        e.printStackTrace();
                    }

                }
            });

        }

        @Override
        public long getItemId(int i) {
            return super.getItemId(i);
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView reuses a
         * holder only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return moreapp_name.size();

        }

        @Override
        public void setHasStableIds(boolean b) {
            super.setHasStableIds(b);
        }
    }


    /**
     * Key in the activity's private preferences. getPreferences keeps one file per activity class.
     */
    private final String prefKey = "checkedInstallReferrer";
    /**
     * A single worker thread runs the referrer connections one after another, off the main thread.
     */
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Replaced by a new client on each checkInstallReferrer call that passes the preference check.
     */
    InstallReferrerClient referrerClient;

    /**
     * Returns at once once prefKey has been stored as true. Otherwise it builds a client and
     * starts the connection from the background executor. Exceptions raised while starting the
     * connection are printed and dropped.
     */
    void checkInstallReferrer(final Activity activity) {
        if(activity.getPreferences(Context.MODE_PRIVATE).getBoolean(prefKey, false))
            return;
        referrerClient = InstallReferrerClient.newBuilder(activity).build();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getInstallReferrerFromClient(referrerClient, activity);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * startConnection reports through the listener below. Each case of the switch ends the
     * connection once it is done with the client.
     */
    void getInstallReferrerFromClient(InstallReferrerClient referrerClient, final Activity activity) {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(@InstallReferrerResponse int responseCode) {
                // Only OK stores prefKey. FEATURE_NOT_SUPPORTED, SERVICE_UNAVAILABLE and a
                // RemoteException all leave it false, so a later call tries again. Every case ends
                // the connection.
                switch (responseCode) {
                    case InstallReferrerResponse.OK:
                        ReferrerDetails response = null;
                        try {
                             response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            referrerClient.endConnection();
                            return;
                        }
                        // response cannot be null here, because a RemoteException already returned
                        // above.
                        final String referrerUrl = response.getInstallReferrer();
                        // The referrer is forwarded before prefKey is stored, so a throw during
                        // forwarding leaves the flag unset.
                        trackInstallReferrer(referrerUrl, activity);

                        activity.getPreferences(Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean(prefKey, true)
                                .apply();
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }
    /**
     * Posts to the main thread a synthetic INSTALL_REFERRER intent carrying the referrer and a
     * label extra. It calls the analytics receiver's onReceive directly instead of broadcasting
     * the intent.
     */
    private void trackInstallReferrer(final String referrerUrl, final Activity activity) {

        Handler mHandler = new Handler(activity.getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                CampaignTrackingReceiver receiver = new CampaignTrackingReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");

                intent.putExtra("referrer", referrerUrl);
                intent.putExtra("MoreApps_Click", "Cursive Game");

                receiver.onReceive(activity, intent);
            }
        });


    }

    /**
     * Same steps as trackInstallReferrer, but the intent is handed to Tag Manager's referrer
     * receiver.
     */
    private void trackInstallReferrerforGTM(final String referrerUrl, final Activity activity) {

        Handler mHandler = new Handler(activity.getMainLooper());
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                InstallReferrerReceiver receiver = new InstallReferrerReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrerUrl);
                intent.putExtra("MoreApps_Click", "Cursive Game");

                receiver.onReceive(activity, intent);
            }
        });


    }
    /**
     * getPackageInfo throws NameNotFoundException for a package the package manager cannot find,
     * which is reported as not installed.
     */
    private boolean isPackageInstalled(String packagename,PackageManager packageManager){
        found = true;
        try {

            packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }

        return found;

    }
    /**
     * Reads any pending dynamic link from the activity's launch intent. Passing the activity to
     * the listeners ties them to its lifecycle, so they are removed when it stops.
     */
    public void addFireBase(final Activity activity){

        FirebaseAnalytics mfirebaseAnalytics = FirebaseAnalytics.getInstance(activity);


       FirebaseDynamicLinks.getInstance()
                .getDynamicLink(activity.getIntent())
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            // getQueryParameters returns every value of a parameter, so a link
                            // with utm_source twice is logged with both values.
                            Uri deepLinkuri = pendingDynamicLinkData.getLink();

                            // String.valueOf on the returned list gives text such as "[x]", or
                            // "[]" when the parameter is absent. The events are logged only for a
                            // link that carries both a source and a campaign.
                            String source = String.valueOf(deepLinkuri.getQueryParameters("utm_source"));

                            String campaign = String.valueOf(deepLinkuri.getQueryParameters("utm_campaign"));

                            String medium = String.valueOf(deepLinkuri.getQueryParameters("utm_medium"));

                            // Both events are logged with the same bundle of source, medium and
                            // campaign.
                            if (!deepLinkuri.getQueryParameters("utm_source").isEmpty() && !deepLinkuri.getQueryParameters("utm_campaign").isEmpty()) {
                                Bundle appOpen = new Bundle();

                                appOpen.putString("source", source);
                                appOpen.putString("medium", medium);
                                appOpen.putString("campaign", campaign);

                                mfirebaseAnalytics.logEvent("campaign_details", appOpen);

                                mfirebaseAnalytics.logEvent("app_open", appOpen);
                            }
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * Logs one redirect event. It uses firebaseAnalytics, which is assigned only on
     * showMoreAppDialog's fetch path, and every caller wraps it in a try block.
     */
    public void playStoreRedirectLogs(){
        Bundle bundle = new Bundle();
        bundle.putString("more_appsClick", "MoreApps");
        bundle.putString("more_appstype", "Redirect");
        firebaseAnalytics.logEvent("more_appsAnalytics_redirect", bundle);
    }
}
