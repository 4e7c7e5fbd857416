/*
 * Fetches a remote "more apps" feed for this app and collects the listed apps that are not yet
 * installed on the device; when nothing usable is found, or any step fails, it opens a developer
 * store page instead. onCreate chooses the feed file, the storage reference and the store link
 * from the moreAppName string resource. fetchdatafromfirebase resolves the feed's download URL
 * through Firebase Storage, or falls back to fetchdatafromserver. Both paths end in getData, which
 * filters out installed bundles and passes the rest to getAllAPPSData; that method reads the full
 * app catalogue and fills parallel lists of details. The progress dialog pd is created in getData
 * and dismissed in later callbacks, so getData must run first; fallback paths also reset the
 * "isopen" flag in the "ismoreopen" preferences.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as the process-wide Application, so its fields outlive any one Activity; callers reach the
 * fetch methods through this instance, passing the Activity that should host the dialog and start
 * intents.
 */
public class showmoreapps extends Application {

    /**
     * Feed address for the current fetch; replaced by the Firebase download URL on success, or by
     * a fixed address in fetchdatafromserver.
     */
    private String url;
    /**
     * Address of the full catalogue read by getAllAPPSData; set once in onCreate and used
     * whichever feed was chosen.
     */
    private String allapp_url;
    /**
     * Store page opened on every fallback path; static, so it is shared by all instances and may
     * be read from outside this class.
     */
    public static String moreAppsLink;
     public static String moreJsonLink;
    public static String moreAppName;
    /**
     * Key of the catalogue array in the full-app JSON, taken from a string resource.
     */
    public static String moreAllApp;
    public static String appage;
    String PACKAGE_NAME;
    /**
     * Written by each isPackageInstalled call, so it holds only the result of the most recent
     * check.
     */
    public boolean found;
    /**
     * Optional layout that getAllAPPSData tints with this app's colour; left alone while it is
     * null.
     */
    RelativeLayout rllayout;
    /**
     * Colour string of this app's own catalogue entry; stays null if no entry matches
     * PACKAGE_NAME.
     */
    String WhichColor;
    /**
     * Selects the age-and-COPPA filter in getAllAPPSData when true; when false every matching,
     * linked entry is kept.
     */
    boolean iskids;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Created in getData and dismissed from the callbacks of both requests, so it must exist
     * before getAllAPPSData is called.
     */
    ProgressDialog pd;
    FirebaseStorage storage;
    /**
     * Storage file for this developer's feed; assigned only when moreAppName matches one of the
     * recognised values below.
     */
    StorageReference urlRef;
    StorageReference urlRef_allaps;

    /**
     * Bundle IDs from the feed that are not installed; filled in getData and handed to
     * getAllAPPSData as the set to match.
     */
    private List<String> mixbundles;
    /**
     * These eight lists are parallel: an accepted catalogue entry adds one value to each, so index
     * i describes the same app in all of them.
     */
    private List<String> moreapp_isCoppa;
    private List<String> moreapp_name;
    private List<String> moreapp_icon;
    private List<String> moreapps_bundle;
    private List<String> moreapp_link;
    private List<String> moreapp_account;
    private List<String> moreapps_age;
    private List<String> moreapps_utmlink;


    @Override
    public void onCreate() {
        // The Application base must finish its setup before the resources and Firebase services
        // below are used.
        super.onCreate();
        PACKAGE_NAME = getPackageName();

        // Both keys are read before any request, because getData and getAllAPPSData use them to
        // pick arrays out of the JSON.
        moreAppName = getResources().getString(R.string.moreAppName);
        moreAllApp = getResources().getString(R.string.moreAllApp);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Firebase is initialised before FirebaseStorage.getInstance, which needs a default app to
        // exist.
        FirebaseApp.initializeApp(this);
        storage = FirebaseStorage.getInstance();
        // Reference to the catalogue file in storage; getAllAPPSData reads the catalogue through
        // allapp_url instead.
        urlRef_allaps = storage.getReference().child("itn_android_all_apps.json");
        allapp_url = "https://www.apps-host.example/itn_android_all_apps.json";

        // The comparison ignores case; if the resource matches none of the three branches, urlRef,
        // url and moreAppsLink keep their previous values.
        if (getResources().getString(R.string.moreAppName).equalsIgnoreCase("MoreAppsNutbolt")) {
            moreAppsLink = "https://play.google.com/store/apps/developer?id=Sample+Studio+One&hl=en";
            urlRef = storage.getReference().child("itn_nutbolt_android_more_apps.json");
            url = "https://www.apps-host.example/itn_nutbolt_android_more_apps.json";
        }

        else if (getResources().getString(R.string.moreAppName).equalsIgnoreCase("MoreAppsAlexmorgan")) {
            moreAppsLink = "https://play.google.com/store/apps/developer?id=alex+morgan";
            urlRef = storage.getReference().child("itn_alex_android_more_apps.json");
            url = "https://www.apps-host.example/itn_alex_android_more_apps.json";
        }

        else if (getResources().getString(R.string.moreAppName).equalsIgnoreCase("MoreAppsJordanLee")) {
            moreAppsLink = "https://play.google.com/store/apps/developer?id=Sample+Studio+Two";
            urlRef = storage.getReference().child("itn_nutgenix_android_more_apps.json");

            url = "https://www.apps-host.example/itn_nutgenix_android_more_apps.json";
        }
    }

    /**
     * Resolves the feed location asynchronously, so it returns before any data is loaded. Each
     * outcome logs an analytics event naming its source, then continues into getData or
     * fetchdatafromserver.
     */
    public void fetchdatafromfirebase(final Activity activity) {

        // Repeats the initialisation from onCreate so storage is available when this runs.
        FirebaseApp.initializeApp(this);
        storage = FirebaseStorage.getInstance();
        // getDownloadUrl returns a Task; the success listener receives the public URL of the
        // stored feed file.
        urlRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
            @Override
            public void onSuccess(Uri uri) {

                System.out.println("URL : 0" + uri.toString());
                  // The resolved download URL replaces the address chosen in onCreate, so getData
                  // reads the stored copy.
                  url = uri.toString();
                Bundle bundle = new Bundle();

                bundle.putString("more_appsClick", "MoreApps");
                bundle.putString("more_appstype", "Firebase");
                firebaseAnalytics.logEvent("more_appsAnalytics", bundle);
                Log.d("PackageName", "showMoreAppDialog: " + PACKAGE_NAME);
                // The Activity is passed twice, once as the Activity and once as the Context used
                // for the dialog, request queue and package checks.
                getData(activity, activity,url);
            }
        });
        // This listener is attached to its own getDownloadUrl call and runs only when that lookup
        // fails, for example when the file or network is unavailable.
        urlRef.getDownloadUrl().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                System.out.println("URL : 1" + exception.getMessage());
                Bundle bundle = new Bundle();
                bundle.putString("more_appsClick", "MoreApps");
                bundle.putString("more_appstype", "AppsHost");
                firebaseAnalytics.logEvent("more_appsAnalytics", bundle);
                // Fallback to the fixed web address rather than the storage copy.
                fetchdatafromserver(activity);
            }
        });
    }

    /**
     * Loads the feed from a fixed address without Firebase. It also refreshes the package name,
     * resource keys and store link from the given Activity, so it does not rely on onCreate having
     * chosen them.
     */
    public void fetchdatafromserver(Activity context) {

        // The address and store link here are the same whatever moreAppName holds, overwriting the
        // values set in onCreate.
        url = "https://www.apps-host.example/itn_nutgenix_android_more_apps.json";
        PACKAGE_NAME = context.getPackageName();

        moreAppName = context.getResources().getString(R.string.moreAppName);
        moreAllApp = context.getResources().getString(R.string.moreAllApp);

        moreAppsLink = "https://play.google.com/store/apps/developer?id=Sample+Studio+Two";

        Log.d("PackageName", "showMoreAppDialog: " + PACKAGE_NAME);
        // Same entry point as the Firebase path, so both share the parsing and fallback logic
        // below.
        getData(context,context,url);
    }


    //........... Fetch Data From JSON ............

    private void getData(final Activity mactivity, final Context context, final String url) {

        // The dialog needs an Activity context to show a window; it stays up until a callback here
        // or in getAllAPPSData dismisses it.
        pd = new ProgressDialog(context);


        pd.setMessage("Loading MoreApps..");
        pd.show();


        // A new Volley queue is built for each call; responses and errors are delivered to the
        // listeners below on the main thread.
        RequestQueue request = Volley.newRequestQueue(context);
        StringRequest mRequest = new StringRequest(Request.Method.GET, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                try {

                    System.out.println("Response: " + response);
                    // All lists are recreated on every response, so results from an earlier fetch
                    // never mix with this one.
                    moreapp_isCoppa = new ArrayList<String>();
                    moreapp_name = new ArrayList<String>();
                    moreapp_icon = new ArrayList<String>();
                    moreapps_bundle = new ArrayList<String>();
                    moreapp_link = new ArrayList<String>();
                    mixbundles = new ArrayList<String>();
                    moreapp_account = new ArrayList<String>();
                    moreapps_age = new ArrayList<String>();
                    moreapps_utmlink = new ArrayList<String>();

                    JSONArray array;
                    // The body must be a JSON object; any other body throws JSONException and goes
                    // to the store-page fallback.
                    JSONObject object = new JSONObject(response);


                    // The top-level key is the moreAppName resource value, so each feed file must
                    // use the matching array name.
                    array = object.getJSONArray(moreAppName);

                    // An empty array skips parsing and goes straight to the fallback in the else
                    // branch.
                    if (array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {

                            JSONObject json = array.getJSONObject(i);
                            // Each entry must hold an array under this app's own package name. A
                            // missing key throws JSONException, which ends parsing in the catch at
                            // the bottom, where the store page opens instead.
                            JSONArray view = json.getJSONArray(PACKAGE_NAME);

                            System.out.println("ViewPoints" + view);

                            if (view.length() > 0) {

                                for (int m = 0; m < view.length(); m++) {
                                    // Each element under this package's key must be an object
                                    // holding "bundle_name".
                                    JSONObject js2 = view.getJSONObject(m);


                                    // Used to test each suggested bundle against the apps
                                    // installed on this device.
                                    PackageManager packageManager = context.getPackageManager();

                                    // Only bundles that are not installed reach mixbundles.
                                    final boolean isInstalled = isPackageInstalled(js2.getString("bundle_name"), packageManager);
                                    if (isInstalled) {
                                        Log.d("Data", "Installed onResponse: " + js2.getString("bundle_name"));

                                    } else {
                                        mixbundles.add(js2.getString("bundle_name"));
                                        Log.d("Data", "Not Installed onResponse: " + js2.getString("bundle_name"));

                                    }
                                }

                            } else {

                                try {
                                    // An entry whose package array is empty opens the store page
                                    // immediately.
                                    pd.dismiss();
                                    Log.d("Failed1", "onResponse: ");

                                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                                    context.startActivity(intent);
                                } catch (Exception e) {

                                }

                                // Stops scanning further entries; the size check below still runs
                                // on whatever bundles were gathered before this point.
                                break;
                            }
                        }


                        Log.d("MixBundleSize", "onResponse: " + mixbundles.size());
                        // For example, three listed bundles with one already installed give check
                        // = 2 and continue to the catalogue lookup.
                        int check = mixbundles.size();


                        // The Activity is passed twice for the same reason as in
                        // fetchdatafromfirebase; pd stays open until the catalogue callback
                        // dismisses it.
                        if (check > 0) {
                            getAllAPPSData(mactivity, mactivity, mixbundles);
                        } else {

                            // nothing left to suggest: open the store page instead

                            try {
                                pd.dismiss();
                                // The flag is written only when it is currently true; commit
                                // writes it synchronously before the store page opens.
                                SharedPreferences spref = context.getSharedPreferences("ismoreopen", MODE_PRIVATE);
                                if (spref.getBoolean("isopen", false)) {
                                    SharedPreferences.Editor editor = spref.edit();
                                    editor.putBoolean("isopen", false);
                                    editor.commit();
                                }
                                Log.d("Failed2", "onResponse: ");
                                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                                context.startActivity(intent);
                            } catch (Exception eee) {

                            }
                        }
                    } else {

                        // Same fallback as above, taken when the feed array has no entries at all.
                        try {
                            pd.dismiss();
                            SharedPreferences spref = context.getSharedPreferences("ismoreopen", MODE_PRIVATE);
                            if (spref.getBoolean("isopen", false)) {
                                SharedPreferences.Editor editor = spref.edit();
                                editor.putBoolean("isopen", false);
                                editor.commit();
                            }
                            Log.d("Failed3", "onResponse: ");
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                            context.startActivity(intent);
                        } catch (Exception ee) {

                        }
                    }

                } catch (JSONException e) {
                    // A feed without the expected keys falls back to the store page too.
                    pd.dismiss();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink)));
                    } catch (Exception ex) {

                    }
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network or HTTP failures from Volley land here; the dialog closes, the flag resets
            // and the store page opens.
            @Override
            public void onErrorResponse(VolleyError error) {

                // Dismissed before the preference write and intent so the dialog never outlives
                // the failed request.
                pd.dismiss();
                SharedPreferences spref = context.getSharedPreferences("ismoreopen", MODE_PRIVATE);
                if (spref.getBoolean("isopen", false)) {
                    SharedPreferences.Editor editor = spref.edit();
                    editor.putBoolean("isopen", false);
                    editor.commit();
                }
                try {
                    Log.d("Failed5", "onResponse: ");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                    context.startActivity(intent);
                } catch (Exception eeee) {

                }
            }
        });
        // Queuing the request starts the download; this method returns before any listener runs.
        request.add(mRequest);
    }

    /**
     * Reads the full catalogue and keeps entries whose AppBundleID equals, ignoring case, one of
     * mixbundles. Accepted entries fill the parallel lists, and this app's own entry supplies its
     * age and the layout colour. Only getData calls it, after pd has been created.
     */
    private void getAllAPPSData(final Activity mactivity, final Context context, final List<String> mixbundles) {

        RequestQueue request = Volley.newRequestQueue(context);
        StringRequest mRequest = new StringRequest(Request.Method.GET, allapp_url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // Lists are reset again here, discarding anything set while reading the feed;
                    // mixbundles is the parameter and is not touched.
                    moreapp_isCoppa = new ArrayList<String>();
                    moreapp_name = new ArrayList<String>();
                    moreapp_icon = new ArrayList<String>();
                    moreapps_bundle = new ArrayList<String>();
                    moreapp_link = new ArrayList<String>();
                    moreapp_account = new ArrayList<String>();
                    moreapps_age = new ArrayList<String>();
                    moreapps_utmlink = new ArrayList<String>();


                    JSONObject object = new JSONObject(response);

                    // Dismissed as soon as the body parses; the later dismiss calls act on a
                    // dialog that is already closed.
                    pd.dismiss();
                    if (mixbundles.size() > 0) {


                        // A missing moreAllApp key throws JSONException, which ends in the
                        // fallback at the bottom.
                        JSONArray ARR = object.getJSONArray(moreAllApp);
                        // Stays empty if this app has no catalogue entry, which makes the age
                        // parse below fail for every COPPA entry.
                        String Final_age = "";
                        outer:
                        // find this app's own age and color
                        for (int i = 0; i < ARR.length(); i++) {
                            JSONObject temp = ARR.getJSONObject(i);
                            // The first entry whose bundle ID equals this package supplies the age
                            // limit and the colour; later duplicates are ignored.
                            if (temp.getString("AppBundleID").equalsIgnoreCase(PACKAGE_NAME)) {
                                Final_age = temp.getString("Age");
                                WhichColor = temp.getString("ColorCode");
                                System.out.println("Current Age" + Final_age);
                                break outer;
                            }
                        }

                        // Second pass over the whole catalogue, independent of where the first
                        // pass stopped.
                        for (int j = 0; j < ARR.length(); j++) {

                            JSONObject tmp = ARR.getJSONObject(j);
                            System.out.println("AllResponse: Object " + tmp);
                            int co = 0;

                            // co counts how many bundles in mixbundles match this entry; any
                            // positive count accepts the entry once, so duplicates in mixbundles
                            // do not add it twice.
                            for (int k = 0; k < mixbundles.size(); k++) {

                                if (tmp.getString("AppBundleID").equalsIgnoreCase(mixbundles.get(k))) {
                                    co++;
                                    System.out.println("AllResponse: tmp " + tmp);

                                }

                            }
                            // Entries not in mixbundles, including this app itself, are skipped.
                            if (co > 0) {

                                System.out.println("AllResponse: under tmp ");

                                // Entries whose Link is empty or only whitespace are dropped
                                // silently.
                                if (tmp.getString("Link").trim().equalsIgnoreCase("") || tmp.getString("Link").trim().length() == 0) {

                                } else {

                                    System.out.println("AllResponse: under link " + tmp.getString("Link"));
                                    // In kids mode only entries marked IsCoppa "YES" are
                                    // considered; others are dropped.
                                    if (iskids) {

                                        // Check age filters

                                        System.out.println("AllResponse: kids " + tmp.getString("Link"));

                                        if (tmp.getString("IsCoppa").equalsIgnoreCase("YES")) {


                                            try {
                                                System.out.println("Ages:" + Integer.parseInt(tmp.getString("Age")) + "<=" + Integer.parseInt(Final_age));
                                                // Keeps apps aimed at the same or a younger age:
                                                // with this app's Age "5", an entry aged "3" is
                                                // added and one aged "7" is not.
                                                if (Integer.parseInt(tmp.getString("Age")) <= Integer.parseInt(Final_age)) {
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
                                                // If either age does not parse as an integer, for
                                                // example when Final_age is still empty, the entry
                                                // is added without an age check; a missing field
                                                // here throws JSONException to the outer handler.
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


                                    } else {
                                        // Outside kids mode every matching entry with a link is
                                        // kept, whatever its age or COPPA mark.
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

                                }

                            }


                        }


                        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", so
                        // ColorCode in the JSON must use one of them. Nothing is coloured while no
                        // layout is set or this app has no entry in the full list.
                        if (rllayout != null && WhichColor != null) {
                            int checkcolor = Color.parseColor(WhichColor);
                            rllayout.setBackgroundColor(checkcolor);
                        }
                        // Reached after a successful build; no store page opens on this path.
                        pd.dismiss();
                    } else {

                        // nothing left to suggest: open the store page instead

                        try {
                            pd.dismiss();
                            SharedPreferences spref = context.getSharedPreferences("ismoreopen", MODE_PRIVATE);
                            if (spref.getBoolean("isopen", false)) {
                                SharedPreferences.Editor editor = spref.edit();
                                editor.putBoolean("isopen", false);
                                editor.commit();
                            }
                            Log.d("Failed2", "onResponse: ");
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                            context.startActivity(intent);
                        } catch (Exception eee) {

                        }
                    }

                } catch (JSONException e) {

                    // A catalogue that fails to parse, or lacks a field read above, resets the
                    // flag and opens the store page.
                    pd.dismiss();
                    SharedPreferences spref = context.getSharedPreferences("ismoreopen", MODE_PRIVATE);
                    if (spref.getBoolean("isopen", false)) {
                        SharedPreferences.Editor editor = spref.edit();
                        editor.putBoolean("isopen", false);
                        editor.commit();
                    }
                    try {
                        Log.d("Failed41", "onResponse: ");
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                        context.startActivity(intent);
                    } catch (Exception jj) {

                    }
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Same failure handling as in getData, applied to the catalogue request.
                pd.dismiss();
                SharedPreferences spref = context.getSharedPreferences("ismoreopen", MODE_PRIVATE);
                if (spref.getBoolean("isopen", false)) {
                    SharedPreferences.Editor editor = spref.edit();
                    editor.putBoolean("isopen", false);
                    editor.commit();
                }
                try {
                    Log.d("Failed5", "onResponse: ");
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppsLink));
                    context.startActivity(intent);
                } catch (Exception eeee) {

                }
            }
        });
        request.add(mRequest);

    }

    //........... PACKAGE CHECK AVAILABLE OR NOT ............

    private boolean isPackageInstalled(String pkgName, PackageManager packageManager) {
        // Starts as true and turns false only when the package manager reports the name as
        // unknown.
        found = true;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; its
            // return value is not needed.
            packageManager.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        // The result is also left in the public field found for later reads.
        return found;
    }
}
