/*
 * Robolectric tests of SecondActivity, which records a beneficiary's stage with a location and a
 * photo into Physical_TABLE. downloaded opens it with "1" after a download. proceed drives code,
 * stage and location through Proceed and returns txtGeoBenf's colour, BLUE when the location is
 * accepted and RED when it is too far. record carries a Foundation stage through to Save, and
 * assertPhotoStored reads the saved row back. The tests cover which beneficiary is saved, the
 * remark rule, a stage already photographed and the distance limit for each DataM.
 */
package com.dorlafen.administrator.kanasinamane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProgressTest extends FieldTest {
    /**
     * The colours txtGeoBenf takes: blue for an accepted location, red for one too far away.
     */
    static final int BLUE = Color.parseColor("#0000ff");
    static final int RED = Color.parseColor("#ff0000");

    static SecondActivity downloaded() throws Exception {
        SecondActivity second = start(SecondActivity.class, "1");
        DownloadTest.download(second, true);
        return second;
    }

    static int visibility(SecondActivity second, int view) {
        return second.findViewById(view).getVisibility();
    }

    /** Types the code, Next, chooses the stage, and Proceeds with a fix; gives the line's colour. */
    static int proceed(SecondActivity second, String benfCode, int stage, double latitude, double longitude) {
        ((EditText) second.findViewById(R.id.SerEnter)).setText(benfCode);
        click(second, R.id.btnNext);
        // The stage is chosen by spinner position; record uses 1 for Foundation.
        choose(second.findViewById(R.id.spinStage), stage);
        fix(latitude, longitude);
        click(second, R.id.btnProceed);
        return ((TextView) second.findViewById(R.id.txtGeoBenf)).getCurrentTextColor();
    }

    /** Records the Foundation stage for a beneficiary by its typed code, photo and all. */
    static void record(SecondActivity second, String benfCode, double latitude, double longitude) throws Exception {
        assertEquals(BLUE, proceed(second, benfCode, 1, latitude, longitude));
        click(second, R.id.btnFound);
        takePhoto(second);
        click(second, R.id.btn_save);
    }

    static void assertPhotoStored(String benfCode, String stage, String rec, String remarks, double latitude, double longitude) {
        // FO_OImage, the Base64 photo, is read last and checked apart from the six text columns.
        String[] saved = row("SELECT FFlag,FLat,FLong,vStage,Rec,RecRemarks,FO_OImage FROM Physical_TABLE WHERE BenfCode=?", benfCode);
        // Coordinates compare as Java prints doubles, so 13.0 must be stored as "13.0", not "13".
        assertArrayEquals(new String[]{"1", String.valueOf(latitude), String.valueOf(longitude), stage, rec, remarks},
                java.util.Arrays.copyOf(saved, 6));
        byte[] jpeg = java.util.Base64.getDecoder().decode(saved[6]);
        // Java bytes are signed, so & 0xff turns -1 into 255 before comparing with the JPEG start
        // marker FF D8.
        assertTrue((jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
    }

    @Test
    public void progressIsRecordedForTheChosenBeneficiaryAlone() throws Exception {
        SecondActivity second = downloaded();
        // The beneficiary picked from the lists is then replaced by a typed code; 1002 is never
        // saved.
        choose(second.findViewById(R.id.spinVillage), "Bilikere");
        choose(second.findViewById(R.id.spinBenfCode), "1002 - Lakshmi");

        // then a typed code; recommended, so a remark is required
        assertEquals(BLUE, proceed(second, "1003", 1, 13.0, 77.0));
        assertEquals(View.VISIBLE, visibility(second, R.id.btnFound));
        click(second, R.id.btnFound);
        takePhoto(second);
        assertEquals(View.VISIBLE, visibility(second, R.id.tblRemarks));
        // After rbun, Save is refused with a toast until spinRemarks has a choice. Position 6 is
        // then stored as RecRemarks "6" with Rec "1".
        click(second, R.id.rbun);
        click(second, R.id.btn_save);
        assertEquals("You must select the Remarks", ShadowToast.getTextOfLatestToast());
        choose(second.findViewById(R.id.spinRemarks), 6);
        click(second, R.id.btn_save);
        assertEquals("Data Saved successfully !", ShadowToast.getTextOfLatestToast());
        assertPhotoStored("1003", "1", "1", "6", 13.0, 77.0);

        // from the list
        choose(second.findViewById(R.id.spinBenfCode), "1001 - Ramesh");
        // Picking from the list needs no Next: choosing the stage shows tblProceed directly.
        choose(second.findViewById(R.id.spinStage), 1);
        assertEquals(View.VISIBLE, visibility(second, R.id.tblProceed));
        fix(12.31, 76.41);
        click(second, R.id.btnProceed);
        assertEquals(BLUE, ((TextView) second.findViewById(R.id.txtGeoBenf)).getCurrentTextColor());
        click(second, R.id.btnFound);
        takePhoto(second);
        click(second, R.id.btn_save);
        assertPhotoStored("1001", "1", "0", "0", 12.31, 76.41);
        // Only 1003 and 1001 are flagged.
        assertEquals(2, count("SELECT * FROM Physical_TABLE WHERE FFlag=1"));

        // another device's beneficiary: no recommendation rows
        assertEquals(BLUE, proceed(second, "1004", 1, 12.3030, 76.4030));
        click(second, R.id.btnFound);
        assertEquals(View.VISIBLE, visibility(second, R.id.tblSave));
        // For 1004, Save shows without the remark and house rows.
        assertEquals(View.GONE, visibility(second, R.id.tblRemarks));
        assertEquals(View.GONE, visibility(second, R.id.tblhouse));
    }

    @Test
    public void aStageAlreadyPhotographedShowsTheAlert() throws Exception {
        SecondActivity second = downloaded();
        ((EditText) second.findViewById(R.id.SerEnter)).setText("1002");
        click(second, R.id.btnNext);
        choose(second.findViewById(R.id.spinStage), 1);
        // 1002's stage 1 is already photographed, so the alert replaces Found and Proceed.
        assertEquals(View.VISIBLE, visibility(second, R.id.txtalertmsg));
        assertEquals(View.GONE, visibility(second, R.id.btnFound));
        assertEquals(View.GONE, visibility(second, R.id.tblProceed));
    }

    @Test
    public void theLimitDependsOnDataM() throws Exception {
        SecondActivity second = downloaded();
        // DataM 1: 10 km around the beneficiary
        assertEquals(BLUE, proceed(second, "1001", 1, 12.345, 76.40));
        // 0.055° of latitude is about 6.1 km, and these two positions lie on either side of the 10
        // km circle.
        assertEquals(RED, proceed(second, "1001", 1, 12.40, 76.40));
        assertEquals(View.GONE, visibility(second, R.id.tblphoto));
        // DataM 2 and 4: BenfMeters (50 and 200 m)
        assertEquals(BLUE, proceed(second, "1002", 2, 12.3012, 76.4010));
        // These positions are 0.0006° of latitude apart, about 67 m, and straddle 1002's 50 m
        // limit.
        assertEquals(RED, proceed(second, "1002", 2, 12.3018, 76.4010));
        assertEquals(View.GONE, visibility(second, R.id.tblphoto));
        assertEquals(BLUE, proceed(second, "1004", 1, 12.3040, 76.4030));
        assertEquals(RED, proceed(second, "1004", 1, 12.3060, 76.4030));
        // DataM 3: anywhere
        assertEquals(BLUE, proceed(second, "1003", 1, 14.0, 78.0));
        // a later stage is held to BenfMeters around the earlier stage's photo
        exec("UPDATE Physical_TABLE SET vStage=1, FLat='12.31', FLong='76.41' WHERE BenfCode=1004");
        // 12.3105 is about 56 m from the stored stage-1 photo at 12.31, 76.41, well within 200 m.
        // 12.3030, 76.4030, accepted for stage 1 earlier, is about 1.1 km from that photo and is
        // refused.
        assertEquals(BLUE, proceed(second, "1004", 2, 12.3105, 76.41));
        assertEquals(RED, proceed(second, "1004", 2, 12.3030, 76.4030));
    }
}
