/*
 * Request data for creating or updating a family. The constructor fixes name, coordinates, address
 * and room names, and only forComplete can be changed afterwards.
 */
package com.calverex.smart.family.domainapi.bean;

import java.util.List;

/**
 * What a create or update of a family sends: name, place and the names of its rooms.
 */
public class CreateFamilyRequestBean {
    private String familyName;
    private double lon;
    private double lat;
    private String address;
    private List<String> rooms;
    /** Set when the update completes a family that was created without its details. */
    private boolean forComplete;

    /**
     * forComplete starts false here. A caller completing an existing family must call
     * setForComplete(true) after construction. The rooms list is stored as given, without a copy.
     */
    public CreateFamilyRequestBean(String familyName, double lon, double lat, String address, List<String> rooms) {
        this.familyName = familyName;
        this.lon = lon;
        this.lat = lat;
        this.address = address;
        this.rooms = rooms;
    }

    public String getFamilyName() {
        return familyName;
    }

    public double getLon() {
        return lon;
    }

    public double getLat() {
        return lat;
    }

    public String getAddress() {
        return address;
    }

    public List<String> getRooms() {
        return rooms;
    }

    public boolean isForComplete() {
        return forComplete;
    }

    public void setForComplete(boolean forComplete) {
        this.forComplete = forComplete;
    }
}
