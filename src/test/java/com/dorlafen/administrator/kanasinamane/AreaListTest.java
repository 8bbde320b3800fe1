/*
 * Checks the area cascade on both survey screens, in rural and in urban mode, against the master
 * data. The district list comes first, then the taluk or town list after a district is chosen,
 * then the GP list after a taluk is chosen. Rural mode shows the GP row and lists taluks; urban
 * mode hides that row and lists towns in the same spinner.
 */
package com.dorlafen.administrator.kanasinamane;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AreaListTest extends FieldTest {
    static final String SELECT = "--ಅಯ್ಕೆಮಾಡಿ--";

    /**
     * Labels are read through toString. A spinner with no adapter yields an empty list, which is
     * how "not filled yet" is asserted.
     */
    static List<String> labels(Activity screen, int spinner) {
        Spinner view = screen.findViewById(spinner);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            labels.add(view.getAdapter().getItem(i).toString());
        }
        return labels;
    }

    static void checkAreas(Activity screen, boolean rural) {
        assertEquals(Arrays.asList(SELECT, "Dharwad", "Mysuru", "Tumakuru"), labels(screen, R.id.spinDistrict));
        assertEquals(0, labels(screen, R.id.spinTaluk).size());
        assertEquals(rural ? View.VISIBLE : View.GONE, screen.findViewById(R.id.tblrow_GP).getVisibility());
        choose(screen.findViewById(R.id.spinDistrict), "Mysuru");
        if (rural) {
            assertEquals(Arrays.asList(SELECT, "Hunsur", "Nanjangud"), labels(screen, R.id.spinTaluk));
            assertEquals(0, labels(screen, R.id.spinGp).size());
            choose(screen.findViewById(R.id.spinTaluk), "Hunsur");
            assertEquals(Arrays.asList(SELECT, "Bilikere", "Gavadagere"), labels(screen, R.id.spinGp));
            // Changing the district must reload the taluks and empty the GP spinner again, so a GP
            // of the old taluk can't stay chosen.
            choose(screen.findViewById(R.id.spinDistrict), "Tumakuru");
            assertEquals(Arrays.asList(SELECT, "Gubbi", "Tiptur"), labels(screen, R.id.spinTaluk));
            assertEquals(0, labels(screen, R.id.spinGp).size());
        } else {
            assertEquals(Arrays.asList(SELECT, "Hunsur Town", "Mysuru City"), labels(screen, R.id.spinTaluk));
        }
    }

    @Test
    public void districtListsItsTaluksOrTownsAndTalukItsGps() {
        // The second argument is the RuralUrban extra: "1" runs the screen in rural mode and "0"
        // in urban mode.
        checkAreas(start(SecondActivity.class, "1"), true);
        checkAreas(start(SecondActivity.class, "0"), false);
        checkAreas(start(VacantSite.class, "1"), true);
        checkAreas(start(VacantSite.class, "0"), false);
    }
}
