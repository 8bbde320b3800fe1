/*
 * Holds one serializable record with the same names, codes, device identifiers and location as
 * ITEM_NAME, plus Mobile and Aadhar strings. It keeps only F_Flag and has no meter counts. Each
 * method reads or writes one field with no validation.
 */
package com.dorlafen.administrator.kanasinamane;

import java.io.Serializable;

public class ITEM_Vacant implements Serializable {
    String SeriesName, PDIMEI, EOIMEI, BenfCode, VillageName, SchemeName, BenfName, SubschemeName, SpouseName;
    /**
     * Stored as strings, so leading zeros are kept. Nothing checks their length or format.
     */
    String Mobile, Aadhar;
    /**
     * Null until set; unboxing an unset value throws NullPointerException.
     */
    Double uLat, uLong;
    /**
     * Stays 0 until setF_Flag is called, so 0 cannot be told apart from never set.
     */
    int F_Flag ;

    public void setuLat(Double uLatt) {
        uLat = uLatt;
    }

    public void setuLong(Double uLongg) {
        uLong = uLongg;

    }

    public Double getuLat() {
        return uLat;
    }

    public Double getuLong() {
        return uLong;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getAadhar() {
        return Aadhar;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public void setAadhar(String aadhar) {
        this.Aadhar = aadhar;
    }

    public int getF_Flag() {
        return F_Flag;
    }

    public void setF_Flag(int F_Flag) {
        this.F_Flag = F_Flag;
    }

    public String getPDIMEI() {
        return PDIMEI;
    }

    public String getEOIMEI() {
        return EOIMEI;
    }

    public void setPDIMEI(String PDIMEI) {
        this.PDIMEI = PDIMEI;
    }

    public void setEOIMEI(String EOIMEI) {
        this.EOIMEI = EOIMEI;
    }

    public String getSchemeName() {
        return SchemeName;
    }

    public void setSchemeName(String schemeName) {
        SchemeName = schemeName;
    }

    public String getSubschemeName() {
        return SubschemeName;
    }

    public void setSubschemeName(String subschemeName) {
        SubschemeName = subschemeName;
    }

    public String getSeriesName() {
        return SeriesName;
    }

    public void setSeriesName(String seriesName) {
        SeriesName = seriesName;
    }

    public String getVillageName() {
        return VillageName;
    }

    public void setVillageName(String villageName) {
        VillageName = villageName;
    }

    public String getBenfCode() {
        return BenfCode;
    }

    public void setBenfCode(String benfCode) {
        BenfCode = benfCode;
    }

    public String getBenfName() {
        return BenfName;
    }

    public void setBenfName(String benfName) {
        BenfName = benfName;
    }

    public String getSpouseName() {
        return SpouseName;
    }

    public void setSpouseName(String spouseName) {
        SpouseName = spouseName;
    }
}
