package com.fendanex.administrator.kanasinamane;

/**
 * District is a bean class for District
 * Its contains District, Taluk and GP ids and names
 */

public class District {
    /**
     * Store district name in District
     */
    public String district_name="";
    /**
     * Taluk and GP names also start as empty strings, so the getters return "" rather than null
     * until a setter assigns otherwise.
     */
    public String taluk_name="";
    public String gp_name="";


    /**
     * Store district's, taluk's and GP's ids in District
     */
    public int district_id,taluk_id,gp_id;

    /**
     * Empty constructor
     */
    public District() {
    }

    /**
     * Constructor for District
     */
    public District(int id, String name) {
        // Only the district fields are set; taluk and GP ids stay 0 and their names stay empty.
        this.district_id = id;
        this.district_name = name;
    }

    /**
     * Used to get district id
     *
     * @return district's id
     */
    public int getDistrict_id() {
        return district_id;
    }

    /**
     * Used to set District_id
     */
    public void setDistrictID(int scr) {
        this.district_id = scr;
    }

    /**
     * Used to get Taluk id
     *
     * @return taluk's id
     */
    public int getTaluk_id() {
        return taluk_id;
    }

    /**
     * Used to set Taluk id
     */
    public void setTalukID(int id) {
        this.taluk_id = id;
    }

    /**
     * Used to get GP id
     *
     * @return GP's id
     */
    public int getGP_id() {
        return gp_id;
    }

    /**
     * Used to set GP id
     */
    public void setGP_id(int id) {
        this.gp_id = id;
    }



    /**
     * Used to get District name
     *
     * @return district name
     */
    public String getDistName() {
        return district_name;
    }

    /**
     * Used to set District name
     */
    public void setDistrict_name(String scr) {
        this.district_name = scr;
    }

    /**
     * Used to get Taluk name
     *
     * @return Taluk name
     */
    public String getTalukName() {
        return taluk_name;
    }

    /**
     * Used to set Taluk name
     */
    public void setTaluk_name(String scr) {
        this.taluk_name = scr;
    }

    /**
     * Used to get GP name
     *
     * @return GP name
     */
    public String getGPName() {
        return gp_name;
    }

    /**
     * Used to set GP name
     */
    public void setGP_name(String scr) {
        this.gp_name = scr;
    }
}
