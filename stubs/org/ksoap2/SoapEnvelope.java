package org.ksoap2;

/**
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is served by no registry here): the SOAP version
 * constant and the envelope namespace. Only SOAP 1.1 is written.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
