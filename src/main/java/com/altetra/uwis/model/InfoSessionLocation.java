package com.altetra.uwis.model;

import java.io.Serializable;

/**
 * Class that represents the location/building of an information session.
 */
public class InfoSessionLocation implements Serializable {
    private String code;
    private String name;
    private String room;
    private double latitude;
    private double longitude;
    private String mapUrl;

    /** JSON key for the code value. */
    public static final String CODE_KEY = "code";
    /** JSON key for the name value. */
    public static final String NAME_KEY = "name";
    /** JSON key for the room value. */
    public static final String ROOM_KEY = "room";
    /** JSON key for the latitude value. */
    public static final String LATITUDE_KEY = "latitude";
    /** JSON key for the longitude value. */
    public static final String LONGITUDE_KEY = "longitude";
    /** JSON key for the mapUrl value. */
    public static final String MAPURL_KEY = "map_url";

    /**
     * Values are stored exactly as given; coordinates are not range-checked.
     */
    public InfoSessionLocation(String code, String name, String room, double latitude, double longitude, String mapUrl) {
        this.code = code;
        this.name = name;
        this.room = room;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mapUrl = mapUrl;
    }

    public String getName() {
        return this.name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
