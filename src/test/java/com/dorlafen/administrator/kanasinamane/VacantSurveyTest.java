/*
 * Tests of the vacant-site survey. VacantSite takes remarks, property choice and mobile for a
 * beneficiary and passes them as extras to aadhar, which saves holder details, bank details, three
 * photos and a location into Vacant_TABLE. HOLDER and HOLDER_COLUMNS list the same 14 holder
 * fields in the same order, so what typeHolder typed can be compared with the row read back.
 * saveWithSitePhoto ends a details screen.
 */
package com.dorlafen.administrator.kanasinamane;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Base64;

public class VacantSurveyTest extends FieldTest {

    static void type(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Order matters: typeHolder pairs these ids with its values index by index, and HOLDER_COLUMNS
     * must read them back in the same order.
     */
    static final int[] HOLDER = {R.id.edtName, R.id.edtCo, R.id.edtGender, R.id.edtDob, R.id.edtHouse, R.id.edtStreet, R.id.edtIm,
            R.id.edtPo, R.id.edtLoc, R.id.edtVtc, R.id.edtSubdist, R.id.edtDist, R.id.edtPc, R.id.edtState};

    /** Types a card holder's details, Name .. state, on aadhar; gives them as typed. */
    static String[] typeHolder(aadhar details, String name) {
        String[] holder = {name, "S/O Ramaiah", "M", "01-01-1980", "12", "Temple Road", "Near school", "Hunsur", "Bilikere",
                "Bilikere", "Hunsur", "Mysuru", "571105", "Karnataka"};
        // Loops over HOLDER's 14 ids, so holder needs at least as many values.
        for (int i = 0; i < HOLDER.length; i++) {
            type(details, HOLDER[i], holder[i]);
        }
        return holder;
    }

    /** Takes aadhar's site photo at a fix and saves. */
    static void saveWithSitePhoto(aadhar details) throws Exception {
        fix(12.3041, 76.4041);
        click(details, R.id.btnSitePhoto);
        takePhoto(details);
        click(details, R.id.btnSave);
        // A successful save finishes aadhar.
        assertTrue(details.isFinishing());
    }

    static boolean isJpeg(String base64) {
        byte[] jpeg = Base64.getDecoder().decode(base64);
        // Checks the JPEG start marker FF D8, with & 0xff because Java bytes are signed.
        return (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8;
    }

    /**
     * The BenfCode is appended unquoted, e.g. HOLDER_COLUMNS + "3001".
     */
    static final String HOLDER_COLUMNS = "SELECT Name,Co,Gender,dob,house,street,im,po,loc,vtc,subdist,dist,pc,state FROM Vacant_TABLE WHERE BenfCode=";

    @Test
    public void surveyThenAadharSavesTheDetailsAndPhotosOfThatBeneficiary() throws Exception {
        VacantSite vacant = start(VacantSite.class, "1");
        DownloadTest.download(vacant, true);
        choose(vacant.findViewById(R.id.spinVillage), "Bilikere");
        choose(vacant.findViewById(R.id.spinBenfCode), "3001 - Nagaraj");
        click(vacant, R.id.btn_save);
        // With no remark, property choice or mobile, Save only toasts and starts nothing.
        assertEquals("ನೀವೆಶನದ ವಸ್ತುಸ್ಥಿತಿ ಕಡ್ಡಾಯ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(vacant).getNextStartedActivity());

        choose(vacant.findViewById(R.id.spinRemarks), 2);
        click(vacant, R.id.rbun);
        type(vacant, R.id.txtMobile, "9000000001");
        click(vacant, R.id.btn_save);
        Intent intent = shadowOf(vacant).getNextStartedActivity();
        assertEquals(aadhar.class.getName(), intent.getComponent().getClassName());
        assertEquals("3001", intent.getStringExtra("BenfCode"));
        // Remarks is spinRemarks position 2, Propertyf "1" comes from rbun, and Mobile is the
        // typed number.
        assertEquals("2/1/9000000001", intent.getStringExtra("Remarks") + "/" + intent.getStringExtra("Propertyf") + "/" + intent.getStringExtra("Mobile"));

        aadhar details = start(intent, aadhar.class);
        // aadhar shows the Aadhar number already on the row, which the test then overwrites.
        assertEquals("123412341234", ((EditText) details.findViewById(R.id.edtAadhar)).getText().toString());
        type(details, R.id.edtAadhar, "999988887777");
        type(details, R.id.edtAccount, "1234567890");
        type(details, R.id.edtBank, "SBI");
        type(details, R.id.edtBranch, "Hunsur");
        type(details, R.id.edtIFSC, "SBIN0000001");
        String[] holder = typeHolder(details, "Nagaraj");
        click(details, R.id.btnSave);
        // Saving before the photos does not store the bank details: Accountnum is still NULL, read
        // as null.
        assertNull(row("SELECT Accountnum FROM Vacant_TABLE WHERE BenfCode=3001")[0]);

        click(details, R.id.btnAadharPhoto);
        takePhoto(details);
        click(details, R.id.btnPassbookPhoto);
        takePhoto(details);
        saveWithSitePhoto(details);
        String[] saved = row("SELECT Aadhar,Accountnum,Bank,Branch,IFSC,Aadhar_in,Passbook_in,Site_in,SLat,SLong,PFFound,PFStatus,Mobile,Present_out,"
                + "Aadhar_out,Passbook_Out,Site_out FROM Vacant_TABLE WHERE BenfCode=3001");
        // Photos are stored twice: a file name from BenfCode in the _in columns and Base64 JPEG in
        // the _out columns. Present_out stays empty because only the aadhar, passbook and site
        // photos were taken.
        assertArrayEquals(new String[]{"999988887777", "1234567890", "SBI", "Hunsur", "SBIN0000001", "3001AadharInside_Photo.jpg",
                "3001PassbookInside_Photo.jpg", "3001SiteInside_Photo.jpg", "12.3041", "76.4041", "1", "2", "9000000001", ""},
                Arrays.copyOf(saved, 14));
        assertTrue(isJpeg(saved[14]) && isJpeg(saved[15]) && isJpeg(saved[16]));
        assertArrayEquals(holder, row(HOLDER_COLUMNS + "3001"));
        // 3002 is untouched by 3001's save.
        assertNull(row("SELECT Site_out FROM Vacant_TABLE WHERE BenfCode=3002")[0]);

        // by typed code
        type(vacant, R.id.SerEnter, "3002");
        // A typed code with Next selects 3002 in place of the list choice.
        click(vacant, R.id.btnNext);
        choose(vacant.findViewById(R.id.spinRemarks), 1);
        click(vacant, R.id.btn_save);
        intent = shadowOf(vacant).getNextStartedActivity();
        assertEquals("3002", intent.getStringExtra("BenfCode"));
        details = start(intent, aadhar.class);
        holder = typeHolder(details, "Shivamma");
        saveWithSitePhoto(details);
        assertArrayEquals(holder, row(HOLDER_COLUMNS + "3002"));
    }
}
