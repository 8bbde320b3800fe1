/*
 * Base class for the Robolectric tests. Once per class it starts ServiceStandIn on port 0, serving
 * stubs/server/beneficiaries.tsv and writing uploads under target/uploads, and sets the JVM HTTP
 * proxy to it so the app's http requests reach it. Before each test it wipes /sdcard/RGRHCL and
 * the uploads, points the proxy port at ServiceStandIn, grants permissions, sets the device id and
 * runs MainActivity; afterwards it stops any relay and removes what it made. The helpers start
 * screens, choose spinner items, pump the main looper, play GPS and camera, and read or write the
 * app's database.
 */
package com.dorlafen.administrator.kanasinamane;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.Spinner;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import server.ServiceStandIn;

/**
 * Runs the app under Robolectric on this machine's /sdcard, with the service stand-in of stubs/
 * reached through http.proxyHost / http.proxyPort, and the phone, GPS and camera as Robolectric's
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FieldTest {
    /**
     * Handed to screens as the "device_id" extra and set as the telephony device id. DownloadTest
     * expects it in the PIMEI column.
     */
    static final String DEVICE_ID = "356938035643809";
    static final String DB = "/sdcard/RGRHCL/Database/Physicalprogress.db";
    static final File SDCARD = new File("/sdcard");
    static final File UPLOADS = new File("target/uploads");
    static ServiceStandIn standIn;
    static HttpServer relay;
    /**
     * True only when this test created /sdcard, so clearSdcard removes the directory only in that
     * case.
     */
    static boolean madeSdcard;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // spinners tell their listener as on a device: after layout, and only of a change
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        standIn = new ServiceStandIn(0, new File("stubs/server/beneficiaries.tsv"), UPLOADS);
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.stop();
    }

    @Before
    public void startApp() {
        // mkdir returns false when /sdcard already exists, leaving madeSdcard false so an existing
        // directory is never deleted.
        madeSdcard = SDCARD.mkdir();
        delete(new File(SDCARD, "RGRHCL"));
        delete(UPLOADS);
        // The port is reset before every test because serviceDown and slowService repoint it.
        System.setProperty("http.proxyPort", String.valueOf(standIn.port()));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void clearSdcard() {
        if (relay != null) {
            // stop(0) closes the relay at once, without waiting for exchanges still in progress,
            // and the null makes the next test skip this step.
            relay.stop(0);
            relay = null;
        }
        delete(new File(SDCARD, "RGRHCL"));
        if (madeSdcard) {
            SDCARD.delete();
        }
    }

    /** Points the app's HTTP clients at a port where nothing listens. */
    static void serviceDown() throws IOException {
        // Binding to port 0 picks a free port. Closing the socket straight after leaves a port
        // with no listener, so the app's connection attempts fail.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
    }

    /** Points the app's HTTP clients at a relay that holds each request this long, then hands it to the stand-in. */
    static void slowService(long millis) throws IOException {
        relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler runs off the test thread, so the sleep delays only the reply while the test
        // keeps idling the looper.
        relay.createContext("/", exchange -> {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // A request sent through a proxy carries the full URL, so the request URI converts
            // straight to a URL. It is forwarded with ServiceStandIn as the proxy, carrying across
            // only the SOAPAction header and the body.
            HttpURLConnection forward = (HttpURLConnection) exchange.getRequestURI().toURL()
                    .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", standIn.port())));
            forward.setDoOutput(true);
            forward.setRequestProperty("SOAPAction", exchange.getRequestHeaders().getFirst("SOAPAction"));
            forward.getOutputStream().write(exchange.getRequestBody().readAllBytes());
            byte[] reply = forward.getInputStream().readAllBytes();
            exchange.sendResponseHeaders(forward.getResponseCode(), reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        relay.start();
        System.setProperty("http.proxyPort", String.valueOf(relay.getAddress().getPort()));
    }

    /**
     * Children are deleted first so each directory is empty before its own delete. A missing path
     * gives null children, and a failed delete is ignored.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Starts a screen as the menus do, with the extras they hand on. */
    static <T extends Activity> T start(Class<T> screen, String ruralUrban) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", DEVICE_ID);
        bundle.putString("RuralUrban", ruralUrban);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
        return start(intent, screen);
    }

    static <T extends Activity> T start(Intent intent, Class<T> screen) {
        // setup takes the activity through create, start, resume and becoming visible, so the
        // returned screen has its layout and listeners in place.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void click(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
    }

    /**
     * Runs the tasks queued on Robolectric's main looper so far, which is where posted UI work and
     * spinner callbacks run.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main looper run until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The limit is 60 seconds. The condition is checked every 50 ms, with the looper idled
        // between checks so results posted from background threads reach the views.
        long end = System.currentTimeMillis() + 60000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
    }

    /**
     * Items are matched by toString, which for a SpinnerObject is its label. The idle lets the
     * selection listener run, and a missing label fails with the adapter's contents.
     */
    static void choose(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + label + " in " + spinner.getAdapter());
    }

    static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    static void fix(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // the screens ask for updates at most once a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    /** Plays the camera: writes a JPEG where the capture intent asks, then returns RESULT_OK. */
    static File takePhoto(Activity activity) throws Exception {
        // Takes the next started-for-result intent, so each call consumes one capture in the order
        // the screen started them.
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(MediaStore.ACTION_IMAGE_CAPTURE.equals(capture.intent.getAction()));
        File file = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // A 64x48 image of zero pixels is enough for BitmapFactory to decode; the screen then
        // scales it itself.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
        // The result goes back with the request code the capture was started with, which is what
        // the screen's onActivityResult checks.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        return file;
    }

    static String[] row(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery(sql, args);
        String[] values = null;
        // With no matching row the method returns null rather than an empty array.
        if (cursor.moveToFirst()) {
            values = new String[cursor.getColumnCount()];
            for (int i = 0; i < values.length; i++) {
                values[i] = cursor.getString(i);
            }
        }
        cursor.close();
        db.close();
        return values;
    }

    static void exec(String sql, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
    }

    static int count(String sql, String... args) {
        // Wrapping the query as a subquery lets count(*) count its rows, and count(*) always
        // returns one row, so [0] is safe. For example, "SELECT * FROM Vacant_TABLE" holding one
        // row gives 1.
        return Integer.parseInt(row("SELECT count(*) FROM (" + sql + ")", args)[0]);
    }
}
