/*
 * Holds one session's details as read from the API and, in the constructor, derives a numeric date
 * key used to order sessions and compare them with today. The *_KEY constants name the JSON fields
 * that InfoSessionLoader reads. The class is Serializable so instances can travel in intents and
 * bundles. getSummary joins day, formatted date and time range into one display line, and equals
 * identifies a session by id, date and employer.
 */
package com.altetra.uwis.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Model class for basic info session object.
 * <p>
 * It contains basic information such as employer name, date, location, time
 * and other relevant information.
 * </p>
 */
public class InfoSession implements Serializable {
    private int id;
    private String employer;
    private String date;
    private String day;
    private String startTime;
    private String endTime;
    private String description;
    private String website;
    private String link;
    private ArrayList<String> audience;
    private InfoSessionLocation building;
    /**
     * The date's yyyyMMdd digits as an int, so a larger key means a later day.
     */
    private int dateKey;

    public static final String ID_KEY = "id";
    public static final String EMPLOYER_KEY = "employer";
    public static final String DATE_KEY = "date";
    public static final String DAY_KEY = "day";
    public static final String STARTTIME_KEY = "start_time";
    public static final String ENDTIME_KEY = "end_time";
    public static final String DESCRIPTION_KEY = "description";
    public static final String WEBSITE_KEY = "website";
    public static final String AUDIENCE_KEY = "audience";
    public static final String LINK_KEY = "link";
    public static final String BUILDING_KEY = "building";

    public InfoSession (int id, String employer, String date, String day, String startTime, String endTime,
                        String description, String website, String link, ArrayList<String> audience, InfoSessionLocation location) {
        this.id = id;
        this.employer = employer;
        this.date = date;
        this.day = day;
        this.startTime = startTime;
        this.endTime = endTime;
        this.description = description;
        this.website = website;
        this.link = link;
        this.audience = audience;
        this.building = location;
        // Requires a date in yyyy-MM-dd form at least ten characters long. A shorter string throws
        // StringIndexOutOfBoundsException and non-digit parts throw NumberFormatException. Month
        // 03 and day 05 give the four year digits followed by 0305.
        this.dateKey = Integer.valueOf(this.date.substring(0,4) +
                        this.date.substring(5,7) + this.date.substring(8,10));
    }

    public int getId() {
        return this.id;
    }

    public String formatDate(String date) {
        // Rewrites yyyy-MM-dd as year, month abbreviation and day, so month 03 and day 05 give the
        // year followed by " Mar 05".
        StringBuilder sb = new StringBuilder(date.substring(0,4));

        switch (date.substring(5, 7)) {
            case "01":
                sb.append(" Jan");
                break;
            case "02":
                sb.append(" Feb");
                break;
            case "03":
                sb.append(" Mar");
                break;
            case "04":
                sb.append(" Apr");
                break;
            case "05":
                sb.append(" May");
                break;
            case "06":
                sb.append(" Jun");
                break;
            case "07":
                sb.append(" Jul");
                break;
            case "08":
                sb.append(" Aug");
                break;
            case "09":
                sb.append(" Sep");
                break;
            case "10":
                sb.append(" Oct");
                break;
            case "11":
                sb.append(" Nov");
                break;
            case "12":
                sb.append(" Dec");
                break;

        }
        // A month outside 01 to 12 matches no case and adds nothing, so the day follows the year
        // directly.
        sb.append(" " + date.substring(8, 10));
        return  sb.toString();
    }

    public String getEmployer() {
        return this.employer;
    }

    public String getDate() {
        return this.date;
    }

    public String getDay() {
        return this.day;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getDescription() {
        return this.description;
    }

    @Override
    public boolean equals(Object obj) {
        // Two sessions are equal when id, date string and employer all match, whatever their other
        // fields hold.
        InfoSession session = (InfoSession) obj;
        return this.getId() == session.getId() &&
                this.getDate().equals(session.getDate()) &&
                this.getEmployer().equals(session.getEmployer());
    }

    public InfoSessionLocation getBuilding(){
        return this.building;
    }

    public int getDateKey() {
        return this.dateKey;
    }

    public String getSummary() {
        // Produces day, formatted date, then start-end, using the stored strings unchanged.
        return this.getDay() + ", " + formatDate(this.getDate()) +
                ", " +this.getStartTime() + "-" + this.getEndTime();
    }

    public String getAudienceText() {
        // Gets string representation of audience
        Iterator<String> iterator = this.audience.iterator();
        String text = "";
        while (iterator.hasNext()) {
            // Each entry is followed by a newline, including the last one, and an empty audience
            // list gives an empty string.
            text += iterator.next() + "\n";
        }
        return text;
    }
}
