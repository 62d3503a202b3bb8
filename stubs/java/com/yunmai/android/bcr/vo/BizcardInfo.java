/*
 * Stand-in for the card-recognition engine's BizcardInfo (com.yunmai.android.bcr.vo): the engine is
 * not served by any registry. Only the members the app reads.
 */
package com.yunmai.android.bcr.vo;

import java.util.ArrayList;

/**
 * A card's recognised fields, one list per kind of field (a card may carry several of each), with
 * the picture they were read from and the picture's rotation in degrees.
 */
public class BizcardInfo {

    private String path;
    private int angle;
    private final ArrayList<ResultRectInfo> name = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> lName = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> fName = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> company = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> department = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> designation = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> title = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> email = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> web = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> tel = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> telh = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> mobile = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> postcode = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> fax = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> country = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> province = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> city = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> street = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> building = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> addno = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> address = new ArrayList<ResultRectInfo>();
    private final ArrayList<ResultRectInfo> memo = new ArrayList<ResultRectInfo>();

    public String getPath() {
        return path;
    }

    public int getAngle() {
        return angle;
    }

    public ArrayList<ResultRectInfo> getName() {
        return name;
    }

    public ArrayList<ResultRectInfo> getLName() {
        return lName;
    }

    public ArrayList<ResultRectInfo> getFName() {
        return fName;
    }

    public ArrayList<ResultRectInfo> getCompany() {
        return company;
    }

    public ArrayList<ResultRectInfo> getDepartment() {
        return department;
    }

    public ArrayList<ResultRectInfo> getDesignation() {
        return designation;
    }

    public ArrayList<ResultRectInfo> getTitle() {
        return title;
    }

    public ArrayList<ResultRectInfo> getEmail() {
        return email;
    }

    public ArrayList<ResultRectInfo> getWeb() {
        return web;
    }

    public ArrayList<ResultRectInfo> getTel() {
        return tel;
    }

    public ArrayList<ResultRectInfo> getTelh() {
        return telh;
    }

    public ArrayList<ResultRectInfo> getMobile() {
        return mobile;
    }

    public ArrayList<ResultRectInfo> getPostcode() {
        return postcode;
    }

    public ArrayList<ResultRectInfo> getFax() {
        return fax;
    }

    public ArrayList<ResultRectInfo> getCountry() {
        return country;
    }

    public ArrayList<ResultRectInfo> getProvince() {
        return province;
    }

    public ArrayList<ResultRectInfo> getCity() {
        return city;
    }

    public ArrayList<ResultRectInfo> getStreet() {
        return street;
    }

    public ArrayList<ResultRectInfo> getBuilding() {
        return building;
    }

    public ArrayList<ResultRectInfo> getAddno() {
        return addno;
    }

    public ArrayList<ResultRectInfo> getAddress() {
        return address;
    }

    public ArrayList<ResultRectInfo> getMemo() {
        return memo;
    }
}
