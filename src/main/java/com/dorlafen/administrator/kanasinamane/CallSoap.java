/*
 * Sends collected strings to a remote SOAP 1.1 web service through ksoap2, with one method per
 * remote operation. Each method packs its string arguments into named request properties, posts
 * the envelope over HTTP, and turns either the reply or any exception into text. That text is
 * returned and also stored in the static rslt field of the activity tied to that operation. The
 * HTTP call blocks, which is why Caller and Callervacant run these methods on their own threads.
 */
package com.dorlafen.administrator.kanasinamane;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Uploads collected data to the SOAP upload service.
 */
public class CallSoap {

    SQLiteDatabase mydb;
    private static String TABLE="Physical_TABLE";
    private static String  DBNAME="/sdcard/RGRHCL/Database/Physicalprogress.db";

    /**
     * The action, operation name and namespace together select the remote method; the action is
     * the namespace followed by the operation name, so the three must change together.
     */
    public final String SOAP_ACTION = "http://tempuri.org/UploadNewDataNewData_Mobile";
    public final String OPERATION_NAME = "UploadNewDataNewData_Mobile";
    public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    public final String SOAP_ADDRESS = "http://203.0.113.10:9601/kanas_upload/fileuploader.asmx";

    /**
     * Builds a request with two string properties, O1 and DataReceived, and returns the service's
     * reply as text. On any failure, the returned text is the exception's toString() and not a
     * reply.
     */
    public String insert(String O1, String DataReceived, String BenfCode ){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

        // Property names are the parameter names the service reads, so they must match its method
        // signature exactly; properties are sent in the order they are added.
        PropertyInfo oPI = new PropertyInfo();
        oPI.setName("O1");
        oPI.setValue(O1);
        oPI.setType(String.class);
        request.addProperty(oPI);

        PropertyInfo oPI1 = new PropertyInfo();
        oPI1.setName("DataReceived");
        oPI1.setValue(DataReceived);
        oPI1.setType(String.class);
        request.addProperty(oPI1);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // Makes ksoap2 encode parameters the way ASP.NET services expect, namespace-qualified and
        // without type attributes.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);

        Object response;
        try {

            // Blocks until the HTTP exchange ends; on Android's main thread this throws
            // NetworkOnMainThreadException, which the catch below turns into the result text.
            httpTransport.call(SOAP_ACTION, envelope);
            response = envelope.getResponse();
        } catch (Exception _exp) {
            // Network errors, SOAP faults and parse errors all end up here, so the caller gets a
            // message string in the same channel as a real reply.
            response = _exp.toString();
        }
        // Published through a static field so the activity can read it after the thread finishes;
        // each call overwrites it, so only the latest result is kept.
        ThirdActivity.rslt=response.toString();
        Log.d(response.toString(),"Data");
        return response.toString();
    }

    public final String SOAP_ACTION_Vacant = "http://tempuri.org/UploadNewDataNewData_Vacant";
    public final String OPERATION_NAME_Vacant = "UploadNewDataNewData_Vacant";
    public final String WSDL_TARGET_NAMESPACE_Vacant = "http://tempuri.org/";
    public final String SOAP_ADDRESS_Vacant = "http://203.0.113.10:9601/kanas_upload/fileuploader.asmx";


    /**
     * Follows the same flow as insert, but for the vacant operation: four positional strings O1 to
     * O4 are sent before DataReceived, and the result goes to ThirdActivityVacant.rslt.
     */
    public String insert_vacant(String O1, String O2, String O3, String O4,  String DataReceived, String BenfCode ){

        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME_Vacant);

        PropertyInfo oPI = new PropertyInfo();
        oPI.setName("O1");
        oPI.setValue(O1);
        oPI.setType(String.class);
        request.addProperty(oPI);

        PropertyInfo oPI1 = new PropertyInfo();
        oPI1.setName("O2");
        oPI1.setValue(O2);
        oPI1.setType(String.class);
        request.addProperty(oPI1);

        PropertyInfo oPI2 = new PropertyInfo();
        oPI2.setName("O3");
        oPI2.setValue(O3);
        oPI2.setType(String.class);
        request.addProperty(oPI2);

        PropertyInfo oPI3 = new PropertyInfo();
        oPI3.setName("O4");
        oPI3.setValue(O4);
        oPI3.setType(String.class);
        request.addProperty(oPI3);


        PropertyInfo oPI4 = new PropertyInfo();
        oPI4.setName("DataReceived");
        oPI4.setValue(DataReceived);
        oPI4.setType(String.class);
        request.addProperty(oPI4);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS_Vacant);

        Object response;
        try {

            httpTransport.call(SOAP_ACTION_Vacant, envelope);
            response = envelope.getResponse();
        } catch (Exception _exp) {
            response = _exp.toString();
        }
        ThirdActivityVacant.rslt=response.toString();
        Log.d(response.toString(),"Data");
        return response.toString();
    }
}
