/*
 * Tests of the two upload screens, ThirdActivity for flagged Physical_TABLE rows and
 * ThirdActivityVacant for Vacant_TABLE rows, run against the service as slowService or serviceDown
 * sets it. upload builds a screen and drives the main looper by hand until the screen's background
 * task is done, noting the total/uploaded/pending counts after each main-thread step. The tests
 * then read those snapshots, the rows left in the tables, and the data.txt and O*.jpg files
 * written under UPLOADS in one folder per DistrictCode-BenfCode.
 */
package com.dorlafen.administrator.kanasinamane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

public class UploadTest extends FieldTest {

    /**
     * Joins the three TextViews as total/uploaded/pending, e.g. "2/1/1".
     */
    static String counts(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtDistrict1)).getText() + "/"
                + ((TextView) screen.findViewById(R.id.txtTaluk1)).getText() + "/"
                + ((TextView) screen.findViewById(R.id.txtGP1)).getText();
    }

    /** Opens the upload screen and runs it to its end; gives the total/uploaded/pending it showed. */
    static List<String> upload(Class<? extends Activity> screenClass, Activity[] screen) throws Exception {
        // AsyncTask's shared pool is cast to ThreadPoolExecutor to read its active and completed
        // task counts.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // an earlier task (a download) is counted done only after its result reached the screen
        waitFor("earlier background work", () -> pool.getActiveCount() == 0);
        // The screen's own task is done once the completed count rises above this baseline.
        long before = pool.getCompletedTaskCount();
        screen[0] = Robolectric.buildActivity(screenClass).setup().get();
        List<String> shown = new ArrayList<String>();
        shown.add(counts(screen[0]));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A 150 s deadline, above the 21 s per row the slowest test sets.
        long end = System.currentTimeMillis() + 150000;
        // Both conditions are needed: the task can end while its last updates still wait on the
        // main looper, and those must run and be sampled.
        while (pool.getCompletedTaskCount() == before || !looper.isIdle()) {
            assertTrue("the upload did not end", System.currentTimeMillis() < end);
            if (looper.isIdle()) {
                // Nothing is queued yet, so sleeping lets the background thread advance instead of
                // spinning.
                Thread.sleep(100);
            } else {
                // Running one task at a time catches every intermediate count the screen shows.
                looper.runOneTask();
                shown.add(counts(screen[0]));
            }
        }
        return shown;
    }

    /** The done message: "... \u0c86\u0c97\u0cbf\u0cb5\u0cc6." (uploaded). */
    static void assertDone(Activity screen) {
        assertTrue(((TextView) screen.findViewById(R.id.txtmsg)).getText().toString().endsWith("\u0c86\u0c97\u0cbf\u0cb5\u0cc6."));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnOK).getVisibility());
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * ImageIO.read returns null when no reader recognises the bytes, so non-null means a readable
     * image.
     */
    static boolean isJpeg(File file) throws Exception {
        return ImageIO.read(file) != null;
    }

    /** Fills the vacant rows' bank details, fixes and four photos, as the survey, aadhar and grid do. */
    static void completeVacantRows() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 48×24 RGB image, written as JPEG and Base64-encoded, fills all four photo
        // columns.
        ImageIO.write(new java.awt.image.BufferedImage(48, 24, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        String photo = Base64.getEncoder().encodeToString(jpeg.toByteArray());
        // The UPDATE has no WHERE, so every Vacant_TABLE row gets these values, replacing
        // coordinates and photos saved earlier.
        exec("UPDATE Vacant_TABLE SET SLat='12.3041', SLong='76.4041', PLat='12.3042', PLong='76.4042', PFFound=1, PFStatus=2,"
                + " Accountnum='1234567890', Bank='SBI', Branch='Hunsur', IFSC='SBIN0000001',"
                + " Aadhar_out=?, Passbook_Out=?, Site_out=?, Present_out=?", photo, photo, photo, photo);
    }

    @Test
    public void savedProgressIsUploadedCountedAndDeleted() throws Exception {
        SecondActivity second = ProgressTest.downloaded();
        ProgressTest.record(second, "1001", 12.3001, 76.4001);
        ProgressTest.record(second, "1003", 12.3021, 76.4021);
        // each row then takes 2 s, so the screen's first counts are seen before any row is done
        slowService(2000);
        Activity[] third = new Activity[1];
        List<String> shown = upload(ThirdActivity.class, third);

        // The first snapshot is taken right after setup(), before any row is done: 2 total, 0
        // uploaded, 2 pending.
        assertEquals("2/0/2", shown.get(0));
        assertTrue(shown.toString(), shown.contains("2/1/1") && shown.contains("2/2/0"));
        assertDone(third[0]);
        // Uploaded progress rows lose their flag, but the table still holds two rows.
        assertEquals(0, count("SELECT * FROM Physical_TABLE WHERE FFlag=1"));
        assertEquals(2, count("SELECT * FROM Physical_TABLE"));
        File kept = new File(UPLOADS, "UploadNewDataNewData_Mobile/1-1001");
        // data.txt starts with the row's codes, the BenfCode and the location given to record,
        // then the device id.
        assertTrue(read(new File(kept, "data.txt")).startsWith("1~11~111~1001~12.3001~76.4001~1~1~" + DEVICE_ID + "~0~0~"));
        assertTrue(isJpeg(new File(kept, "O1.jpg")));
        assertTrue(isJpeg(new File(UPLOADS, "UploadNewDataNewData_Mobile/1-1003/O1.jpg")));

        click(third[0], R.id.btnOK);
        assertEquals(MainActivity.class.getName(), shadowOf(third[0]).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUploadSlowerThanTwentySecondsIsWaitedFor() throws Exception {
        SecondActivity second = ProgressTest.downloaded();
        ProgressTest.record(second, "1001", 12.3001, 76.4001);
        // 21 s per row checks that the screen still reaches its done state.
        slowService(21000);
        Activity[] third = new Activity[1];
        upload(ThirdActivity.class, third);
        assertDone(third[0]);
        assertEquals(0, count("SELECT * FROM Physical_TABLE WHERE FFlag=1"));

        // The codes 1 and 3001 name the folder 1-3001. Uploaded vacant rows are deleted, unlike
        // progress rows.
        exec("INSERT INTO Vacant_TABLE(DistrictCode,TalukCode,GPCode,BenfCode) VALUES (1,11,111,3001)");
        completeVacantRows();
        upload(ThirdActivityVacant.class, third);
        assertDone(third[0]);
        assertEquals(0, count("SELECT * FROM Vacant_TABLE"));
        assertTrue(new File(UPLOADS, "UploadNewDataNewData_Vacant/1-3001/data.txt").isFile());
    }

    @Test
    public void withoutTheServiceTheRowsStayPending() throws Exception {
        SecondActivity second = ProgressTest.downloaded();
        ProgressTest.record(second, "1001", 12.3001, 76.4001);
        serviceDown();
        Activity[] third = new Activity[1];
        List<String> shown = upload(ThirdActivity.class, third);
        // The last snapshot still shows the row pending, OK stays hidden and the flag stays set.
        assertEquals("1/0/1", shown.get(shown.size() - 1));
        assertEquals(View.GONE, third[0].findViewById(R.id.btnOK).getVisibility());
        assertEquals(1, count("SELECT * FROM Physical_TABLE WHERE FFlag=1"));
    }

    @Test
    public void completeVacantRowsAreUploadedWithTheirFourPhotos() throws Exception {
        VacantSite vacant = start(VacantSite.class, "1");
        DownloadTest.download(vacant, true);
        String[][] holders = new String[2][];
        for (int i = 0; i < 2; i++) {
            // aadhar is started directly with the extras VacantSite would send, once each for 3001
            // and 3002.
            Intent intent = new Intent(vacant, aadhar.class).putExtra("BenfCode", "300" + (i + 1)).putExtra("Remarks", "2")
                    .putExtra("Propertyf", "1").putExtra("Mobile", "9876543210");
            aadhar details = start(intent, aadhar.class);
            holders[i] = VacantSurveyTest.typeHolder(details, i == 0 ? "Nagaraj" : "Shivamma");
            VacantSurveyTest.saveWithSitePhoto(details);
        }
        // This runs after the aadhar saves, so its locations and photos replace theirs on both
        // rows.
        completeVacantRows();
        Activity[] third = new Activity[1];
        List<String> shown = upload(ThirdActivityVacant.class, third);

        assertTrue(shown.toString(), shown.contains("2/2/0"));
        assertDone(third[0]);
        assertEquals(0, count("SELECT * FROM Vacant_TABLE"));
        File kept = new File(UPLOADS, "UploadNewDataNewData_Vacant/1-3001");
        // Limit -1 keeps trailing empty fields, so the count of 31 is exact.
        String[] fields = read(new File(kept, "data.txt")).split("~", -1);
        assertEquals(31, fields.length);
        // Fields 0 to 14 hold the codes, the site location, the device id, 1 and 2, the mobile,
        // the Aadhar number prefilled on aadhar (never retyped here), then the bank details.
        assertEquals("1~11~111~3001~12.3041~76.4041~" + DEVICE_ID + "~1~2~9876543210~123412341234~1234567890~SBI~Hunsur~SBIN0000001",
                String.join("~", java.util.Arrays.copyOf(fields, 15)));
        // Fields 15 to 28 are the 14 holder fields in typed order; 29 and 30 are the present
        // location.
        assertEquals(String.join("~", holders[0]), String.join("~", java.util.Arrays.copyOfRange(fields, 15, 29)));
        assertEquals("12.3042~76.4042", fields[29] + "~" + fields[30]);
        for (String image : new String[]{"O1", "O2", "O3", "O4"}) {
            assertTrue(isJpeg(new File(kept, image + ".jpg")));
        }
        fields = read(new File(UPLOADS, "UploadNewDataNewData_Vacant/1-3002/data.txt")).split("~", -1);
        assertEquals(String.join("~", holders[1]), String.join("~", java.util.Arrays.copyOfRange(fields, 15, 29)));
    }
}
