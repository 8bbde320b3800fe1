/*
 * Runs CallSoap.insert_vacant on its own thread so the upload does not block the UI. Set O1 to O4
 * and datareceived before start(), and read retString after join().
 */
package com.dorlafen.administrator.kanasinamane;

import android.util.Log;

public class Callervacant extends Thread {

    private String _results = "";
    public String O1,O2,O3,O4,datareceived,BenfCode;
    public String retString = "";
    public CallSoap cs;

    public void run() {
        try {
            cs = new CallSoap();
            retString = cs.insert_vacant( O1,O2,O3,O4,datareceived, BenfCode);
            _results=retString;

        } catch (Exception ex) {
            _results = ex.getMessage();
        }
        Log.d(_results,"in Caller");
    }
}
