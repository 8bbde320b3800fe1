/*
 * Lets a field user narrow down beneficiaries through cascading spinners (district, then taluk or
 * town, then panchayat, then village), download the matching records from a web service into a
 * local SQLite table, and open one record by spinner pick or typed code to record the site's
 * status. Each selection listener stores its chosen code in a shared field (dist, talk, Gp,
 * village) and refills the next spinner, so later queries and downloads use whatever those fields
 * hold at that moment. The download task posts the codes held in a shared map, inserts only rows
 * not already stored, then rebuilds the village list. Saving hands the chosen code, status, found
 * flag, area type, device id and mobile number to the aadhar activity.
 */
package com.dorlafen.administrator.kanasinamane;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single screen holds the whole flow, and its fields carry state between the listeners, the
 * download task and the query methods.
 */
public class VacantSite extends AppCompatActivity {


    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
    protected String device_id, _path, iFile, IMe, sImage, vType;
    public String sStage = "";
    /**
     * dist, talk and village hold the spinner ids last chosen by the district, taluk/town and
     * village listeners; both the SQL filters and the download request read them.
     */
    public String dist, talk, village, town;
    private static double FLat = 0.0;
    /**
     * DataCount is the per-row existence count used during a download; sDataCount is the match
     * count for a looked-up beneficiary code.
     */
    private int DataCount,sDataCount;
    /**
     * RuralUrban comes from the launching intent: "1" shows the panchayat row and uses taluks,
     * while "0" hides it and lists towns in the taluk spinner instead.
     */
    private String RuralUrban = "", F_flag;
    Button btnNextt, btnFoundd, btn_dnload, btn_save;
    Spinner SpDistrict, SpTaluk, SpGp, SpBenfCode, SpVillage, SpRecRemarks;
    TableLayout tblSchemeDet, tblhouserec, tblRecRemarks, tblStblSave, tblBenfCode, tblVillage, tbllphoto, tblBenfDetails;
    TableRow tblrowGp, trProceed1, trnewSubScheme, trBenfCode;
    TextView txtDisplay, txtNoteMsg, txtGeo2, txtSchemee, txthousecmt, txtSubSchemee, txtBenfName, txtSpouseNamee, txtTaluk1, txtalerttmsg;
    protected EditText edtBenfCode, Remarks1;
    EditText txtMobilenew;
    private static double vLat = 0.0, vLong = 0.0;
    private static double flong = 0.0, uLat = 0.0, uLong = 0.0;
    /**
     * RecF becomes 0 when rbuy is checked and 1 when rbun is checked, and it is forwarded as
     * "Propertyf" on save.
     */
    public Integer RecF = 0, RemF, Meters, DataM, MetersBenf;
    private int RuUrban = 1;
    private int RemStage;
    private static final int PERMISSION_REQUEST_CODE_FOR_LOC = 201;
    private static final int PERMISSION_REQUEST_CODE_FOR_Camera = 202;
    private static final int PERMISSION_REQUEST_CODE = 2001;
    private static final int PERMISSION_REQUEST_CODE_WRITE_STORAGE = 2051;
    /**
     * Gp starts as "0" and changes only when a panchayat is picked. The urban path leaves it as it
     * is, so village and beneficiary queries and inserted rows match on that value.
     */
    public String Gp = "0";
    /**
     * BenfCodenew is the beneficiary code in use, set either from the typed text or from the
     * beneficiary spinner, and it is the key for every record lookup and the code sent on save.
     */
    public String BenfCodenew;
    protected LocationManager locationManager;
    /**
     * Request parameters shared with DownloadData: the download click fills the district, taluk
     * and panchayat codes before the task reads them.
     */
    HashMap<String, String> map;
    /**
     * Filled from columns 22 and 23 of the looked-up record.
     */
    private String PIMEO, EIMEO;
    RadioGroup found;
    String RecRemarks;
    /**
     * Service endpoint; DownloadData always posts to this constant rather than to the argument
     * passed to execute.
     */
    private static final String url = "http://203.0.113.10:9600/Kanas_download/filedownloader.asmx/retreive_Details_GPS_New_Vacant";

    /**
     * mydb is reopened and closed by each query method. During a download, mydb stays open for
     * inserts while mydb1 runs the per-row existence check.
     */
    SQLiteDatabase mydb,mydb1;
    /**
     * Absolute path on external storage; each openOrCreateDatabase call creates the file if
     * absent, and the queries expect Vacant_TABLE to exist in it.
     */
    private static String DBNAME = "/sdcard/RGRHCL/Database/Physicalprogress.db";
    private static String TABLE = "Vacant_TABLE";
    /**
     * Source of the district, taluk, town and panchayat lists; a fresh helper is created for every
     * spinner fill.
     */
    SqlLiteDbHelper dbHelper;

    /**
     * Binds views and listeners, reads device_id and RuralUrban from the intent, hides every
     * result section until a selection is made, and starts the cascade by filling the district
     * spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacant);
        try {
            SpDistrict = (Spinner) findViewById(R.id.spinDistrict);
            SpTaluk = (Spinner) findViewById(R.id.spinTaluk);
            SpGp = (Spinner) findViewById(R.id.spinGp);
            SpBenfCode = (Spinner) findViewById(R.id.spinBenfCode);
            SpVillage = (Spinner) findViewById(R.id.spinVillage);
            SpRecRemarks = (Spinner) findViewById(R.id.spinRemarks);
            txtMobilenew=(EditText)findViewById(R.id.txtMobile) ;


            // Listeners are attached before any adapter is set, so the first fill of each spinner
            // already drives the next level.
            SpDistrict.setOnItemSelectedListener(new MyOnItemDistrictSelectedListener());
            SpTaluk.setOnItemSelectedListener(new MyOnItemTalukSelectedListener());
            SpGp.setOnItemSelectedListener(new MyOnItemGPSelectedListener());
            SpBenfCode.setOnItemSelectedListener(new BenfCodeClickedListener());
            SpVillage.setOnItemSelectedListener(new VillageClickedListener());

            btn_dnload = (Button) findViewById(R.id.btndnload);
            btnNextt = (Button) findViewById(R.id.btnNext);
            btnFoundd = (Button) findViewById(R.id.btnFound);
            btn_save = (Button) findViewById(R.id.btn_save);

            txtNoteMsg = (TextView) findViewById(R.id.textnote);
            txtDisplay = (TextView) findViewById(R.id.txtDisplay1);
            txtGeo2 = (TextView) findViewById(R.id.txtGeoBenf);
            txtBenfName = (TextView) findViewById(R.id.txtBenfName);
            txtSpouseNamee = (TextView) findViewById(R.id.txtSpouseName);
            txtalerttmsg = (TextView) findViewById(R.id.txtalertmsg);
            txthousecmt = (TextView) findViewById(R.id.House);

            edtBenfCode = (EditText) findViewById(R.id.SerEnter);

            found = (RadioGroup) findViewById(R.id.rgUnStart);
            tblSchemeDet = (TableLayout) findViewById(R.id.tblSchemeDetails);
            tblhouserec = (TableLayout) findViewById(R.id.tblhouse);
            tblRecRemarks = (TableLayout) findViewById(R.id.tblRemarks);
            tblStblSave = (TableLayout) findViewById(R.id.tblSave);
            tblBenfCode = (TableLayout) findViewById(R.id.tbl1);
            tblBenfDetails = (TableLayout) findViewById(R.id.txtData);
            tblVillage = (TableLayout) findViewById(R.id.tbl5);



            txtSchemee = (TextView) findViewById(R.id.txtScheme);
            txtSubSchemee = (TextView) findViewById(R.id.txtSubScheme);
            txtTaluk1 = (TextView) findViewById(R.id.txtTaluk);
            trnewSubScheme = (TableRow) findViewById(R.id.trnew5);
            tblrowGp = (TableRow) findViewById(R.id.tblrow_GP);
            trProceed1 = (TableRow) findViewById(R.id.trProceed);
            map = new HashMap<String, String>();

            // device_id and RuralUrban are only set when the launching intent carries extras.
            // Otherwise RuralUrban keeps its empty default and neither area branch below matches.
            final Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                device_id = bundle.getString("device_id");
                RuralUrban = bundle.getString("RuralUrban");
            }





            // All result tables start hidden; the selection listeners and record lookups reveal
            // them step by step.
            txtDisplay.setVisibility(View.GONE);
            txtNoteMsg.setVisibility(View.GONE);
            SpBenfCode.setVisibility(View.GONE);

            tblSchemeDet.setVisibility(View.GONE);
            tblhouserec.setVisibility(View.GONE);
            tblRecRemarks.setVisibility(View.GONE);



            tblStblSave.setVisibility(View.GONE);
            tblBenfCode.setVisibility(View.GONE);
            tblVillage.setVisibility(View.GONE);

            tblBenfDetails.setVisibility(View.GONE);
            // Rural mode shows the panchayat row and labels the second spinner as taluk; any other
            // value hides the panchayat row and labels it as town.
            if (RuralUrban.equals("1")) {
                tblrowGp.setVisibility(View.VISIBLE);
                txtTaluk1.setText("ತಾಲ್ಲೂಕು");
            } else {
                txtTaluk1.setText("ಪಟ್ಟಣ");
                tblrowGp.setVisibility(View.GONE);
            }

            // Setting the district adapter makes the spinner report its first entry to its
            // listener once laid out, which starts the taluk or town fill.
            GetDataDistrict();
            // Fills the site-status spinner from a fixed list; it must run before btn_save is
            // used, because save reads its selected item.
            getAllLabels();
        } catch (Exception e1) {
            Toast.makeText(this, "Error encountered.", Toast.LENGTH_LONG).show();

        }

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The status id is a string "0" to "4" from getAllLabels; "0" is the placeholder
                // prompt entry.
                String StageValue = ((SpinnerObject) SpRecRemarks.getSelectedItem())
                        .getId();
                if(StageValue=="0") {

                    Toast.makeText(VacantSite.this, "ನೀವೆಶನದ ವಸ್ತುಸ್ಥಿತಿ ಕಡ್ಡಾಯ", Toast.LENGTH_LONG).show();
                }
                else {
                    // The next screen receives everything as strings; RecF, RuralUrban and the
                    // mobile text are converted with String.valueOf at click time.
                    Intent act = new Intent(VacantSite.this, aadhar.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BenfCode", String.valueOf(BenfCodenew));
                    bundle.putString("Remarks", String.valueOf(StageValue));
                    bundle.putString("Propertyf", String.valueOf(RecF));
                    bundle.putString("RuralUrban", String.valueOf(RuralUrban));
                    bundle.putString("device_id", String.valueOf(device_id));
                    // The mobile number is read from the field when the button is pressed, not
                    // when the record is loaded.
                    bundle.putString("Mobile", String.valueOf(txtMobilenew.getText()));
                    act.putExtras(bundle);
                    startActivity(act);

                }

            }
        });

        // Looks up a beneficiary by the typed code instead of the spinner.
        btnNextt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    String asd = String.valueOf(edtBenfCode.getText());
                    BenfCodenew = asd;
                    // Resets the beneficiary spinner to its placeholder. The listener then sees
                    // the "0" entry and only logs, so the typed code is not overwritten.
                    SpBenfCode.setSelection(0);
                    Log.d("Benf", asd);
                    // A typed "0" is ignored. Any other text, including empty text, is looked up,
                    // and no match gives the "Record doesnot exists" toast.
                    if (!asd.equals("0")) {
                        tblSchemeDet.setVisibility(View.VISIBLE);
                        getDataBenf(BenfCodenew);
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Error encountered.", Toast.LENGTH_LONG).show();
                }

            }
        });

        // Maps the two radio buttons to RecF. showTableValues checks rbuy on each load, so RecF
        // returns to 0 whenever a record is shown.
        found.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (found.getCheckedRadioButtonId()) {
                    case R.id.rbuy:
                        RecF = 0;
                        break;
                    case R.id.rbun:
                        RecF = 1;
                        break;
                }
            }
        });


        // Sends the current district, taluk and panchayat selection to the service and stores the
        // reply locally.
        btn_dnload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // isInternetOn shows its own toast in both outcomes; the settings dialog appears
                // only when it returns false.
                if (isInternetOn()) {
                    // Filling the map and starting the task happen on a separate thread.
                    Thread t1 = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Rural mode sends the chosen panchayat code, for example district
                                // 5, taluk 12, panchayat 40 gives DistrictCode=5, TalukCode=12,
                                // GpCode=40.
                                if (RuralUrban.equals("1")) {
                                    Log.d("RuUrban value  loop ", String.valueOf(RuralUrban));
                                    map.put("DistrictCode", String.valueOf(dist));
                                    map.put("TalukCode", String.valueOf(talk));
                                    map.put("GpCode", String.valueOf(Gp));
                                    new DownloadData().execute(url);
                                } else if (RuralUrban.equals("0")) {
                                    Log.d("RuUrban value else loop", String.valueOf(RuralUrban));
                                    map.put("DistrictCode", String.valueOf(dist));
                                    map.put("TalukCode", String.valueOf(talk));
                                    map.put("GpCode", String.valueOf(0));
                                    new DownloadData().execute(url);

                                }
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), "Error encountered.", Toast.LENGTH_LONG);
                            }

                        }
                    });
                    t1.start();
                } else {
                    showNetDisabledAlertToUser(arg0.getContext());
                }
            }
        });


    }


    /**
     * Loads the first row for BenfCodenew and fills the detail views. Columns are read by position
     * (5, 7, 9, 10, 22 to 25), so reordering the table's columns changes what is shown.
     */
    public void showTableValues_Benf() {

        try {
            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " WHERE  BenfCode=?", new String[]{String.valueOf(BenfCodenew)});
            if (allrows.moveToFirst()) {
                String bBenfName = ": " + allrows.getString(9);
                String sSpouseName = ": " + allrows.getString(10);
                // The scheme line joins column 5 and column 7 with " - ", for example "S1" and
                // "2019" give "S1 - 2019".
                String Scheme1 = allrows.getString(5) + " - " + allrows.getString(7);

                PIMEO = allrows.getString(22);
                EIMEO = allrows.getString(23);

                // Columns 24 and 25 must hold numeric text; a non-numeric value throws here and
                // falls to the catch, which skips the rest of the display.
                uLat = Double.valueOf(allrows.getString(24));
                uLong = Double.valueOf(allrows.getString(25));

                RadioButton yesf = (RadioButton) findViewById(R.id.rbuy);
                // Checking rbuy fires the radio listener, setting RecF to 0 for each newly shown
                // record.
                yesf.setChecked(true);

                txtBenfName.setText(bBenfName);
                txtSpouseNamee.setText(sSpouseName);
                txtSchemee.setText(Scheme1);
                txtSchemee.setPaintFlags(txtSchemee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // The house, remarks and save sections only appear when a row was actually found.
                tblhouserec.setVisibility(View.VISIBLE);
                tblRecRemarks.setVisibility(View.VISIBLE);
                tblStblSave.setVisibility(View.VISIBLE);
            }
            allrows.close();
            mydb.close();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from the typed-code path: it counts matches first and shows details only when at
     * least one row exists, otherwise it hides the scheme table again.
     */
    public void getDataBenf(String BenfCodenew) {
        mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
        Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " WHERE BenfCode=?", new String[]{String.valueOf(BenfCodenew)});
        // The count query opens and closes its own connection before showTableValues_Benf reopens
        // the database for the detail read.
        sDataCount = allrows.getCount();
        allrows.close();
        mydb.close();
        if (sDataCount > 0) {
            showTableValues_Benf();
        } else {
            Toast.makeText(getApplicationContext(), "Record doesnot exists,Please enter valid benfcode...", Toast.LENGTH_SHORT).show();
            tblSchemeDet.setVisibility(View.GONE);


        }

    }


    /**
     * Static, so it works with any context. FLAG_ACTIVITY_NEW_TASK lets the settings screen start
     * even when the context is not an activity.
     */
    public static void showNetDisabledAlertToUser(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_TRADITIONAL);
        alertDialogBuilder
                .setMessage("Would you like to enable it?").setTitle("No Internet Connection")
                .setPositiveButton(" Enable Internet ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens the device's general settings page, not a network-specific one.
                        Intent dialogIntent = new Intent(Settings.ACTION_SETTINGS);
                        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(dialogIntent);
                    }
                });

        alertDialogBuilder.setNegativeButton(" Cancel ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        // Create the AlertDialog and show message
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }


    /**
     * Called from the beneficiary spinner path; same count-then-show flow as getDataBenf, but it
     * displays through showTableValues.
     */
    public void getData(String BenfCodenew) {

        mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
        Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " WHERE BenfCode=?", new String[]{String.valueOf(BenfCodenew)});
        sDataCount = allrows.getCount();
        allrows.close();
        mydb.close();
        if (sDataCount > 0) {
            showTableValues();
        } else {
            Toast.makeText(getApplicationContext(), "Record doesnot exists,Please enter valid benfcode...", Toast.LENGTH_SHORT).show();
            tblSchemeDet.setVisibility(View.GONE);


        }

    }
    /**
     * Reads the same column positions and reveals the same sections as showTableValues_Benf.
     */
    public void showTableValues() {

        try {
            Log.d(BenfCodenew, "Devika2");
            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " WHERE  BenfCode=?", new String[]{String.valueOf(BenfCodenew)});
            if (allrows.moveToFirst()) {
                String bBenfName = ": " + allrows.getString(9);
                String sSpouseName = ": " + allrows.getString(10);
                String Scheme1 = allrows.getString(5) + " - " + allrows.getString(7);

                PIMEO = allrows.getString(22);
                EIMEO = allrows.getString(23);

                uLat = Double.valueOf(allrows.getString(24));
                uLong = Double.valueOf(allrows.getString(25));

                RadioButton yesf = (RadioButton) findViewById(R.id.rbuy);
                yesf.setChecked(true);

                txtBenfName.setText(bBenfName);
                txtSpouseNamee.setText(sSpouseName);
                txtSchemee.setText(Scheme1);
                txtSchemee.setPaintFlags(txtSchemee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tblhouserec.setVisibility(View.VISIBLE);
                tblRecRemarks.setVisibility(View.VISIBLE);
                tblStblSave.setVisibility(View.VISIBLE);
            }
            allrows.close();
            mydb.close();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Site-status choices for SpRecRemarks. Ids run "0" to "4", and "0" is the prompt that save
     * checks for.
     */
    public void getAllLabels() {
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();


        labels.add(new SpinnerObject("0", "-ನೀವೆಶನದ ವಸ್ತುಸ್ಥಿತಿ- "));
        labels.add(new SpinnerObject("1", "ಗುಡಿಸಲು"));
        labels.add(new SpinnerObject("2", "\u0c96\u0cbe\u0cb2\u0cbf \u0cb8\u0cc6\u0cd6\u0c9f\u0ccd"));
        labels.add(new SpinnerObject("3", "ಕಚ್ಚಾ ಮನೆ"));
        labels.add(new SpinnerObject("4","ತಳಪಾಯ"));



        // Creating adapter for spinner
        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this, android.R.layout.simple_spinner_item, labels);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        SpRecRemarks.setAdapter(dataAdapter);
    }


    //Get DataBenfCode
    public void GetDataBenf() {
        // Fills the beneficiary spinner for the current district, taluk, panchayat and village;
        // getAllLabelsBenfCode also decides whether the spinner or the note message is visible.
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            labels = getAllLabelsBenfCode();

            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this, android.R.layout.simple_spinner_item, labels);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            SpBenfCode.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each label is the code and English name joined as "code - name". BenfCodeClickedListener
     * splits on "-" to get the code back, so codes containing "-" would be cut short.
     */
    public List<SpinnerObject> getAllLabelsBenfCode() {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            boolean hasData = false;
            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            // Filters on all four shared selection fields; in urban mode gpcode matches whatever
            // Gp currently holds.
            Cursor allrows = mydb.rawQuery("SELECT Id,BenfCode || ' - '|| BenfName_Eng as BenfName FROM Vacant_TABLE where districtcode=? AND talukcode = ? AND gpcode=? and villagename=? order by BenfCode",
                    new String[]{String.valueOf(dist), String.valueOf(talk), String.valueOf(Gp), String.valueOf(village)});
            // The placeholder "0-..." is always first, so the list is never empty and the listener
            // recognises position zero by its leading "0".
            labels.add(new SpinnerObject("0", "0-ಫಲಾನುಭವಿಯನ್ನು ಅಯ್ಕೆಮಾಡಿ"));
            if (allrows.moveToFirst()) {
                do {
                    hasData = true;
                    labels.add(new SpinnerObject(allrows.getString(0), allrows.getString(1)));
                }
                while (allrows.moveToNext());
            }
            // The beneficiary table is shown even with no rows, so the note message can appear
            // inside it.
            tblBenfCode.setVisibility(View.VISIBLE);

            allrows.close();
            mydb.close();
            // With no matching rows the spinner is hidden and the note message shown; the list
            // then holds only the placeholder.
            if (hasData == false) {
                txtNoteMsg.setVisibility(View.VISIBLE);
                SpBenfCode.setVisibility(View.GONE);
            } else {
                txtNoteMsg.setVisibility(View.GONE);
                SpBenfCode.setVisibility(View.VISIBLE);
            }
            return labels;
        } catch (Exception ex) {
            Log.d(ex.getMessage(), "error");


        }
        return null;
    }

    /**
     * Returns true when the mobile or wifi state reported by JParserAdv.state is connected or
     * connecting. Otherwise it returns false, and it shows the "Check" toast only when one of them
     * reports disconnected.
     */
    public final boolean isInternetOn() {
        boolean connected = false;
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections
        if (JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
                JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
                JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
                JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {

            connected = true;

            Toast.makeText(this, " Connected ", Toast.LENGTH_LONG).show();


        } else if (
                JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
                        JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {

            Toast.makeText(this, " Check Your Internet connection ", Toast.LENGTH_LONG).show();
            connected = false;
        }
        return connected;
    }


    /**
     * Posts the shared map to the service off the main thread, then stores the reply on the main
     * thread in onPostExecute.
     */
    class DownloadData extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {

            JParserAdv jParser = new JParserAdv();
            // The reply is expected as a JSON object holding a "Data" array of beneficiary
            // records.
            JSONObject jo = jParser.makeHttpRequest(url, "POST", map);
            return jo;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);


            try {
                // mydb stays open across the loop for inserts, while each existence check opens
                // and closes mydb1 separately.
                mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
                Log.d("U r in", "dfdf");

                JSONArray benf = jsonObject.getJSONArray("Data");


                // Each element is copied into an ITEM_Vacant, and its getters supply the insert
                // values.
                for (int i = 0; i < benf.length(); i++) {
                    ITEM_Vacant in = new ITEM_Vacant();
                    JSONObject c = benf.getJSONObject(i);
                    in.setSchemeName(c.getString("SchemeName"));
                    in.setSubschemeName(c.getString("SubSchemeName"));
                    in.setSeriesName(c.getString("SeriesName"));
                    in.setSpouseName(c.getString("SpouseName"));
                    in.setBenfCode(c.getString("BenfCode"));

                    in.setBenfName(c.getString("BenfName"));
                    in.setVillageName(c.getString("VillageName"));
                    in.setF_Flag(c.getInt("FFlag"));
                    in.setMobile(c.getString("Mobile"));
                    in.setAadhar(c.getString("Aadhar"));

                    in.setPDIMEI(c.getString("PIMEI"));
                    in.setEOIMEI(c.getString("EIMEI"));
                    in.setuLat(c.getDouble("ULat"));
                    in.setuLong(c.getDouble("ULong"));

                    mydb1 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
                    // A row is skipped when the current district already has that BenfCode, so
                    // downloading twice adds nothing, and rows already stored are never updated
                    // from the reply.
                    Cursor allrows = mydb1.rawQuery("SELECT * FROM " + TABLE + " where DistrictCode=? and BenfCode=?",
                            new String[]{String.valueOf(dist), c.getString("BenfCode")});
                    DataCount = allrows.getCount();
                    allrows.close();
                    mydb1.close();
                    if (DataCount == 0) {

                        // District, taluk and panchayat come from the current selection, not from
                        // the reply; S_Flag is always '0', vIMEI is the device id and P_Flag holds
                        // the reply's FFlag.
                        mydb.execSQL("INSERT INTO " + TABLE + "(DistrictCode,TalukCode,GPCode,VillageName,Scheme,Subscheme,SeriesYear,BenfCode,BenfName_Eng,SpouseName_Eng,S_Flag,vIMEI,PIMEI,EIMEI,P_Flag,uLat,uLong,Mobile,Aadhar) VALUES(?,?,?,?,?,?,?,?,?,?,'0',?,?,?,?,?,?,?,?)",
                                new Object[]{String.valueOf(dist), String.valueOf(talk), String.valueOf(Gp), String.valueOf(in.getVillageName()), String.valueOf(in.getSchemeName()), String.valueOf(in.getSubschemeName()), String.valueOf(in.getSeriesName()), String.valueOf(in.getBenfCode()), String.valueOf(in.getBenfName()), String.valueOf(in.getSpouseName()), String.valueOf(device_id), String.valueOf(in.getPDIMEI()), String.valueOf(in.getEOIMEI()), String.valueOf(in.getF_Flag()), String.valueOf(in.getuLat()), String.valueOf(in.getuLong()), String.valueOf(in.getMobile()), String.valueOf(in.getAadhar())});

                    }

                }
                // Rebuilds the village spinner so that newly inserted villages appear right away.
                GetDataVillage();
                mydb.close();
            } catch (JSONException e) {
                // A missing key or a malformed array stops the loop, so rows inserted before the
                // bad element stay stored.
                Log.d("s", e.getMessage());
                mydb.close();
                Toast.makeText(getApplicationContext(), "Error encountered.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stores the district id and loads either taluks (rural) or towns (urban) into SpTaluk.
     */
    public class MyOnItemDistrictSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {

            String asd = ((SpinnerObject) SpDistrict.getSelectedItem())
                    .getId();
            dist = asd;
            if (dist != "0" && RuralUrban.equals("1")) {
                // The id is parsed as an int for the helper; a non-numeric id would throw a
                // NumberFormatException here.
                GetDataTaluk(Integer.parseInt(dist));
            } else if (dist != "0") {
                GetDataTown(Integer.parseInt(dist));
            }
            // Clears the panchayat spinner so panchayats from the previous district do not stay
            // listed.
            SpGp.setAdapter(null);


        }

        @Override
        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }

    /**
     * Stores the taluk or town id and loads the next level: panchayats in rural mode, villages
     * directly in urban mode.
     */
    public class MyOnItemTalukSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {
            String asd = ((SpinnerObject) SpTaluk.getSelectedItem())
                    .getId();
            talk = asd;

            if (talk != "0" && RuralUrban.equals("1")) {
                GetDataGP(Integer.parseInt(dist), Integer.parseInt(talk));
            } else {
                // Urban mode skips the panchayat step, so Gp keeps its current value for the
                // village query.
                if (talk != "0"&&RuralUrban.equals("0")) {
                    tblSchemeDet.setVisibility(View.GONE);
                    tblBenfCode.setVisibility(View.GONE);
                    GetDataVillage();
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }

    /**
     * Stores the panchayat id, hides every section below it and refills the village list for the
     * new panchayat.
     */
    public class MyOnItemGPSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {

            String asd = ((SpinnerObject) SpGp.getSelectedItem())
                    .getId();
            Gp = asd;
            if (Gp != "0") {
                tblSchemeDet.setVisibility(View.GONE);
                tblhouserec.setVisibility(View.GONE);
                tblRecRemarks.setVisibility(View.GONE);
                tblStblSave.setVisibility(View.GONE);
                tblBenfCode.setVisibility(View.GONE);
                txtDisplay.setVisibility(View.GONE);
                tblBenfDetails.setVisibility(View.GONE);
                GetDataVillage();

            }

        }

        @Override
        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }

    /**
     * Gets the beneficiary code back from the label text rather than the item id, because the id
     * holds the row Id.
     */
    public class BenfCodeClickedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {
            String asd = ((SpinnerObject) SpBenfCode.getSelectedItem())
                    .toString();
            // For example "1234 - NAME" splits into "1234 " and " NAME", and trimming the first
            // part gives "1234"; the placeholder "0-..." gives "0", which is only logged.
            String[] BenfCode1 = asd.split("-");

            Log.d(BenfCode1[0], "BenfCode");
            if (BenfCode1[0].equals("0")) {
                Log.d(BenfCode1[0], "BenfCode");
            }
            else {
                BenfCodenew = BenfCode1[0].trim();
                // Clears the typed code so the text field and the spinner do not show different
                // beneficiaries.
                edtBenfCode.setText("");
                tblSchemeDet.setVisibility(View.VISIBLE);
                getData(BenfCodenew);


                }

        }

        @Override
        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }

    /**
     * Stores the village name (used as the id) and reloads the beneficiary list for it.
     */
    public class VillageClickedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {

            String asd = ((SpinnerObject) SpVillage.getSelectedItem())
                    .getId();
            village = asd;
            if (village != "0") {
                tblSchemeDet.setVisibility(View.GONE);

                GetDataBenf();
                // Save stays hidden until a beneficiary record is loaded again.
                tblStblSave.setVisibility(View.GONE);


            }

        }

        @Override
        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }
    /**
     * The district list comes from the reference database through SqlLiteDbHelper, not from
     * Vacant_TABLE.
     */
    public void GetDataDistrict() {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

            dbHelper = new SqlLiteDbHelper(this);

            dbHelper.openDataBase();

            labels = dbHelper.getAllLabels();

            // Creating adapter for spinner
            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this, android.R.layout.simple_spinner_item, labels);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            SpDistrict.setAdapter(dataAdapter);
        } catch (Exception e) {
            // This toast is created but never shown, so a failure here leaves the district spinner
            // empty with no visible message.
            Toast.makeText(getApplicationContext(), "Error in creating table", Toast.LENGTH_LONG);
        }
    }
    //For Panchayat Village Details
    public void GetDataVillage() {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            labels = getAllLabelsVillage();

            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this, android.R.layout.simple_spinner_item, labels);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            SpVillage.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table", Toast.LENGTH_LONG);
        }
    }

    public List<SpinnerObject> getAllLabelsVillage() {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            boolean hasData = false;
            // Select All Query
            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
            // distinct stops a village with many beneficiaries from being listed more than once.
            Cursor allrows = mydb.rawQuery("SELECT distinct VillageName FROM Vacant_TABLE where districtcode=? AND talukcode = ? AND gpcode=? order by VillageName",
                    new String[]{String.valueOf(dist), String.valueOf(talk), String.valueOf(Gp)});

            // The placeholder wording depends on Gp: one prompt for Gp "0" and another once a
            // panchayat is set.
            if (Gp == "0") {
                labels.add(new SpinnerObject("0", "--ವಾರ್ಡ  ಅಯ್ಕೆಮಾಡಿ--"));
            } else {

                labels.add(new SpinnerObject("0", "--ಗ್ರಾಮ ಅಯ್ಕೆಮಾಡಿ--"));

            }
            if (allrows.moveToFirst()) {
                do {
                    hasData = true;
                    // The village name is both id and label, and the village listener passes it
                    // straight into the beneficiary query.
                    labels.add(new SpinnerObject(allrows.getString(0), allrows.getString(0)));
                }
                while (allrows.moveToNext());
            }
            // The village table is shown even with no rows, so the note message can appear inside
            // it.
            tblVillage.setVisibility(View.VISIBLE);
            allrows.close();
            mydb.close();
            // With no rows the note replaces the spinner; otherwise the spinner, display text and
            // details table are shown.
            if (hasData == false) {
                txtNoteMsg.setVisibility(View.VISIBLE);
                SpVillage.setVisibility(View.GONE);
            } else {
                txtNoteMsg.setVisibility(View.GONE);
                SpVillage.setVisibility(View.VISIBLE);
                txtDisplay.setVisibility(View.VISIBLE);
                tblBenfDetails.setVisibility(View.VISIBLE);
            }
            return labels;
        } catch (Exception ex) {
            Log.d(ex.getMessage(), "error");
        }
        return null;

    }


    /**
     * The dist parameter hides the field of the same name; it receives the parsed district id.
     */
    public void GetDataTaluk(int dist) {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

            dbHelper = new SqlLiteDbHelper(this);

            dbHelper.openDataBase();

            labels = dbHelper.getAllLabelsTaluk(dist);

            // Creating adapter for spinner
            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this, android.R.layout.simple_spinner_item, labels);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            SpTaluk.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table", Toast.LENGTH_LONG);
        }

    }

    /**
     * Towns go into SpTaluk as well, so the taluk listener handles both urban and rural picks.
     */
    public void GetDataTown(int dist) {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

            dbHelper = new SqlLiteDbHelper(this);

            dbHelper.openDataBase();

            labels = dbHelper.getAllLabelsTown(dist);

            // Creating adapter for spinner
            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this, android.R.layout.simple_spinner_item, labels);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            SpTaluk.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table", Toast.LENGTH_LONG);
        }

    }


    /**
     * Fills the panchayat spinner for the given district and taluk, which in turn lets the
     * panchayat listener refill villages.
     */
    public void GetDataGP(int dist, int Taluk) {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

            dbHelper = new SqlLiteDbHelper(this);

            dbHelper.openDataBase();

            labels = dbHelper.getAllLabelsGP(dist, Taluk);

            // Creating adapter for spinner
            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this, android.R.layout.simple_spinner_item, labels);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            SpGp.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table", Toast.LENGTH_LONG);
        }
    }


}
