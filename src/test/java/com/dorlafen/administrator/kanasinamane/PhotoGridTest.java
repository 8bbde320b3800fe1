/*
 * Tests of gridcode, the screen listing Vacant_TABLE rows that have exactly one of their two
 * photos, Site_out or Present_out. cell renders one adapter position and reduces it to its text
 * plus icon names. photograph taps a cell, plays the camera and follows the grid as it finishes
 * and restarts with a fresh list. The second test follows GPS updates from the permission grant to
 * destroy.
 */
package com.dorlafen.administrator.kanasinamane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PhotoGridTest extends FieldTest {

    /**
     * getView with a null convertView builds a fresh cell. Icons are named by the resource they
     * were created from, and any other drawable shows as "?", so a wrong icon is visible in the
     * assertion text.
     */
    static String cell(gridcode screen, int position) {
        GridView grid = screen.findViewById(R.id.grid);
        View cell = grid.getAdapter().getView(position, null, grid);
        int status = shadowOf(((ImageView) cell.findViewById(R.id.grid_status)).getDrawable()).getCreatedFromResId();
        int camera = shadowOf(((ImageView) cell.findViewById(R.id.grid_camera)).getDrawable()).getCreatedFromResId();
        return ((TextView) cell.findViewById(R.id.grid_text)).getText() + (status == R.drawable.green ? " green" : status == R.drawable.red ? " red" : " ?")
                + (camera == R.drawable.camera ? " camera" : " ?");
    }

    /** Plays the camera for a tapped cell; the grid then starts itself anew. */
    static gridcode photograph(gridcode screen, int position) throws Exception {
        GridView grid = screen.findViewById(R.id.grid);
        grid.performItemClick(null, position, position);
        takePhoto(screen);
        // Saving the photo finishes this grid and starts a new gridcode, which is returned so
        // callers see the refreshed rows.
        assertTrue(screen.isFinishing());
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(gridcode.class.getName(), again.getComponent().getClassName());
        return start(again, gridcode.class);
    }

    @Test
    public void gridListsRowsMissingOnePhotoAndTakesIt() throws Exception {
        DownloadTest.download(start(VacantSite.class, "1"), true);
        // 3003 has both photos and 4001 has neither. With 3001 given only a site photo and 3002
        // only a present photo, just those two are listed.
        exec("INSERT INTO Vacant_TABLE(DistrictCode,BenfCode,BenfName_Eng,Site_out,Present_out) VALUES (1,3003,'Harish','x','y'), (1,4001,'Prakash','','')");
        exec("UPDATE Vacant_TABLE SET Site_out='x', Present_out='' WHERE BenfCode=3001");
        exec("UPDATE Vacant_TABLE SET Site_out='', Present_out='y' WHERE BenfCode=3002");
        gridcode screen = Robolectric.buildActivity(gridcode.class).setup().get();
        assertEquals(2, ((GridView) screen.findViewById(R.id.grid)).getAdapter().getCount());
        // Green marks a row whose site photo exists, and tapping it takes the present photo. Red
        // marks a missing site photo, which is taken on tap.
        assertEquals("3001-Nagaraj green camera", cell(screen, 0));
        assertEquals("3002-Kavya red camera", cell(screen, 1));

        ((GridView) screen.findViewById(R.id.grid)).performItemClick(null, 0, 0);
        // Without a location, the tap ends in this toast.
        assertEquals("No GPS Satelite found, Make Sure GPS Is Enabled !", ShadowToast.getTextOfLatestToast());

        fix(12.3043, 76.4043);
        screen = photograph(screen, 0);
        String[] present = row("SELECT Present_in,PLat,PLong,Present_out FROM Vacant_TABLE WHERE BenfCode=3001");
        // The location is stored as text, 12.3043 as "12.3043", beside a file name built from the
        // BenfCode. Present_out holds the photo as Base64 JPEG.
        assertArrayEquals(new String[]{"3001PresentInside_Photo.jpg", "12.3043", "76.4043"}, java.util.Arrays.copyOf(present, 3));
        assertTrue(VacantSurveyTest.isJpeg(present[3]));
        // 3001 now has both photos and drops out, leaving 3002 at position 0.
        assertEquals(1, ((GridView) screen.findViewById(R.id.grid)).getAdapter().getCount());
        assertEquals("3002-Kavya red camera", cell(screen, 0));

        screen = photograph(screen, 0);
        String[] site = row("SELECT Site_in,SLat,SLong,Site_out FROM Vacant_TABLE WHERE BenfCode=3002");
        assertArrayEquals(new String[]{"3002SiteInside_Photo.jpg", "12.3043", "76.4043"}, java.util.Arrays.copyOf(site, 3));
        assertTrue(VacantSurveyTest.isJpeg(site[3]));
        // After 3002's site photo, no row lacks exactly one photo, so the grid is empty.
        assertEquals(0, ((GridView) screen.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void gpsUpdatesStartWhenLocationIsGrantedAndStopWithTheGrid() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<gridcode> grid = Robolectric.buildActivity(gridcode.class).setup();
        // With location denied, setup() registers no GPS listener.
        assertEquals(0, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The request code is read from the recorded request, so the test does not depend on its
        // value.
        grid.get().onRequestPermissionsResult(shadowOf(grid.get()).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        grid.destroy();
        // Destroying the grid must remove its listener.
        assertEquals(0, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }
}
