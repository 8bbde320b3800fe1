/*
 * Robolectric tests of MainActivity's start-up and of the screens its menus lead to. The first
 * test checks what setup() leaves behind: the RGRHCL folders, an empty Physical_TABLE and
 * Vacant_TABLE, and the static device_id. It then walks the rural and urban choices through both
 * menus, proving each opened screen by a view from its layout. The second test denies storage with
 * the rationale flagged and follows the dialog's OK back to a granted request.
 */
package com.dorlafen.administrator.kanasinamane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class MainActivityTest extends FieldTest {

    /**
     * Presses the button and reads the next intent Robolectric recorded as started. Reading it
     * removes it from that queue, so each call sees only its own press. If nothing started, intent
     * is null and the test stops on a NullPointerException rather than on the assertion.
     */
    static Intent click(Activity activity, int button, Class<?> opens) {
        activity.findViewById(button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startMakesFoldersAndTablesAndTheMenusOpenEveryScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(new File("/sdcard/RGRHCL/Database").isDirectory());
        assertTrue(new File("/sdcard/RGRHCL/Images").isDirectory());
        assertEquals(DEVICE_ID, MainActivity.device_id);
        assertEquals(0, count("SELECT * FROM Physical_TABLE"));
        assertEquals(0, count("SELECT * FROM Vacant_TABLE"));
        // btnRelease starts GONE and appears only once an area is chosen.
        assertEquals(View.GONE, main.findViewById(R.id.btnRelease).getVisibility());

        main.findViewById(R.id.rural).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRelease).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRelease1).getVisibility());
        // Rural sends RuralUrban "1" and urban sends "0". The vacant menu also gets the device id
        // read at start-up.
        Intent progress = click(main, R.id.btnRelease, MainActivityPagePrg.class);
        assertEquals("1", progress.getStringExtra("RuralUrban"));
        main.findViewById(R.id.urban).performClick();
        Intent vacant = click(main, R.id.btnRelease1, MainActivityPage.class);
        assertEquals("0", vacant.getStringExtra("RuralUrban"));
        assertEquals(DEVICE_ID, vacant.getStringExtra("device_id"));

        // start launches a recorded intent as the named activity, so each button's target is
        // really created; a null findViewById means its layout did not load.
        Activity menu = start(progress, MainActivityPagePrg.class);
        assertNotNull(start(click(menu, R.id.btnSite1, SecondActivity.class), SecondActivity.class).findViewById(R.id.spinStage));
        assertNotNull(start(click(menu, R.id.btnSite3, ThirdActivity.class), ThirdActivity.class).findViewById(R.id.btnRefresh));
        menu = start(vacant, MainActivityPage.class);
        assertNotNull(start(click(menu, R.id.btnSite1, VacantSite.class), VacantSite.class).findViewById(R.id.txtMobile));
        assertNotNull(start(click(menu, R.id.btnSite2, gridcode.class), gridcode.class).findViewById(R.id.grid));
        assertNotNull(start(click(menu, R.id.btnSite3, ThirdActivityVacant.class), ThirdActivityVacant.class).findViewById(R.id.txtGP1));
    }

    @Test
    public void deniedStorageBringsTheRationaleDialog() {
        // With storage denied and the rationale flag set, setup() makes the activity request
        // permissions under request code 2051.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2051, shadowOf(main).getLastRequestedPermission().requestCode);

        int denied = PackageManager.PERMISSION_DENIED;
        // Robolectric records the request without answering it, so three denial results are fed
        // back by hand.
        main.onRequestPermissionsResult(2051, shadowOf(main).getLastRequestedPermission().requestedPermissions, new int[]{denied, denied, denied});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow access to both the permissions", shadowOf(dialog).getMessage().toString());

        // OK asks again; once granted, the device id is read
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // device_id is static and was already set at start-up, so it is cleared to prove that the
        // granted result sets it again.
        MainActivity.device_id = null;
        // new int[asked.length] is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // asked permission reads as granted.
        main.onRequestPermissionsResult(2051, asked, new int[asked.length]);
        assertEquals(DEVICE_ID, MainActivity.device_id);
    }
}
