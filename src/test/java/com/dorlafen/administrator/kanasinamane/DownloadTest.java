/*
 * Drives the download button of both survey screens against ServiceStandIn and checks what lands
 * in Physical_TABLE and Vacant_TABLE, and what the village and beneficiary spinners then list.
 * download chooses an area, clicks, and waits until the village spinner holds a new adapter with
 * more than its placeholder. The other tests vary the network state: wifi only, a service that
 * refuses connections, or no connection at all.
 */
package com.dorlafen.administrator.kanasinamane;

import static com.dorlafen.administrator.kanasinamane.AreaListTest.labels;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadTest extends FieldTest {

    /** Chooses Mysuru / Hunsur / Bilikere (rural) or Mysuru / Mysuru City (urban) and downloads. */
    static void download(Activity screen, boolean rural) throws Exception {
        choose(screen.findViewById(R.id.spinDistrict), "Mysuru");
        choose(screen.findViewById(R.id.spinTaluk), rural ? "Hunsur" : "Mysuru City");
        if (rural) {
            choose(screen.findViewById(R.id.spinGp), "Bilikere");
        }
        Spinner villages = screen.findViewById(R.id.spinVillage);
        // The old adapter is kept so the wait below needs a new one. Requiring more than one item
        // rules out a list that holds only the placeholder.
        Object before = villages.getAdapter();
        screen.findViewById(R.id.btndnload).performClick();
        waitFor("the downloaded villages", () -> villages.getAdapter() != before && villages.getCount() > 1);
    }

    @Test
    public void progressDownloadInsertsTheAreasBeneficiariesOnce() throws Exception {
        SecondActivity second = start(SecondActivity.class, "1");
        download(second, true);
        assertEquals(Arrays.asList("Bilikere", "Hosahalli"), labels(second, R.id.spinVillage).subList(1, 3));
        // Four rows for the chosen area, and none for beneficiary 1005, pin down which of the
        // service's rows the download keeps.
        assertEquals(4, count("SELECT * FROM Physical_TABLE"));
        assertEquals(0, count("SELECT * FROM Physical_TABLE WHERE BenfCode=1005"));
        // Expected values: the area codes chosen above (1, 11, 111), the village, the name,
        // DEVICE_ID in PIMEI, then BenfMeters, DataM and F_Flag as the download writes them.
        assertArrayEquals(new String[]{"1", "11", "111", "Bilikere", "Ramesh", DEVICE_ID, "100", "1", "0"},
                row("SELECT DistrictCode,TalukCode,GPCode,VillageName,BenfName_Eng,PIMEI,BenfMeters,DataM,F_Flag FROM Physical_TABLE WHERE BenfCode=1001"));

        choose(second.findViewById(R.id.spinVillage), "Bilikere");
        // Choosing a village fills the beneficiary spinner with "code - name" labels from the rows
        // just inserted.
        assertEquals(Arrays.asList("1001 - Ramesh", "1002 - Lakshmi"), labels(second, R.id.spinBenfCode).subList(1, 3));

        // A second download of the same area must leave the count at 4, so repeated downloads
        // never duplicate rows.
        download(second, true);
        assertEquals(4, count("SELECT * FROM Physical_TABLE"));
    }

    @Test
    public void vacantDownloadInsertsTheTownsBeneficiaries() throws Exception {
        VacantSite vacant = start(VacantSite.class, "0");
        download(vacant, false);
        assertEquals(Arrays.asList("Ward 1"), labels(vacant, R.id.spinVillage).subList(1, 2));
        assertArrayEquals(new String[]{"1", "101", "0", "4001", "Prakash", "9876543213", "123412341237", "0", "1"},
                row("SELECT DistrictCode,TalukCode,GPCode,BenfCode,BenfName_Eng,Mobile,Aadhar,S_Flag,P_Flag FROM Vacant_TABLE"));
        assertEquals(1, count("SELECT * FROM Vacant_TABLE"));

        choose(vacant.findViewById(R.id.spinVillage), "Ward 1");
        assertEquals(Arrays.asList("4001 - Prakash"), labels(vacant, R.id.spinBenfCode).subList(1, 2));
    }

    @Test
    public void aWifiOnlyTabletDownloadsOnBothScreens() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null mobile NetworkInfo is what a device without that radio reports. Both screens must
        // still download over the connected wifi.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // In urban mode with the town chosen by download, 2 rows are expected in Physical_TABLE
        // and 1 in Vacant_TABLE.
        download(start(SecondActivity.class, "0"), false);
        assertEquals(2, count("SELECT * FROM Physical_TABLE"));
        download(start(VacantSite.class, "0"), false);
        assertEquals(1, count("SELECT * FROM Vacant_TABLE"));
    }

    @Test
    public void withTheServiceDownNothingIsInserted() throws Exception {
        SecondActivity second = start(SecondActivity.class, "0");
        choose(second.findViewById(R.id.spinDistrict), "Mysuru");
        choose(second.findViewById(R.id.spinTaluk), "Mysuru City");
        // The proxy is repointed only after the spinners are filled, so the download request alone
        // meets the refused port.
        serviceDown();
        // A failed download changes nothing on screen, so the wait watches the completed-task
        // count of AsyncTask.THREAD_POOL_EXECUTOR instead. The idle afterwards lets any posted
        // result run before the count is checked.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long before = pool.getCompletedTaskCount();
        click(second, R.id.btndnload);
        waitFor("the download", () -> pool.getCompletedTaskCount() > before);
        idle();
        assertEquals(0, count("SELECT * FROM Physical_TABLE"));
    }

    @Test
    public void withoutNetworkTheDialogShowsAndNothingIsPosted() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        SecondActivity second = start(SecondActivity.class, "1");
        choose(second.findViewById(R.id.spinDistrict), "Mysuru");
        choose(second.findViewById(R.id.spinTaluk), "Hunsur");
        choose(second.findViewById(R.id.spinGp), "Bilikere");
        // No looper idling happens before the dialog is read, so the click must show the dialog at
        // once.
        second.findViewById(R.id.btndnload).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        // The sleep and idle give any download that had started time to finish and post, so an
        // empty table shows that nothing was inserted.
        Thread.sleep(500);
        idle();
        assertEquals(0, count("SELECT * FROM Physical_TABLE"));
    }
}
