/*
 * Holds one serializable record with text fields (names, codes, two device identifiers), five int
 * flags, two meter counts and a location. Every method is a plain getter or setter over a single
 * field with no checks, so unset fields stay null or zero.
 */
package com.dorlafen.administrator.kanasinamane;

import java.io.Serializable;

public class ITEM_NAME implements Serializable {
    String SeriesName,PDIMEI,EOIMEI,BenfCode, VillageName, SchemeName, BenfName,SubschemeName,SpouseName;
    /**
     * The flags are unchecked ints. Their accessors use lower-case l, r, c and t in the method
     * names (getl_Flag, setl_Flag and so on), while the fields are L_Flag, R_Flag, C_Flag and
     * T_flag, so search by accessor name.
     */
    int L_Flag;
    int C_Flag;
    int R_Flag;
    int T_flag;
    int F_Flag;
    /**
     * Reached through setbenfmeters/getbenfMeters and setmeterdata/getMetersdata; these method
     * names do not follow the field names Benfmeters and datam.
     */
    int Benfmeters;
    int datam;
    /**
     * Boxed Doubles, so a location that was never set reads as null and not 0.0. Unboxing
     * getuLat() into a double before it is set throws NullPointerException.
     */
    Double uLat,uLong;

    public void setbenfmeters(int metersb) {
        this.Benfmeters = metersb;
    }
    public  int getbenfMeters(){
        return Benfmeters;
    }
    public void setmeterdata(int metersdata) {
        this.datam = metersdata;
    }
    public  int getMetersdata(){
        return datam;
    }

    public void setuLat(Double uLatt){
        uLat = uLatt;
    }
    public void setuLong(Double uLongg){
        uLong = uLongg;

    }
    public Double getuLat(){
        return uLat;
    }
    public Double getuLong(){
        return uLong;
    }
   public String getSchemeName(){
        return SchemeName;
   }
    public int getF_Flag(){
        return F_Flag;
    }
    public int getl_Flag(){
        return L_Flag;
    }
    public int getr_Flag(){
        return R_Flag;
    }
    public int getc_Flag(){
        return C_Flag;
    }
    public int gett_Flag(){
        return T_flag;
    }
    public void setF_Flag(int F_Flag) {
        this.F_Flag = F_Flag;
    }
    public void setl_Flag(int l_Flag) {
        this.L_Flag = l_Flag;
    }
    public void setr_Flag(int R_Flag) {
        this.R_Flag = R_Flag;
    }
    public void setc_Flag(int C_Flag) {
        this.C_Flag = C_Flag;
    }
    public void sett_Flag(int T_Flag) {
        this.T_flag = T_Flag;
    }

    public String getPDIMEI(){
        return  PDIMEI;
    }
    public String getEOIMEI(){
        return EOIMEI;
    }
    public void setPDIMEI(String PDIMEI) {
        this.PDIMEI = PDIMEI;
    }
    public void setEOIMEI(String EOIMEI) {
        this.EOIMEI = EOIMEI;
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
