/*
 * Lets the user narrow a chain of location spinners (district, then taluk or town, then GP, then
 * village) down to one beneficiary row in a local SQLite table, or type a beneficiary code
 * directly. The user then picks a construction stage, checks the current GPS fix against a stored
 * reference point, captures a photo, and saves an encoded copy of it with the remark and stage
 * back into the same row. Rows come from DownloadData, which posts the current district, taluk and
 * GP selection to a server and inserts records that are not already stored. State is shared
 * through fields: the selected codes, BenfCodenew (the row Id once a beneficiary is loaded), the
 * row's distance rule and per-stage flags, and the static GPS fix written by MyLocationListener.
 * The expected order is download or select, load the beneficiary, choose a stage, Proceed,
 * capture, then Save.
 */
package com.dorlafen.administrator.kanasinamane;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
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

import net.iharder.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every spinner here holds SpinnerObject items, and the string from getId() drives each branch. In
 * every list built by this class, id "0" is the placeholder entry.
 */
public class SecondActivity extends AppCompatActivity {
    Spinner SpRecRemarks;
    Spinner SpStage;
    Spinner SpDistrict;
    /**
     * Endpoint that DownloadData posts the contents of map to.
     */
    private static final String url="http://203.0.113.10:9600/Kanas_download/filedownloader.asmx/retreive_Details_GPS_New_New";
    protected EditText edtBenfCode;
    TextView txtDisplay,txtGeo2;
    TextView txtSchemee,txtSpouseNamee,txtSubSchemee,txtTaluk1,txtcol4col,txthousecmt;
    Button btn_dnload,btn_save,btn_Proceed,btnNextt;
    Button btnFoundd;
    TextView txtalerttmsg;
    TableRow trBenfCode,trProceed1;
    TableRow trnewSubScheme;
    TableLayout tblBenfCode,tbllProceed,tblVillage,tblStblSave,tblBenfDetails,tblSchemeDet,tblhouserec,tblRecRemarks,tbllphoto;
    TextView txtNoteMsg,txtBenfCodecol;
    Spinner SpBenfCode;
    Spinner SpVillage;
    Spinner SpTaluk,SpGp;
    TableRow tblrowGp;

    /**
     * Id of the chosen remark, read when Save is pressed and written to the RecRemarks column by
     * UpdateDataSave.
     */
    String RecRemarks;
    /**
     * RemStage is the selected stage id (0 to 5), parsed in the stage listener. DataCount holds
     * the row count of the latest lookup and is reused by Proceed and by DownloadData.
     */
    private int RemStage,DataCount;
    /**
     * PIMEO and EIMEO are the two device ids read from columns 26 and 27 of the beneficiary row.
     * F_flag, L_flag, R_Flag and c_flag come from columns 11 to 14. When one of them is "1", the
     * stage listener shows the alert and hides Proceed for stages 1 to 4 respectively.
     */
    private String EIMEO,PIMEO,F_flag,L_flag,R_Flag,c_flag,T_Flag;
    public  String sStage="";
    private String RuralUrban="";
    private int sDataCount;
    private int RuUrban=1;
    /**
     * FLat and flong hold the latest GPS fix, written by MyLocationListener, and a latitude of 0.0
     * is read as no fix yet. uLat and uLong are the reference point loaded from the beneficiary
     * row. Because these fields are static, they outlive any single instance of the activity.
     */
    private static double FLat = 0.0,vLat=0.0,vLong=0.0,flong = 0.0,uLat=0.0,uLong=0.0;
    public String town,village;
    /**
     * DataM selects the distance rule that Proceed applies: 1 means a fixed 10000 m, 2 and 4 mean
     * MetersBenf, 3 means no distance limit. MetersBenf is the per-beneficiary limit in metres,
     * from column 30.
     */
    public Integer DataM,Meters,MetersBenf,RemF;
    /**
     * Set to 1 when rbun is checked and 0 for rbuy. It decides whether the remarks spinner is
     * shown and is stored in the Rec column on save.
     */
    public Integer RecF = 0;
    /**
     * Starts as the typed or picked code. Once showTableValues_Benf or a spinner pick has run, it
     * holds the row's Id column, which every later query and update is keyed on.
     */
    private int BenfCodenew;
    /**
     * Selected GP id. On the town path the GP row is hidden, so Gp keeps this initial "0", which
     * is the value DownloadData stores and the village query filters on.
     */
    public String Gp = "0";
    /**
     * Selected district and taluk (or town) ids, stored as strings and bound into every
     * location-filtered query and into downloaded rows.
     */
    public String dist,talk;
    RadioGroup found;
    /**
     * mydb is reopened and closed by most methods rather than kept open. mydb1 is a second handle
     * so DownloadData can look up existing rows while mydb stays open for its inserts.
     */
    SQLiteDatabase mydb;
    SQLiteDatabase mydb1;
    SqlLiteDbHelper dbHelper;
    protected String device_id;
    protected String _path;
    /**
     * Database file on external storage, opened with openOrCreateDatabase wherever Physical_TABLE
     * is read or written.
     */
    private static String DBNAME="/sdcard/RGRHCL/Database/Physicalprogress.db";
    private static String TABLE="Physical_TABLE";
    protected String vType,IMe;
    protected EditText Remarks1;
    protected String iFile,sImage;
    protected LocationManager locationManager;
    /**
     * Request parameters for DownloadData. The download button fills them before starting the
     * task, and the task reads them from this field.
     */
    HashMap<String, String> map;
    private static final int PERMISSION_REQUEST_CODE = 2001;
    private static final int PERMISSION_REQUEST_CODE_FOR_LOC = 201;
    private static final int PERMISSION_REQUEST_CODE_FOR_Camera = 202;
    /**
     * GPS updates are requested at no less than 1 m of movement and 1000 ms between updates.
     */
    private static final long MINIMUM_DISTANCE_CHANGE_FOR_UPDATES = 1;
    private static final long MINIMUM_TIME_BETWEEN_UPDATES = 1000;
    private static final int PERMISSION_REQUEST_CODE_WRITE_STORAGE = 2051;

    /**
     * Wires views and listeners, then fills the remark, stage and district spinners. It starts GPS
     * updates if location is already granted; otherwise it asks, and onRequestPermissionsResult
     * starts them. Finally it asks for the camera and hides every section, so later selections
     * reveal them step by step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        edtBenfCode=(EditText)findViewById(R.id.SerEnter);
       SpRecRemarks=(Spinner)findViewById(R.id.spinRemarks);
        SpStage=(Spinner)findViewById(R.id.spinStage);
        SpDistrict=(Spinner)findViewById(R.id.spinDistrict);
        SpTaluk=(Spinner)findViewById(R.id.spinTaluk);
        SpGp=(Spinner)findViewById(R.id.spinGp);
        found = (RadioGroup)findViewById(R.id.rgUnStart);
        txtNoteMsg=(TextView)findViewById(R.id.textnote);
        txtDisplay=(TextView)findViewById(R.id.txtDisplay1);
        txtGeo2=(TextView)findViewById(R.id.txtGeoBenf);
        SpBenfCode=(Spinner)findViewById(R.id.spinBenfCode);
        SpVillage=(Spinner)findViewById(R.id.spinVillage);
        btnFoundd = (Button) findViewById(R.id.btnFound);
        btn_dnload=(Button)findViewById(R.id.btndnload);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_Proceed=(Button)findViewById(R.id.btnProceed);
        btnNextt=(Button)findViewById(R.id.btnNext);
        tblSchemeDet=(TableLayout)findViewById(R.id.tblSchemeDetails);
            tblhouserec=(TableLayout)findViewById(R.id.tblhouse);
            txthousecmt=(TextView)findViewById(R.id.House);

        tblRecRemarks=(TableLayout)findViewById(R.id.tblRemarks);
            tbllProceed=(TableLayout)findViewById(R.id.tblProceed);
            tblStblSave=(TableLayout)findViewById(R.id.tblSave);
            tbllphoto=(TableLayout)findViewById(R.id.tblphoto);
            tblBenfCode=(TableLayout)findViewById(R.id.tbl1);
            tblBenfDetails=(TableLayout)findViewById(R.id.txtData);
            tblVillage=(TableLayout)findViewById(R.id.tbl5);
            txtSchemee=(TextView)findViewById(R.id.txtScheme);
            txtSubSchemee=(TextView)findViewById(R.id.txtSubScheme);
            txtTaluk1=(TextView)findViewById(R.id.txtTaluk);
                txtSpouseNamee=(TextView)findViewById(R.id.txtSpouseName);
                txtalerttmsg=(TextView)findViewById(R.id.txtalertmsg);
                trnewSubScheme=(TableRow)findViewById(R.id.trnew5);
        // Listeners are attached before the spinners are filled below, so the first selection each
        // spinner reports is already handled.
        SpDistrict.setOnItemSelectedListener(new MyOnItemDistrictSelectedListener());
        SpTaluk.setOnItemSelectedListener(new MyOnItemTalukSelectedListener());
        SpGp.setOnItemSelectedListener(new MyOnItemGPSelectedListener());
        SpBenfCode.setOnItemSelectedListener(new BenfCodeClickedListener());
        SpVillage.setOnItemSelectedListener(new VillageClickedListener());
        tblrowGp = (TableRow)findViewById(R.id.tblrow_GP);
        trProceed1=(TableRow)findViewById(R.id.trProceed);
            SpStage.setOnItemSelectedListener(new MyOnItemStageSelectedListener());
        map = new HashMap<String, String>();
        // device_id is compared with the row's device ids in EnableTablePhoto and is stored as
        // vIMEI on download. RuralUrban "1" selects the taluk and GP path, and "0" selects the
        // town path.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            device_id=bundle.getString("device_id");
            RuralUrban=bundle.getString("RuralUrban");

        }
        getRec();
        getStage();
        // Filling the district spinner starts the chain: its listener loads taluks or towns, whose
        // listener loads GPs or villages.
        GetDataDistrict();
      // Without location permission no listener is registered here, and FLat stays 0.0 until the
      // permission result handler registers one.
      if(hasPermissions()){
       this.locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,new MyLocationListener());
       }
      else {
          requestPermission();
      }
        if(!hasPermissions_Camera()){
            requestPermission_Camera();
        }
        txtDisplay.setVisibility(View.GONE);
        txtNoteMsg.setVisibility(View.GONE);
        SpBenfCode.setVisibility(View.GONE);
        tbllProceed.setVisibility(View.GONE);
        tblSchemeDet.setVisibility(View.GONE);
            tblhouserec.setVisibility(View.GONE);
        tblRecRemarks.setVisibility(View.GONE);
            tblStblSave.setVisibility(View.GONE);
            tbllphoto.setVisibility(View.GONE);
            tblBenfCode.setVisibility(View.GONE);
            tblVillage.setVisibility(View.GONE);
            tblBenfDetails.setVisibility(View.GONE);
        // On the town path the taluk spinner holds towns (see MyOnItemDistrictSelectedListener),
        // so its label changes and the GP row is hidden.
        if(RuralUrban.equals("1"))
        {
            tblrowGp.setVisibility(View.VISIBLE);
            txtTaluk1.setText("ತಾಲ್ಲೂಕು");
        }
        else{
            txtTaluk1.setText("ಪಟ್ಟಣ");
            tblrowGp.setVisibility(View.GONE);
        }
        // Manual entry path: the typed value is matched against BenfCode, not Id. A non-numeric
        // entry makes parseInt throw, which ends in the error toast.
        btnNextt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    String asd = String.valueOf(edtBenfCode.getText());
                    BenfCodenew=Integer.parseInt(asd);
                    // Resets the beneficiary picker to its placeholder, so the typed code is the
                    // one that gets loaded.
                    SpBenfCode.setSelection(0);
                    Log.d("Benf",asd);
                    if(!asd.equals("0")) {
                        tbllProceed.setVisibility(View.GONE);
                         tblSchemeDet.setVisibility(View.VISIBLE);
                        SpStage.setSelection(0);
                        // getDataBenf ends by replacing BenfCodenew with the matching row's Id.
                        // For example, typed code 1234 on a row with Id 57 leaves BenfCodenew at
                        // 57.
                        getDataBenf(BenfCodenew);
                        tblhouserec.setVisibility(View.GONE);
                        tblRecRemarks.setVisibility(View.GONE);
                        tblStblSave.setVisibility(View.GONE);
                        txtGeo2.setText("");
                    }
                } catch (Exception ex) {
                    Toast.makeText(getApplicationContext(), "Error encountered.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // The download runs only when isInternetOn reports a mobile or Wi-Fi connection; otherwise
        // a dialog offers the system settings.
        btn_dnload.setOnClickListener(new View.OnClickListener() {
            public
            void onClick(View arg0) {
                if (isInternetOn()) {
                    Thread td = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {

                                // Rural requests send the selected GP. Town requests send GpCode
                                // 0, which matches the Gp value stored on rows from that path.
                                if(RuralUrban.equals("1")) {
                                    Log.d("RuUrban value  loop ",String.valueOf(RuralUrban));
                                    map.put("DistrictCode", String.valueOf(dist));
                                    map.put("TalukCode", String.valueOf(talk));
                                    map.put("GpCode", String.valueOf(Gp));
                                    new DownloadData().execute(url);
                                }
                                else
                                {
                                    if(RuralUrban.equals("0")) {
                                        Log.d("RuUrban value else loop",String.valueOf(RuralUrban));
                                    map.put("DistrictCode", String.valueOf(dist));
                                    map.put("TalukCode", String.valueOf(talk));

                                        map.put("GpCode", String.valueOf(0));
                                    new DownloadData().execute(url);
                                    }
                                }
                            }catch(Exception ex)
                            {
                                Toast.makeText(getApplicationContext(), "Error encountered.", Toast.LENGTH_LONG);
                            }
                        }
                    });
                    td.start();
                } else {
                    showNetDisabledAlertToUser(arg0.getContext());

                }
            }
       });
        // rbun (value 1) shows the remarks spinner, except for stage 5, where remarks stay hidden
        // and reset to the placeholder. rbuy hides them.
        found.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (found.getCheckedRadioButtonId()) {
                    case R.id.rbuy:
                        RecF = 0;
                        Log.d("No","rgtest"); //0 - No, 1 - Yes
                        SpRecRemarks.setVisibility(View.GONE);
                        break;
                    case R.id.rbun:
                        Log.d("Yes","rgtest");
                        RecF = 1;
                        if (((SpinnerObject) SpStage.getSelectedItem()).getId().equals("5")) {


                            SpRecRemarks.setVisibility(View.GONE);
                            SpRecRemarks.setSelection(0);
                        } else {
                            SpRecRemarks.setVisibility(View.VISIBLE);
                            SpRecRemarks.setSelection(0);

                        }
                        break;

                }
            }
        });
        // Reads the selected remark and stage ids, checks them, and only then calls
        // UpdateDataSave.
        btn_save.setOnClickListener(new View.OnClickListener(){

            public void onClick(View arg0){
                RecRemarks = ((SpinnerObject) SpRecRemarks.getSelectedItem()).getId();
                String StageValue=((SpinnerObject) SpStage.getSelectedItem()).getId();
              if(RecF == 1 && RecRemarks == "0")
              {
                  Toast.makeText(SecondActivity.this, "You must select the Remarks", Toast.LENGTH_LONG).show();
              }
                else if(StageValue == "0"){
                  Toast.makeText(SecondActivity.this, "You must select the Stage value", Toast.LENGTH_LONG).show();
                }
               else {
                  UpdateDataSave();
              }

            }
        });
        // Compares the current fix with a reference point. Only when the fix is within the allowed
        // distance does it reveal the photo table and the Foundation button. Location.distanceTo
        // returns metres.
        btn_Proceed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                boolean Flag = false;
                // 0.0 here means MyLocationListener has not yet delivered a fix.
                if(FLat != 0.0) {
                    // Stage 1 has no earlier stage, so its reference is always the beneficiary's
                    // uLat and uLong.
                    if (RemStage == 1) {
                        Location locationc = new Location("point c");
                        locationc.setLatitude(FLat);
                        locationc.setLongitude(flong);
                        Location locationd = new Location("point d");
                        locationd.setLatitude(uLat);
                        locationd.setLongitude(uLong);
                        double retcd = locationc.distanceTo(locationd);
                        // DataM 1 uses a fixed 10000 m radius: 9500 m is within it, 10200 m is
                        // not. DataM 2 and 4 use MetersBenf instead, so with MetersBenf 50 a
                        // distance of 60 m sets Flag. DataM 3 passes at any distance. Any other
                        // DataM value matches no branch, leaves Flag false, and still opens the
                        // photo table.
                        if (DataM == 1 && retcd <= 10000) {
                            txtGeo2.setTextColor(Color.parseColor("#0000ff"));
                            txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುತ್ತದೆ.");
                        } else if (DataM == 1 && retcd > 10000) {
                            Flag = true;
                            txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುವುದಿಲ್ಲ.");
                            txtGeo2.setTextColor(Color.parseColor("#ff0000"));
                        } else if (DataM == 2 && retcd <= MetersBenf) {
                            txtGeo2.setTextColor(Color.parseColor("#0000ff"));
                            txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುತ್ತದೆ.");
                        } else if (DataM == 2 && retcd > MetersBenf) {
                            txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುವುದಿಲ್ಲ.");
                            Flag = true;
                            txtGeo2.setTextColor(Color.parseColor("#ff0000"));
                        } else if (DataM == 3) {
                            txtGeo2.setTextColor(Color.parseColor("#0000ff"));
                            txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುತ್ತದೆ.");
                        } else if (DataM == 4 && retcd <= MetersBenf) {
                            txtGeo2.setTextColor(Color.parseColor("#0000ff"));
                            txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುತ್ತದೆ.");
                        } else if (DataM == 4 && retcd > MetersBenf) {
                            Flag = true;
                            txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುವುದಿಲ್ಲ.");
                            txtGeo2.setTextColor(Color.parseColor("#ff0000"));
                        }
                        // Flag is set only by an out-of-range branch, so the photo controls stay
                        // hidden whenever the red message is shown.
                        if (Flag == false) {
                            tbllphoto.setVisibility(View.VISIBLE);
                            btnFoundd.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    if(RemStage>1)
                    {
                        // Later stages are checked against where the previous stage was recorded.
                        // For stage 3, the row matches only if its vStage, last written by
                        // UpdateDataSave, is 2.
                        int chkStage=RemStage-1;
                            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);

                            Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " WHERE Id='" + BenfCodenew + "'" + " and vStage='" + chkStage + "'", null);
                            DataCount = allrows.getCount();
                            Log.d(String.valueOf(DataCount), "y");
                            // Columns 16 and 17 of that row are parsed as the earlier latitude and
                            // longitude. The comparison then uses MetersBenf whatever DataM is.
                            if(DataCount>0) {
                                if (allrows.moveToFirst()) {
                                    double Flatn = Double.parseDouble(allrows.getString(16));
                                    double flongn = Double.parseDouble(allrows.getString(17));
                                    Log.d(String.valueOf(Flatn), "y1");
                                    Log.d(String.valueOf(flongn), "y1");
                                    Location locationc1 = new Location("point c");
                                    locationc1.setLatitude(FLat);
                                    locationc1.setLongitude(flong);
                                    Location locationd1 = new Location("point d");
                                    locationd1.setLatitude(Flatn);
                                    locationd1.setLongitude(flongn);

                                    // For example, with MetersBenf 30, a fix 25 m from the earlier
                                    // point is inside the limit and opens the photo table, while
                                    // 31 m sets Flag.
                                    double retcd = locationc1.distanceTo(locationd1);
                                    if(retcd<=MetersBenf){
                                        txtGeo2.setTextColor(Color.parseColor("#0000ff"));
                                        txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುತ್ತದೆ.");
                                    }
                                    else if(retcd>MetersBenf){
                                        txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುವುದಿಲ್ಲ.");
                                        Flag = true;
                                        txtGeo2.setTextColor(Color.parseColor("#ff0000"));
                                    }
                                    if (Flag == false) {
                                        tbllphoto.setVisibility(View.VISIBLE);
                                        btnFoundd.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                            else
                            {
                                // With no row at the previous stage, the same DataM rules as stage
                                // 1 are applied against uLat and uLong.
                                Location locationc = new Location("point c");
                                locationc.setLatitude(FLat);
                                locationc.setLongitude(flong);
                                Location locationd = new Location("point d");
                                locationd.setLatitude(uLat);
                                locationd.setLongitude(uLong);
                                double retcd = locationc.distanceTo(locationd);
                                if (DataM == 1 && retcd <= 10000) {
                                    txtGeo2.setTextColor(Color.parseColor("#0000ff"));
                                    txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುತ್ತದೆ.");
                                } else if (DataM == 1 && retcd > 10000) {
                                    Flag = true;
                                    txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುವುದಿಲ್ಲ.");
                                    txtGeo2.setTextColor(Color.parseColor("#ff0000"));
                                } else if (DataM == 2 && retcd <= MetersBenf) {
                                    txtGeo2.setTextColor(Color.parseColor("#0000ff"));
                                    txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುತ್ತದೆ.");
                                } else if (DataM == 2 && retcd > MetersBenf) {
                                    txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುವುದಿಲ್ಲ.");
                                    Flag = true;
                                    txtGeo2.setTextColor(Color.parseColor("#ff0000"));
                                } else if (DataM == 3) {
                                    txtGeo2.setTextColor(Color.parseColor("#0000ff"));
                                    txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುತ್ತದೆ.");
                                } else if (DataM == 4 && retcd <= MetersBenf) {
                                    txtGeo2.setTextColor(Color.parseColor("#0000ff"));
                                    txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುತ್ತದೆ.");
                                } else if (DataM == 4 && retcd > MetersBenf) {
                                    Flag = true;
                                    txtGeo2.setText("(*) ತಮ್ಮ ನಿರ್ಮಾಣದ ಸ್ಥಳವು ನಿಗದಿಪಡಿಸಿದ ಮಿತಿಯಲ್ಲಿರುವುದಿಲ್ಲ.");
                                    txtGeo2.setTextColor(Color.parseColor("#ff0000"));
                                }
                                if (Flag == false) {
                                    tbllphoto.setVisibility(View.VISIBLE);
                                    btnFoundd.setVisibility(View.VISIBLE);
                                }

                            }
                            // Closed after all branches, so the cursor and database are released
                            // whichever comparison ran.
                            allrows.close();
                            mydb.close();
                        }
                    }
                else{
                        // Reached when FLat is still 0.0. No distance check runs and nothing is
                        // revealed.
                        Toast.makeText(getApplicationContext(),"No GPS Satelite found, Make Sure GPS Is Enabled !",Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This is the only capture button here, and it always passes "Foundation" as the stage
        // tag. That tag sets the file name and selects the row update in getImageUri.
        btnFoundd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                getOnClickDoSomething(btnFoundd,"Foundation");
            }
        });
    }
    /**
     * Returns the screen to beneficiary selection after a save: the picker is shown and reset, and
     * the stage-dependent sections are hidden.
     */
    private void HideTable()
    {
        txtNoteMsg.setVisibility(View.GONE);
        SpBenfCode.setVisibility(View.VISIBLE);
        SpBenfCode.setSelection(0);
        trProceed1.setVisibility(View.GONE);
        tblSchemeDet.setVisibility(View.GONE);
            tblhouserec.setVisibility(View.GONE);
            tblRecRemarks.setVisibility(View.GONE);
            tblStblSave.setVisibility(View.GONE);
            tbllphoto.setVisibility(View.GONE);
            btn_Proceed.setText("ಮುಂದುವರಿಸಿ");
        }

/**
 * Loads the row by Id, encodes its stored photo, and writes the remark, radio value, stage, a
 * timestamp and the image into that same row. Afterwards it resets the UI and deletes every file
 * in the images folder.
 */
private void UpdateDataSave()
{
    Integer img = 0;
    mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
    Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " WHERE Id='" + BenfCodenew + "'", null);
    try {
        if (allrows.moveToFirst()) {
            //1. to check Benf photo first
            String FIImage = allrows.getString(20);
            // Column 20 holds a photo file name relative to the images folder. A null name skips
            // the encoding and the UPDATE.
            String sName1 = "/sdcard/RGRHCL/Images/" + FIImage;
            if (FIImage == null) {
                img = 0;
            } else {
                Bitmap bitmap1 = BitmapFactory.decodeFile(sName1);   //here will be your saved image path
                ByteArrayOutputStream bao1 = new ByteArrayOutputStream();
                // Stretches the decoded image to a fixed 480 by 240 whatever its source size. JPEG
                // quality 100 followed by Base64 gives the text stored in FO_OImage.
                Bitmap FImg = Bitmap.createScaledBitmap(bitmap1, 480, 240, true);
                FImg.compress(Bitmap.CompressFormat.JPEG, 100, bao1);
                byte[] ba1 = bao1.toByteArray();
                String imageToString1 = Base64.encodeBytes(ba1);
                // RecRemarksText receives the result of SQLite's datetime('now','utc'), not user
                // text. vStage becomes RemStage, which a later Proceed reads as the previous
                // stage.
                mydb.execSQL("UPDATE " + TABLE + " SET  RecRemarks=?, Rec=?,vStage=?,RecRemarksText=datetime('now','utc'), FO_OImage = ? WHERE Id = ?",
                        new Object[]{String.valueOf(RecRemarks), String.valueOf(RecF), String.valueOf(RemStage), imageToString1, String.valueOf(BenfCodenew)});
                // Runs only when the update above ran, so a row without a photo file name leaves
                // the selection sections visible.
                HideTable();
            }
            allrows.close();
            mydb.close();
        }
    }catch(Exception ex)
    {
        allrows.close();
        mydb.close();
        Toast.makeText(getApplicationContext(), "Error encountered.", Toast.LENGTH_LONG).show();
        return;
    }
    SpRecRemarks.setVisibility(View.GONE);
    SpRecRemarks.setSelection(0);
    SpStage.setSelection(0);
    tbllProceed.setVisibility(View.GONE);
    Toast.makeText(getApplicationContext(), "Data Saved successfully !", Toast.LENGTH_LONG).show();
    // Runs only after the try block completes, after the image was encoded into the database. It
    // removes every file in the folder, not just this beneficiary's.
    File folder = new File("/sdcard/RGRHCL/Images/");
    String[] children = folder.list();
    for (int i = 0; i < children.length; i++) {
        new File(folder, children[i]).delete();
    }
}
    /**
     * Starts a camera capture for the given stage tag, but only with a GPS fix, because
     * getImageUri stores the current FLat and flong on the row alongside the file name.
     */
    private void getOnClickDoSomething(Button btn ,String Staz)
    {
        sStage=Staz;
        if(FLat!= 0.0) {
            btn_Proceed.setText("ಮುಂದುವರಿಸಿ");

                // sImage must be set before getImageUri runs, since it forms part of the file
                // name: the tag Foundation gives FoundationInside_Photo.
                sImage=Staz+"Inside_Photo";


            // EnableTablePhoto reads PIMEO and EIMEO, so a beneficiary must already be loaded by
            // showTableValues or showTableValues_Benf.
            EnableTablePhoto();
            Intent imageCaptureIntent =
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the photo straight to the file named by getImageUri. That is the
            // same path UpdateDataSave later decodes, once its name is in column 20.
            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
            startActivityForResult(imageCaptureIntent, 0);

        }
        else{
            Toast.makeText(getApplicationContext(),"No GPS Satelite found, Make Sure GPS Is Enabled !",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds /sdcard/RGRHCL/Images/ followed by Id, sImage and .jpg, and keeps the bare name in
     * iFile. For example, Id 57 and FoundationInside_Photo give 57FoundationInside_Photo.jpg.
     */
    private Uri getImageUri() {
        iFile = "";
        File f = new File("/sdcard/RGRHCL/Images/"
                + BenfCodenew + sImage + ".jpg");
        iFile = BenfCodenew
                + sImage + ".jpg";

        Uri imgUri = Uri.fromFile(f);
        // For the Foundation tag, the row receives the file name, FFlag '1' and the current fix
        // before the camera has run. This happens whether or not a photo is actually taken
        // afterwards.
        if (sStage=="Foundation" && sImage.equals("FoundationInside_Photo") ){
            try {
                mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE,
                        null);
                mydb.execSQL("UPDATE " + TABLE + " SET FI_Inside = ?,FFlag='1',FLat = ?,FLong = ? WHERE Id = ?",
                        new Object[]{iFile, String.valueOf(FLat), String.valueOf(flong), String.valueOf(BenfCodenew)});
                mydb.close();
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), "Error encountered", Toast.LENGTH_LONG).show();
            }
        }

        return imgUri;
    }
    /**
     * Shows the save section. The house and remarks tables appear too, but only when the trimmed
     * device_id equals one of the row's two stored device ids.
     */
    public void EnableTablePhoto() {
        tblStblSave.setVisibility(View.VISIBLE);
        btn_Proceed.setText("ಮುಂದುವರಿಸಿ");
        Log.d(device_id,"rgt");
        if (device_id.trim().equals(PIMEO.trim())||device_id.trim().equals(EIMEO.trim())) {
            tblhouserec.setVisibility(View.VISIBLE);
            tblRecRemarks.setVisibility(View.VISIBLE);
        }

        else {
            tblhouserec.setVisibility(View.GONE);
            tblRecRemarks.setVisibility(View.GONE);
        }
    }
    /**
     * Two-button dialog used by the permission handler: OK runs the given listener, and Cancel has
     * no listener of its own.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Fills the district spinner from SqlLiteDbHelper. A failure leaves the spinner without an
     * adapter, so nothing further in the chain loads.
     */
    public void GetDataDistrict(){
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            dbHelper = new SqlLiteDbHelper(this);
            dbHelper.openDataBase();
            labels=dbHelper.getAllLabels();

            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,     android.R.layout.simple_spinner_item,labels);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SpDistrict.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table",Toast.LENGTH_LONG);
        }
    }
    /**
     * Rural path: taluks for the given district go into SpTaluk, and each call creates and opens a
     * fresh helper.
     */
    public void GetDataTaluk(int dist){
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            dbHelper = new SqlLiteDbHelper(this);
            dbHelper.openDataBase();
            labels=dbHelper.getAllLabelsTaluk(dist);

            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,     android.R.layout.simple_spinner_item,labels);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SpTaluk.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table",Toast.LENGTH_LONG);
        }
    }
    /**
     * Town path: towns for the district also go into SpTaluk, so the taluk listener handles both
     * kinds and branches on RuralUrban.
     */
    public void GetDataTown(int dist){
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            dbHelper = new SqlLiteDbHelper(this);
            dbHelper.openDataBase();
            labels=dbHelper.getAllLabelsTown(dist);

            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,     android.R.layout.simple_spinner_item,labels);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SpTaluk.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table",Toast.LENGTH_LONG);
        }
    }
    /**
     * GPs for a district and taluk, used only on the rural path.
     */
    public void GetDataGP(int dist,int Taluk){
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            dbHelper = new SqlLiteDbHelper(this);
            dbHelper.openDataBase();
            labels=dbHelper.getAllLabelsGP(dist,Taluk);

            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,     android.R.layout.simple_spinner_item,labels);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SpGp.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table",Toast.LENGTH_LONG);
        }
    }

    /**
     * Fixed remark list. The chosen entry's id is the value UpdateDataSave stores.
     */
    public void getRec(){
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject("0", "--ಅಯ್ಕೆಮಾಡಿ--"));
        labels.add(new SpinnerObject("1","ದಾವೆ /  ಲಿಟ್ಟಿಗೇಶನ್"));
        labels.add(new SpinnerObject("2","ನಾಟ್ ಮಾರ್ಟ್ಗೇಜ್  "));
        labels.add(new SpinnerObject("3","ಪುನರಾವರ್ತಿತ / ಅನರ್ಹ ಫಲಾನುಭವಿ"));
        labels.add(new SpinnerObject("4","ತಪ್ಪಾದ ಹೆಸರು"));
        labels.add(new SpinnerObject("5","ಮೃತ ಪ್ರಕರಣ"));
        labels.add(new SpinnerObject("6","ಇತರೆ"));
        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,
                android.R.layout.simple_spinner_item, labels);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpRecRemarks.setAdapter(dataAdapter);
    }
    /**
     * Fixed stage list. Ids 1 to 4 pair with the row flags F, L, R and C in the stage listener,
     * and id 5 is the stage that keeps remarks hidden.
     */
    public void getStage(){
        List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
        labels.add(new SpinnerObject("0", "--ಹಂತವನ್ನು ಅಯ್ಕೆಮಾಡಿ--"));
        labels.add(new SpinnerObject("1","ತಳಪಾಯ"));
        labels.add(new SpinnerObject("2","ಗೋಡೆ"));
        labels.add(new SpinnerObject("3","ಛಾವಣಿ"));
        labels.add(new SpinnerObject("4", "ಪೂರ್ಣ"));
        labels.add(new SpinnerObject("5", "ಶೌಚಾಲಯ"));
        ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,
                android.R.layout.simple_spinner_item, labels);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SpStage.setAdapter(dataAdapter);
    }

    /**
     * Binds beneficiaries for the current dist, talk, Gp and village. getAllLabelsBenfCode also
     * toggles the note and the picker's visibility.
     */
    public void GetDataBenf()
    {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            labels=getAllLabelsBenfCode();

            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,     android.R.layout.simple_spinner_item,labels);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SpBenfCode.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table",Toast.LENGTH_LONG);
        }

    }
    /**
     * Binds villages for the current dist, talk and Gp. It is called from the GP and taluk
     * listeners and after a download, so new rows appear.
     */
    public void GetDataVillage()
    {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            labels=getAllLabelsVillage();

            ArrayAdapter<SpinnerObject> dataAdapter = new ArrayAdapter<SpinnerObject>(this,     android.R.layout.simple_spinner_item,labels);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SpVillage.setAdapter(dataAdapter);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error in creating table",Toast.LENGTH_LONG);
        }

    }
/**
 * Stores the picked village and loads its beneficiaries, hiding sections left over from an earlier
 * beneficiary.
 */
public class VillageClickedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {
        String asd = ((SpinnerObject) SpVillage.getSelectedItem()).getId();
        village = asd;
        if (!(asd == "0")) {
            tbllProceed.setVisibility(View.GONE);
            tblSchemeDet.setVisibility(View.GONE);
            GetDataBenf();
            tblhouserec.setVisibility(View.GONE);
            tblRecRemarks.setVisibility(View.GONE);
            tblStblSave.setVisibility(View.GONE);
            txtGeo2.setText("");
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
    /**
     * Uses the picked item's id, which is the row Id, and clears the typed code so the two entry
     * paths do not disagree. The row is then loaded by Id through getData.
     */
    public class  BenfCodeClickedListener implements AdapterView.OnItemSelectedListener {
            @Override
            public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {
                String asd = ((SpinnerObject) SpBenfCode.getSelectedItem()).getId();
                if (!(asd == "0")) {
                    BenfCodenew=Integer.parseInt(asd);
                    edtBenfCode.setText("");
                    tbllProceed.setVisibility(View.GONE);
                    tblSchemeDet.setVisibility(View.VISIBLE);
                    SpStage.setSelection(0);
                    getData(BenfCodenew);
                    tblhouserec.setVisibility(View.GONE);
                    tblRecRemarks.setVisibility(View.GONE);
                    tblStblSave.setVisibility(View.GONE);
                    txtGeo2.setText("");
                    }
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        }
/**
 * Stores the GP, hides everything below the location choice, and reloads villages for it.
 */
public class MyOnItemGPSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {
        String asd = ((SpinnerObject) SpGp.getSelectedItem()).getId();
        Gp=asd;
        if (!(Gp == "0")) {
            tblSchemeDet.setVisibility(View.GONE);
            tblhouserec.setVisibility(View.GONE);
            tblRecRemarks.setVisibility(View.GONE);
            tblStblSave.setVisibility(View.GONE);
            tbllphoto.setVisibility(View.GONE);
            tblBenfCode.setVisibility(View.GONE);
            trProceed1.setVisibility(View.GONE);
            txtGeo2.setText("");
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
 * Rural: loads GPs for the district and taluk. Town: the chosen town takes the taluk role, so
 * villages load directly while Gp stays at "0".
 */
public class MyOnItemTalukSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {
        String asd = ((SpinnerObject) SpTaluk.getSelectedItem()).getId();
        talk=asd;
        if (!(talk == "0") && RuralUrban.equals("1")) {
            // parseInt on dist relies on the district listener having already stored a numeric id.
            GetDataGP(Integer.parseInt(dist),Integer.parseInt(talk));

        }
        else if (!(talk == "0") && RuralUrban.equals("0")) {
            tblSchemeDet.setVisibility(View.GONE);
            tblhouserec.setVisibility(View.GONE);
            tblRecRemarks.setVisibility(View.GONE);
            tblStblSave.setVisibility(View.GONE);
            tbllphoto.setVisibility(View.GONE);
            tblBenfCode.setVisibility(View.GONE);
            GetDataVillage();
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
      // Do nothing.
    }
}
/**
 * Stores the district and loads taluks (rural) or towns (otherwise). The GP adapter is cleared so
 * a GP list from another district cannot be chosen.
 */
public class MyOnItemDistrictSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {
        String asd = ((SpinnerObject) SpDistrict.getSelectedItem()).getId();
        dist=asd;
        Log.d(RuralUrban,"rgtest2");
        if (!(dist == "0") && RuralUrban.equals("1")) {
            GetDataTaluk(Integer.parseInt(dist));

        }
        else if (!(dist == "0")) {
            GetDataTown(Integer.parseInt(dist));

        }
        SpGp.setAdapter(null);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
      // Do nothing.
    }
}
    /**
     * Each spinner id is the row Id, and each label is BenfCode and the English name joined by SQL
     * ||; for example, Id 57 might read as 1234 followed by a dash and the name. With no matching
     * rows only the placeholder is returned, the note is shown and the picker is hidden. Any
     * exception is logged and null is returned.
     */
    public List<SpinnerObject> getAllLabelsBenfCode() {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            boolean flag = false;
            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE,
                    null);
            Cursor allrows = mydb.rawQuery("SELECT Id,BenfCode || ' - '|| BenfName_Eng as BenfName FROM Physical_TABLE where districtcode=? "+ "AND talukcode = ? AND gpcode=? and villagename=? order by BenfCode",
                    new String[]{String.valueOf(dist), String.valueOf(talk), String.valueOf(Gp), String.valueOf(village)});
            labels.add(new SpinnerObject("0", "--ಫಲಾನುಭವಿಯನ್ನು ಅಯ್ಕೆಮಾಡಿ--"));
            if (allrows.moveToFirst()) {
                do {
                    flag = true;
                    labels.add(new SpinnerObject(allrows.getString(0),allrows.getString(1)));

                } while (allrows.moveToNext());
            }
            // The beneficiary table is shown even when empty, so that the note inside it can
            // explain why there is no picker.
            tblBenfCode.setVisibility(View.VISIBLE);
            allrows.close();
            mydb.close();
            if (flag == false)
           {
                txtNoteMsg.setVisibility(View.VISIBLE);
                SpBenfCode.setVisibility(View.GONE);
                }
            else
           {
                txtNoteMsg.setVisibility(View.GONE);
                SpBenfCode.setVisibility(View.VISIBLE);
             }
            return labels;

        } catch (Exception ex) {
            Log.d(ex.getMessage(), "error");
            return null;
        }
    }

    /**
     * Distinct village names for dist, talk and Gp, with each name used as both id and label. The
     * placeholder text chosen depends on Gp. A non-empty result also reveals the display text and
     * the details table.
     */
    public List<SpinnerObject> getAllLabelsVillage() {
        try {
            List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
            boolean flag = false;
            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE,
                    null);
            Cursor allrows = mydb.rawQuery("SELECT distinct VillageName FROM Physical_TABLE where districtcode=? "+ "AND talukcode = ? AND gpcode=? order by VillageName",
                    new String[]{String.valueOf(dist), String.valueOf(talk), String.valueOf(Gp)});
            if(Gp=="0")
            {
                labels.add(new SpinnerObject("0", "--\u0cb5\u0cbe\u0cb0\u0ccd\u0ca1  \u0c85\u0caf\u0ccd\u0c95\u0cc6\u0cae\u0cbe\u0ca1\u0cbf--"));
            }else {
                labels.add(new SpinnerObject("0", "--ಗ್ರಾಮ ಅಯ್ಕೆಮಾಡಿ--"));
            }
            if (allrows.moveToFirst()) {
                do {
                    flag = true;
                    labels.add(new SpinnerObject(allrows.getString(0),allrows.getString(0)));

                } while (allrows.moveToNext());
            }
            // Shown even when empty, so that the note is visible. Any exception is logged and null
            // is returned.
            tblVillage.setVisibility(View.VISIBLE);
            allrows.close();
            mydb.close();
            if (flag == false) {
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
            return null;
        }
    }
    /**
     * Checks that a row exists by BenfCode, the typed value. The row itself is read again in
     * showTableValues_Benf.
     */
    public void getDataBenf(Integer BenfCodenew) {
        mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
        Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " WHERE BenfCode='" + BenfCodenew + "'", null);
        sDataCount = allrows.getCount();
        allrows.close();
        mydb.close();
        // An unknown code hides the scheme details that the Next button had just shown.
        if (sDataCount > 0) {

            showTableValues_Benf();
        } else {
            Toast.makeText(getApplicationContext(),"Record doesnot exists,Please enter valid benfcode...",Toast.LENGTH_SHORT).show();
            tblSchemeDet.setVisibility(View.GONE);
        }
    }
    /**
     * Same existence check but by Id, for a beneficiary picked from the spinner.
     */
    public void getData(Integer BenfCodenew) {
        mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
        Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " WHERE Id='" + BenfCodenew + "'", null);
        sDataCount = allrows.getCount();
        allrows.close();
        mydb.close();
        if (sDataCount > 0) {

            showTableValues();
        } else {
            Toast.makeText(getApplicationContext(),"Record doesnot exists,Please enter valid benfcode...",Toast.LENGTH_SHORT).show();
            tblSchemeDet.setVisibility(View.GONE);
        }
    }
    /**
     * Loads the first row with this BenfCode into the shared fields and views. Unlike
     * showTableValues, it first overwrites BenfCodenew with column 0, so later Id-keyed queries
     * target that row.
     */
    public void showTableValues_Benf() {
        String SubScheme1,Scheme1,sSpouseName;
        try {
            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE,
                    null);
            Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " WHERE " + " BenfCode='" + BenfCodenew + "'", null);
            if (allrows.moveToFirst()) {
                BenfCodenew = allrows.getInt(0);

                // Column 10 is shown after a colon; columns 5 and 7 are joined with " - " to form
                // the scheme text.
                sSpouseName = ": " + allrows.getString(10);
                Scheme1 = allrows.getString(5) +" - " +allrows.getString(7);
                SubScheme1 = allrows.getString(6);
                // An empty subscheme (column 6) hides its row.
                if (SubScheme1 .equals("")){
                    trnewSubScheme.setVisibility(View.GONE);
                }
                else{

                    trnewSubScheme.setVisibility(View.VISIBLE);
                }
                PIMEO = allrows.getString(26);
                EIMEO = allrows.getString(27);
                F_flag = allrows.getString(11);
                L_flag = allrows.getString(12);
                R_Flag = allrows.getString(13);
                c_flag = allrows.getString(14);
                T_Flag = allrows.getString(15);
                // A failed parse in columns 30, 31, 28 or 29 jumps to the catch, which skips the
                // radio reset and the text updates below.
                MetersBenf = Integer.parseInt(allrows.getString(30));
                DataM = Integer.parseInt(allrows.getString(31));
                uLat = Double.valueOf(allrows.getString(28));
                uLong = Double.valueOf(allrows.getString(29));

                ((RadioButton) findViewById(R.id.rbuy)).setChecked(true);
                // rbuy was just checked, which runs the radio listener and resets RecF to 0 for
                // the newly loaded beneficiary.
                txtSubSchemee.setPaintFlags(txtSubSchemee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txtSpouseNamee.setText(sSpouseName);
                txtSchemee.setText(Scheme1);
                txtSubSchemee.setText(SubScheme1);

               }
            allrows.close();
            mydb.close();

        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(),ex.getMessage().toString(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same field and view loading as showTableValues_Benf, keyed by Id, leaving BenfCodenew
     * unchanged.
     */
    public void showTableValues() {
        String SubScheme1,Scheme1,sSpouseName;
        try {
            mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE,
                    null);
            Cursor allrows = mydb.rawQuery("SELECT * FROM " + TABLE + " WHERE " + " Id='" + BenfCodenew + "'", null);
            if (allrows.moveToFirst()) {

                sSpouseName = ": " + allrows.getString(10);
                Scheme1 = allrows.getString(5) +" - " +allrows.getString(7);
                SubScheme1 = allrows.getString(6);
                if (SubScheme1 .equals("")){
                    trnewSubScheme.setVisibility(View.GONE);
                }
                else{

                    trnewSubScheme.setVisibility(View.VISIBLE);
                }
                PIMEO = allrows.getString(26);
                EIMEO = allrows.getString(27);
                F_flag = allrows.getString(11);
                L_flag = allrows.getString(12);
                R_Flag = allrows.getString(13);
                c_flag = allrows.getString(14);
                T_Flag = allrows.getString(15);
                MetersBenf = Integer.parseInt(allrows.getString(30));
                DataM = Integer.parseInt(allrows.getString(31));
                uLat = Double.valueOf(allrows.getString(28));
                uLong = Double.valueOf(allrows.getString(29));

                ((RadioButton) findViewById(R.id.rbuy)).setChecked(true);
                txtSubSchemee.setPaintFlags(txtSubSchemee.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txtSpouseNamee.setText(sSpouseName);
                txtSchemee.setText(Scheme1);
                txtSubSchemee.setText(SubScheme1);
               }
            allrows.close();
            mydb.close();

        }catch (Exception ex) {
            Toast.makeText(getApplicationContext(),ex.getMessage().toString(),Toast.LENGTH_LONG).show();
        }
    }
/**
 * Stores RemStage and sets the house text for stage 5 or for any other stage, then lays out the
 * sections. The placeholder hides Proceed and the photo table. Stages 1 to 4 whose row flag is "1"
 * show the photo table with an alert and hide Proceed. Anything else, including stage 5, shows
 * Proceed and hides the rest.
 */
public class MyOnItemStageSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> aa2, View view, int pos, long id) {
        String asd = ((SpinnerObject) SpStage.getSelectedItem()).getId();
        RemStage = Integer.parseInt(asd);
        if(asd.equals("5"))
        {
            txthousecmt.setText("\u0cb6\u0ccc\u0c9a\u0cbe\u0cb2\u0caf \u0caa\u0ca1\u0cc6\u0ca6\u0cbf\u0cb0\u0cc1\u0ca4\u0ccd\u0ca4\u0cbe\u0cb0\u0cc6\u0caf\u0cc7");
            tblRecRemarks.setVisibility(View.GONE);
        }else{
            txthousecmt.setText("\u0ca8\u0cbf\u0cd5\u0cb5\u0cc1 \u0cb6\u0cbf\u0cab\u0cbe\u0cb0\u0cb8\u0cc1 \u0cae\u0cbe\u0ca1\u0cc1\u0ca4\u0ccd\u0ca4\u0cbf\u0cb0\u0cbe");
        }
        // Choosing the placeholder clears the distance message, so an earlier result is not left
        // on screen.
        if (asd.equals("0")) {
            tbllProceed.setVisibility(View.GONE);
            tbllphoto.setVisibility(View.GONE);
            trProceed1.setVisibility(View.GONE);
            txtGeo2.setText("");
        }
        else if (asd.equals("1") && F_flag.equals("1")) {
            tbllphoto.setVisibility(View.VISIBLE);
            txtalerttmsg.setVisibility(View.VISIBLE);
            txtalerttmsg.setText("\u0c88\u0c97\u0cbe\u0c97\u0cb2\u0cc6\u0cd5 \u0c9b\u0cbe\u0caf\u0c9a\u0cbf\u0ca4\u0ccd\u0cb0 \u0cb8\u0cc6\u0cb0\u0cc6\u0cb9\u0cbf\u0ca1\u0cbf\u0caf\u0cb2\u0cbe\u0c97\u0cbf\u0ca6\u0ccd\u0ca6\u0cc1 (\u0c93\u0c95\u0cc6 \u0c86\u0c97\u0cbf\u0ca6\u0cc6)");
            btnFoundd.setVisibility(View.GONE);
            tbllProceed.setVisibility(View.GONE);
            trProceed1.setVisibility(View.GONE);
            txtGeo2.setText("");
        }
        else if (asd.equals("2") && L_flag.equals("1")) { //walls
            tbllphoto.setVisibility(View.VISIBLE);
            txtalerttmsg.setVisibility(View.VISIBLE);
            txtalerttmsg.setText("\u0c88\u0c97\u0cbe\u0c97\u0cb2\u0cc6\u0cd5 \u0c9b\u0cbe\u0caf\u0c9a\u0cbf\u0ca4\u0ccd\u0cb0 \u0cb8\u0cc6\u0cb0\u0cc6\u0cb9\u0cbf\u0ca1\u0cbf\u0caf\u0cb2\u0cbe\u0c97\u0cbf\u0ca6\u0ccd\u0ca6\u0cc1 (\u0c93\u0c95\u0cc6 \u0c86\u0c97\u0cbf\u0ca6\u0cc6)");
            tbllProceed.setVisibility(View.GONE);
            btnFoundd.setVisibility(View.GONE);
            trProceed1.setVisibility(View.GONE);
            txtGeo2.setText("");
        }
        else if (asd.equals("3") && R_Flag.equals("1")) {
            tbllphoto.setVisibility(View.VISIBLE);
            txtalerttmsg.setVisibility(View.VISIBLE);
            txtalerttmsg.setText("\u0c88\u0c97\u0cbe\u0c97\u0cb2\u0cc6\u0cd5 \u0c9b\u0cbe\u0caf\u0c9a\u0cbf\u0ca4\u0ccd\u0cb0 \u0cb8\u0cc6\u0cb0\u0cc6\u0cb9\u0cbf\u0ca1\u0cbf\u0caf\u0cb2\u0cbe\u0c97\u0cbf\u0ca6\u0ccd\u0ca6\u0cc1 (\u0c93\u0c95\u0cc6 \u0c86\u0c97\u0cbf\u0ca6\u0cc6)");
            tbllProceed.setVisibility(View.GONE);
            btnFoundd.setVisibility(View.GONE);
            trProceed1.setVisibility(View.GONE);
            txtGeo2.setText("");
        }
        else if (asd.equals("4") && c_flag.equals("1")) {
            tbllphoto.setVisibility(View.VISIBLE);
            txtalerttmsg.setVisibility(View.VISIBLE);
            tbllProceed.setVisibility(View.GONE);
            txtalerttmsg.setText("\u0c88\u0c97\u0cbe\u0c97\u0cb2\u0cc6\u0cd5 \u0c9b\u0cbe\u0caf\u0c9a\u0cbf\u0ca4\u0ccd\u0cb0 \u0cb8\u0cc6\u0cb0\u0cc6\u0cb9\u0cbf\u0ca1\u0cbf\u0caf\u0cb2\u0cbe\u0c97\u0cbf\u0ca6\u0ccd\u0ca6\u0cc1 (\u0c93\u0c95\u0cc6 \u0c86\u0c97\u0cbf\u0ca6\u0cc6)");
            btnFoundd.setVisibility(View.GONE);
            trProceed1.setVisibility(View.GONE);
            txtGeo2.setText("");
        }
        else {
            Log.d("test", "test");
            trProceed1.setVisibility(View.VISIBLE);
            btn_Proceed.setText("ಮುಂದುವರಿಸಿ");
            tbllProceed.setVisibility(View.VISIBLE);
            btnFoundd.setVisibility(View.GONE);
            txtalerttmsg.setText("");
            txtGeo2.setText("");
            txtalerttmsg.setVisibility(View.GONE);
            tblhouserec.setVisibility(View.GONE);
            tblRecRemarks.setVisibility(View.GONE);
            tblStblSave.setVisibility(View.GONE);
            tbllphoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
      // Do nothing.
    }
}
    /**
     * Fetches beneficiary rows off the main thread, then stores them in onPostExecute, which runs
     * on the main thread where the views and spinners can be updated.
     */
    class DownloadData extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            JParserAdv jParser = new JParserAdv();
             // Posts the shared map to url through JParserAdv.
             JSONObject json = jParser.makeHttpRequest(url, "POST", map);

            return json;
        }
        @Override
        protected void onPostExecute(JSONObject json) {

            super.onPostExecute(json);
            try {
                mydb = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);
                Log.d("U r in","dfdf");
                // Expects a "Data" array. A missing key in any element throws JSONException, which
                // stops the loop; rows inserted before it stay in the table.
                JSONArray posts = json.getJSONArray("Data");
                for(int i=0;i<posts.length();i++)
                {
                    ITEM_NAME item=new ITEM_NAME();
                    JSONObject jsono = posts.getJSONObject(i);

                    item.setSchemeName(jsono.getString("SchemeName"));
                    item.setSubschemeName(jsono.getString("SubSchemeName"));
                    item.setSeriesName(jsono.getString("SeriesName"));
                    item.setSpouseName(jsono.getString("SpouseName"));
                    item.setBenfCode(jsono.getString("BenfCode"));
                    item.setBenfName(jsono.getString("BenfName"));
                    item.setVillageName(jsono.getString("VillageName"));
                    item.setF_Flag(jsono.getInt("FFlag"));
                    item.setl_Flag(jsono.getInt("LFlag"));
                    item.setr_Flag(jsono.getInt("RFlag"));
                    item.setc_Flag(jsono.getInt("CFlag"));
                    item.sett_Flag(jsono.getInt("TFlag"));
                    item.setPDIMEI(jsono.getString("PIMEI"));
                    item.setEOIMEI(jsono.getString("EIMEI"));
                    item.setuLat(jsono.getDouble("ULat"));
                    item.setuLong(jsono.getDouble("ULong"));
                    item.setbenfmeters(jsono.getInt("BenfMeters"));
                    item.setmeterdata(jsono.getInt("Datam"));
                    // A second handle checks for an existing row with the same district and
                    // BenfCode, so downloading the same area again inserts nothing new.
                    mydb1 = openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null);

                    Cursor allrows = mydb1.rawQuery("SELECT * FROM " + TABLE + " where DistrictCode=?" +" and BenfCode=?",
                            new String[]{String.valueOf(dist), jsono.getString("BenfCode")});
                   DataCount = allrows.getCount();
                    allrows.close();
                    mydb1.close();

                    // New rows take dist, talk and Gp from the current selection rather than from
                    // the server. They start with FFlag "0" and record this device's id as vIMEI.
                    if (DataCount == 0) {
                        // values come from the server, so they are bound rather than concatenated
                        mydb.execSQL("INSERT INTO " + TABLE
                                + "(DistrictCode,TalukCode,GPCode,VillageName,Scheme,Subscheme,SeriesYear,BenfCode,BenfName_Eng,SpouseName_Eng,FFlag,vIMEI,PIMEI,EIMEI,F_Flag,L_Flag,R_Flag,C_Flag,T_Flag,uLat,uLong,BenfMeters,DataM) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                                new Object[]{
                                        String.valueOf(dist),
                                        String.valueOf(talk),
                                        String.valueOf(Gp),
                                        String.valueOf(item.getVillageName()),
                                        String.valueOf(item.getSchemeName()),
                                        String.valueOf(item.getSubschemeName()),
                                        String.valueOf(item.getSeriesName()),
                                        String.valueOf(item.getBenfCode()),
                                        String.valueOf(item.getBenfName()),
                                        String.valueOf(item.getSpouseName()),
                                        "0",
                                        String.valueOf(device_id),
                                        String.valueOf(item.getPDIMEI()),
                                        String.valueOf(item.getEOIMEI()),
                                        String.valueOf(item.getF_Flag()),
                                        String.valueOf(item.getl_Flag()),
                                        String.valueOf(item.getr_Flag()),
                                        String.valueOf(item.getc_Flag()),
                                        String.valueOf(item.gett_Flag()),
                                        String.valueOf(item.getuLat()),
                                        String.valueOf(item.getuLong()),
                                        String.valueOf(item.getbenfMeters()),
                                        String.valueOf(item.getMetersdata())});
                    }
                }
                // Refreshes the village spinner so newly stored villages appear.
                GetDataVillage();
                mydb.close();
            } catch (JSONException e) {
                Log.d("s",e.getMessage());
                mydb.close();
                Toast.makeText(getApplicationContext(), "Error encountered.", Toast.LENGTH_LONG).show();
            }
        }

    }
    /**
     * Returns true, with a toast, when mobile or Wi-Fi is connected or connecting; otherwise
     * returns false. The second branch only adds a toast when either type reports DISCONNECTED.
     */
    public final boolean isInternetOn() {
        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Check for network connections

        if (JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED
                || JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING
                || JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING
                || JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
            Toast.makeText(this, " Connected ", Toast.LENGTH_LONG).show();
            return true;

        } else if (JParserAdv.state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED
                || JParserAdv.state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
            Toast.makeText(this, " Check Your Internet connection ", Toast.LENGTH_LONG).show();
            return false;
        }
        return false;
    }
    /**
     * Static, so it can be given any context. FLAG_ACTIVITY_NEW_TASK lets startActivity work when
     * that context is not an Activity.
     */
    public static void showNetDisabledAlertToUser(final Context context) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,
                AlertDialog.THEME_TRADITIONAL);

        alertDialogBuilder
                .setMessage("Would you like to enable it?")
                .setTitle("No Internet Connection")
                .setPositiveButton(" Enable Internet ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent dialogIntent = new Intent(
                                        Settings.ACTION_SETTINGS);
                                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(dialogIntent);

                            }
                        });
        alertDialogBuilder.setNegativeButton(" Cancel ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Feeds the static FLat and flong that Proceed, getOnClickDoSomething and getImageUri read.
     * Until the first callback both stay 0.0.
     */
    private class MyLocationListener implements LocationListener {
        public void onLocationChanged(Location location) {
            FLat = location.getLatitude();
            flong = location.getLongitude();

        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
            Toast.makeText(SecondActivity.this, "Provider enabled by the user. GPS turned on",
                    Toast.LENGTH_LONG).show();
        }

        public void onProviderDisabled(String provider) {
            Toast.makeText(SecondActivity.this, "Provider disabled by the user. GPS turned off",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checked in onCreate before GPS updates are registered.
     */
    private boolean hasPermissions() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasPermissions_Camera(){
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE_FOR_LOC);
    }
    private void requestPermission_Camera() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_FOR_Camera);
    }
    /**
     * A location grant registers GPS updates here, since onCreate skipped them. A denial that
     * warrants a rationale brings up a dialog that asks again. The camera case follows the same
     * pattern, with no further action on grant.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_FOR_LOC:
                if (grantResults.length > 0) {
                    boolean locationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (locationAccepted) {
                        Toast.makeText(this, "Permission granted Location ",
                                Toast.LENGTH_LONG).show();
                        this.locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
                        this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MINIMUM_TIME_BETWEEN_UPDATES,MINIMUM_DISTANCE_CHANGE_FOR_UPDATES,new MyLocationListener());

                    } else {
                        Toast.makeText(this, "Permission Denied to access location ",
                                Toast.LENGTH_LONG).show();
                        // The rationale check exists only from API 23 (M), so older versions just
                        // keep the denial toast.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                            PERMISSION_REQUEST_CODE_FOR_LOC);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }
                break;
            case PERMISSION_REQUEST_CODE_FOR_Camera:
                if (grantResults.length > 0) {
                    boolean camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (camera) {
                        Toast.makeText(this, "Permission granted camera ", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Permission Denied to access location ",
                                Toast.LENGTH_LONG).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                            PERMISSION_REQUEST_CODE_FOR_Camera);
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
                break;
            // This request code is the one used by the dialog below, which asks for phone state,
            // write storage and read storage in that order. Those are the grantResults indexes 0,
            // 1 and 2 read here.
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean IMEI = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean storage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean write = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    if (IMEI && storage && write) {
                        Toast.makeText(this, "Permission granted IMEI ", Toast.LENGTH_LONG).show();
                        TelephonyManager tm =
                                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        // With all three granted, device_id from the launching intent is replaced
                        // by the telephony device id, which then feeds EnableTablePhoto and
                        // downloads.
                        device_id = tm.getDeviceId();
                            } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }
}
