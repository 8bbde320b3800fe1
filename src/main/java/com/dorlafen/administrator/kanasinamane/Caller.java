/*
 * Runs CallSoap.insert on its own thread, keeping the blocking upload off the UI thread. Set O1
 * and datareceived before start(), and read retString only after join().
 */
package com.dorlafen.administrator.kanasinamane;

import android.util.Log;

public class Caller extends Thread {

    private String _results = "";
    public String O1,datareceived,BenfCode;
    public String retString = "";
    public CallSoap cs;

    public void run() {
        try {
            cs = new CallSoap();
            retString = cs.insert( O1, datareceived, BenfCode);
            _results=retString;

        } catch (Exception ex) {
            _results = ex.getMessage();
        }
        Log.d(_results,"in Caller");
    }
}
