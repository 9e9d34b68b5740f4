/*
 * Downloads the info-session list for one term and turns the JSON into InfoSession objects. load
 * must run first: it fetches the text through UrlFetcher, parses it and keeps the result, which
 * getSessions and getTodaySessions then read. Parsing walks the data array and reads each field by
 * the key constants on InfoSession and InfoSessionLocation. A missing or unconvertible field
 * aborts the whole parse with a JSONException.
 */
package com.altetra.uwis.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.altetra.uwis.model.InfoSession;
import com.altetra.uwis.model.InfoSessionLocation;

public class InfoSessionLoader {
    /**
     * Null until load succeeds, and replaced by each later successful load.
     */
    private ArrayList<InfoSession> sessions;
    private String url;
    private ArrayList<InfoSession> todaySessions;

    public InfoSessionLoader (int termCode) {
        // The term code is placed in the path, and the base address comes from UrlFetcher.apiRoot.
        this.url = UrlFetcher.apiRoot() + "/terms/" + termCode + "/infosessions.json?key=YOUR_API_KEY";
    }

    public InfoSessionLocation parseLocation (JSONObject object) throws JSONException {
        // Every field is required: getString and getDouble throw JSONException when a key is
        // absent or its value cannot be converted.
        String code = object.getString(InfoSessionLocation.CODE_KEY);
        String name = object.getString(InfoSessionLocation.NAME_KEY);
        String room = object.getString(InfoSessionLocation.ROOM_KEY);
        double latitude = object.getDouble(InfoSessionLocation.LATITUDE_KEY);
        double longitude = object.getDouble(InfoSessionLocation.LONGITUDE_KEY);
        String mapUrl = object.getString(InfoSessionLocation.MAPURL_KEY);

        return new InfoSessionLocation(code, name, room, latitude, longitude, mapUrl);
    }

    public ArrayList<InfoSession> getSessions(){
        return sessions;
    }

    public ArrayList<InfoSession> parseSessions(String jsonResponse) throws JSONException {
        // This local list shadows the field; only load stores the result.
        ArrayList<InfoSession> sessions = new ArrayList<InfoSession>();
        JSONObject responseObject = new JSONObject(jsonResponse);
        JSONArray sessionArray = responseObject.getJSONArray("data");

        // An empty data array yields an empty list rather than null.
        if (sessionArray.length() > 0) {
            for (int i = 0; i < sessionArray.length(); i++) {
                JSONObject sessionObject = sessionArray.getJSONObject(i);

                int id = sessionObject.getInt(InfoSession.ID_KEY);

                String employer = sessionObject.getString(InfoSession.EMPLOYER_KEY);

                String date = sessionObject.getString(InfoSession.DATE_KEY);

                String day = sessionObject.getString(InfoSession.DAY_KEY);

                String startTime = sessionObject.getString(InfoSession.STARTTIME_KEY);

                String endTime = sessionObject.getString(InfoSession.ENDTIME_KEY);

                String description = sessionObject.getString(InfoSession.DESCRIPTION_KEY);

                String website = sessionObject.getString(InfoSession.WEBSITE_KEY);

                String link = sessionObject.getString(InfoSession.LINK_KEY);

                ArrayList<String> audience = parseAudience(sessionObject.getJSONArray(InfoSession.AUDIENCE_KEY));

                InfoSessionLocation building = parseLocation(sessionObject.getJSONObject(InfoSession.BUILDING_KEY));


                // The constructor derives the date key, so a malformed date string throws here and
                // ends the whole parse.
                InfoSession session = new InfoSession(id, employer, date, day, startTime, endTime,
                        description, website, link, audience, building);
                sessions.add(session);
            }
        }
        return sessions;
    }

    public ArrayList<String> parseAudience(JSONArray array) throws JSONException {
        ArrayList<String> audiences = new ArrayList<String>();
        // Keeps the array order, and an empty array gives an empty list.
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                String audience = array.getString(i);
                audiences.add(audience);
            }
        }
        return audiences;
    }

    public ArrayList<InfoSession> getTodaySessions() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to get the usual month number.
        int month = today.get(Calendar.MONTH) + 1;
        int day = today.get(Calendar.DAY_OF_MONTH);

        todaySessions = new ArrayList<InfoSession>();

        // Builds yyyy-MM-dd with a zero-padded month and day, the same form as the session date
        // strings; month 3 and day 5 become -03-05.
        String todayKey = year + "-" +
                (month < 10 ? "0" + month : month) + "-" +
                (day < 10 ? "0" + day : day);

        // Reads the field set by load, so this must follow a successful load.
        for (int i = 0; i < sessions.size(); i ++){
            InfoSession session = sessions.get(i);
            if(session.getDate().equals(todayKey)) {
                todaySessions.add(session);
            }
        }
        // Returns null instead of an empty list when no session falls on today.
        return (todaySessions.size() > 0) ? todaySessions : null;
    }

    public void load() throws IOException, JSONException {
        String response = UrlFetcher.download(this.url);
        // If the download or the parse throws, the assignment is skipped and the earlier sessions
        // value stays.
        sessions = this.parseSessions(response);
    }
}
