/*
 * Robolectric tests of the More-apps list, fed by a local HttpServer whose address is put in the
 * "storage.bucket" system property. serveBucket fills the feed, the catalogue and two icons.
 * MoreAppsDialogBox fetches them and shows only the apps that pass its filters; Download opens an
 * app's link. The tests also check the parental sum gate on practice screens and that every fetch
 * failure leaves no list and no progress dialog. forgetLists clears the dialog box's static lists
 * and Picasso's singleton before each round, so each round fetches again.
 */
package com.rennonor.ToddlersCursiveWriting;

import static com.rennonor.ToddlersCursiveWriting.Screens.prefs;
import static com.rennonor.ToddlersCursiveWriting.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Paths under the bucket that the dialog box fetches.
     */
    static final String FEED = "itn_nutbolt_android_more_apps.json";
    static final String CATALOGUE = "itn_android_all_apps.json";
    /**
     * Decoded with Base64 and served as the body of both icon paths.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** The bucket: path to the status and body a GET gets; HEAD finds every path it holds. */
    final Map<String, Object[]> bucket = new HashMap<>();
    /**
     * Only GETs are counted, so tests can see when cached lists spare a fetch.
     */
    final AtomicInteger gets = new AtomicInteger();
    HttpServer server;

    @Before
    public void serveBucket() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path without its leading slash is the bucket key.
            Object[] answer = bucket.get(exchange.getRequestURI().getPath().substring(1));
            boolean head = exchange.getRequestMethod().equals("HEAD");
            if (answer == null) {
                answer = new Object[]{404, new byte[0]};
            } else if (head) {
                answer = new Object[]{200, new byte[0]};
            }
            byte[] body = (byte[]) answer[1];
            if (!head) {
                gets.incrementAndGet();
            }
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders((Integer) answer[0], head ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (!head) {
                    out.write(body);
                }
            }
        });
        server.start();
        System.setProperty("storage.bucket", "http://127.0.0.1:" + server.getAddress().getPort());
        forgetLists();

        // The feed lists six bundles under this app's package.
        put(FEED, "{\"MoreAppsNutbolt\":[{\"com.rennonor.ToddlersCursiveWriting\":["
                + "{\"bundle_name\":\"com.example.installed\"},{\"bundle_name\":\"com.example.young\"},"
                + "{\"bundle_name\":\"com.example.older\"},{\"bundle_name\":\"com.example.grown\"},"
                + "{\"bundle_name\":\"com.example.nolink\"},{\"bundle_name\":\"com.example.stored\"}]}]}");
        // Only young and stored should pass. installed is installed on the device, older has age
        // 9, grown has IsCoppa "NO", and nolink has a blank link. stored passes with a lowercase
        // "yes", and its icon is a path relative to the bucket.
        put(CATALOGUE, "{\"AllApps\":["
                + app("com.rennonor.ToddlersCursiveWriting", "This app", "YES", "5", "https://store.example/self")
                + "," + app("com.example.installed", "Installed", "YES", "3", "https://store.example/installed")
                + "," + app("com.example.young", "Young app", "YES", "3", "https://store.example/young").replace("ICON", bucketUrl() + "/icons/young.png")
                + "," + app("com.example.older", "Older app", "YES", "9", "https://store.example/older")
                + "," + app("com.example.grown", "Grown-up app", "NO", "3", "https://store.example/grown")
                + "," + app("com.example.nolink", "No link", "YES", "3", "  ")
                + "," + app("com.example.stored", "Stored icon", "yes", "5", "https://store.example/stored").replace("ICON", "icons/stored.png")
                + "]}");
        bucket.put("icons/young.png", new Object[]{200, Base64.getDecoder().decode(PNG)});
        bucket.put("icons/stored.png", new Object[]{200, Base64.getDecoder().decode(PNG)});

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registering the package makes the device report it installed, which keeps it out of the
        // list.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
    }

    @After
    public void stopBucket() {
        server.stop(0);
        System.clearProperty("storage.bucket");
    }

    @Test
    public void moreShowsTheAppsThatPassAndDownloadOpensTheStore() {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        home.findViewById(R.id.btnmore).performClick();
        RecyclerView list = shownList();

        assertEquals(2, list.getAdapter().getItemCount());
        // The catalogue's ColorCode #336699, with full alpha, becomes the background of the list's
        // parent.
        assertEquals(0xFF336699, ((ColorDrawable) ((View) list.getParent()).getBackground()).getColor());
        View young = row(list, 0);
        View stored = row(list, 1);
        assertEquals("Young app", ((TextView) young.findViewById(R.id.tvappname)).getText().toString());
        assertEquals("Stored icon", ((TextView) stored.findViewById(R.id.tvappname)).getText().toString());
        // Icons arrive asynchronously, so the looper runs until both rows have a drawable.
        waitFor(() -> ((ImageView) young.findViewById(R.id.imgappicon)).getDrawable() != null
                && ((ImageView) stored.findViewById(R.id.imgappicon)).getDrawable() != null);
        assertNotNull(((ImageView) stored.findViewById(R.id.imgappicon)).getDrawable());
        assertNotNull(((ImageView) young.findViewById(R.id.imgappicon)).getDrawable());

        young.findViewById(R.id.btndownload).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/young", store.getDataString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Setting true first makes the next assertion prove that closing writes false.
        prefs("ismoreopen").edit().putBoolean("isopen", true).commit();
        dialog.findViewById(R.id.btnclose).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs("ismoreopen").getBoolean("isopen", true));

        // A second dialog builds its list from the static lists already fetched, so the GET count
        // must not change.
        int fetched = gets.get();
        new MoreAppsDialogBox().showMoreAppDialog(home);
        RecyclerView again = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcmoreapp);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, again.getAdapter().getItemCount());
        assertEquals(fetched, gets.get());
    }

    @Test
    public void moreOnAPracticeScreenOpensTheListOnlyForTheRightSum() {
        Activity screen = Screens.openLetter(Screens.selectLetter(2), 0);
        screen.findViewById(R.id.btnmore).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        TextView answer = gate.findViewById(R.id.edans);
        // A wrong answer, here too long for an int, keeps the gate open and empties the field.
        answer.setText("12345678901234567890");
        gate.findViewById(R.id.btnsubmit).performClick();
        assertTrue(gate.isShowing());
        assertEquals("", answer.getText().toString());
        answer.setText(sum(gate));
        gate.findViewById(R.id.btnsubmit).performClick();
        assertFalse(gate.isShowing());
        assertEquals(2, shownList().getAdapter().getItemCount());

        // Back on a practice screen shows the exit dialog; its More reopens the same gate with an
        // empty answer.
        screen.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnmore).performClick();
        assertSame(gate, ShadowDialog.getLatestDialog());
        assertEquals("", answer.getText().toString());
    }

    /** The answer to the parental question "a + b = ?". */
    private static String sum(Dialog gate) {
        // Splitting on runs of non-digits leaves the two numbers first, so "3 + 4 = ?" gives 3 and
        // 4 and the answer "7".
        String[] parts = ((TextView) gate.findViewById(R.id.tvque1)).getText().toString().split("[^0-9]+");
        return String.valueOf(Integer.parseInt(parts[0]) + Integer.parseInt(parts[1]));
    }

    @Test
    public void everyFailureClosesTheProgressAndShowsNoList() throws Exception {
        // The good feed is saved so it can be restored before the catalogue failures.
        String feed = new String((byte[]) bucket.get(FEED)[1], StandardCharsets.UTF_8);
        bucket.remove(FEED);
        failsQuietly();

        put(FEED, "not json");
        failsQuietly();

        // A feed with two entries for this package, the second one empty, must also end with no
        // list.
        put(FEED, "{\"MoreAppsNutbolt\":[{\"com.rennonor.ToddlersCursiveWriting\":[{\"bundle_name\":\"com.example.young\"}]},"
                + "{\"com.rennonor.ToddlersCursiveWriting\":[]}]}");
        failsQuietly();

        put(FEED, feed);
        bucket.put(CATALOGUE, new Object[]{500, new byte[0]});
        failsQuietly();

        // With the catalogue missing, the single GET that reaches the server is the feed's.
        bucket.remove(CATALOGUE);
        gets.set(0);
        failsQuietly();
        assertEquals("the feed is fetched once", 1, gets.get());
    }

    private void failsQuietly() throws Exception {
        // Clearing the statics makes each round fetch the feed again.
        forgetLists();
        prefs("ismoreopen").edit().putBoolean("isopen", true).commit();
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        home.findViewById(R.id.btnmore).performClick();
        // Clearing "isopen" marks the failure path's end; the pause lets any late background work
        // land before the checks.
        waitFor(() -> !prefs("ismoreopen").getBoolean("isopen", true));
        Screens.pause(300);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
            // No progress dialog may remain showing, and no dialog shown may hold the list.
            assertTrue(dialog instanceof ProgressDialog || dialog.findViewById(R.id.rcmoreapp) == null);
        }
        assertFalse(prefs("ismoreopen").getBoolean("isopen", true));
        // Each failure logs the redirect event. Clearing the log keeps the next round from passing
        // on this one's entry.
        assertTrue(Screens.logged("more_appsAnalytics_redirect"));
        ShadowLog.clear();
    }

    private RecyclerView shownList() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rcmoreapp) != null);
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rcmoreapp);
        assertNotNull("no more-apps list shown", list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed size makes the RecyclerView bind its rows; without
        // it findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 470);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void put(String path, String body) {
        bucket.put(path, new Object[]{200, body.getBytes(StandardCharsets.UTF_8)});
    }

    private String bucketUrl() {
        return System.getProperty("storage.bucket");
    }

    private static String app(String bundle, String name, String coppa, String age, String link) {
        // Callers swap the literal ICON in with replace; entries left unchanged keep the text ICON
        // as their icon.
        return "{\"AppBundleID\":\"" + bundle + "\",\"AppName\":\"" + name + "\",\"Icon\":\"ICON\",\"Link\":\"" + link
                + "\",\"IsCoppa\":\"" + coppa + "\",\"Account\":\"kids\",\"Age\":\"" + age
                + "\",\"UTM_Link\":\"\",\"ColorCode\":\"#336699\"}";
    }

    /** The lists and colour of an earlier test, and Picasso's singleton, are statics. */
    private static void forgetLists() throws Exception {
        for (Field field : MoreAppsDialogBox.class.getDeclaredFields()) {
            // Setting the List fields and WhichColor to null makes the next dialog fetch and
            // colour its list anew, as the GET counts above rely on.
            if (Modifier.isStatic(field.getModifiers()) && (List.class.isAssignableFrom(field.getType()) || field.getName().equals("WhichColor"))) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        // Dropping Picasso's singleton lets it be rebuilt for the next test's application.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }
}
