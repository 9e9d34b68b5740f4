/*
 * Fetches the term list and reads the previous, current and next term codes from its data object
 * into a TermIds. load downloads the text through UrlFetcher and hands it to parseTerms.
 */
package com.altetra.uwis.network;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.altetra.uwis.model.TermIds;

public class TermLoader{
    private String url;

    public TermLoader() {
        this.url
             = UrlFetcher.apiRoot() + "/terms/list.json?key=YOUR_API_KEY";
    }

    public TermIds load() throws IOException, JSONException {
        String response = UrlFetcher.download(this.url);
        return this.parseTerms(response);
    }

    public TermIds parseTerms(String jsonResponse) throws JSONException{
        JSONObject respObj = new JSONObject(jsonResponse);
        // The three term codes sit under data. A missing key or a non-integer value throws
        // JSONException.
        respObj = respObj.getJSONObject("data");
        int termPrevious = respObj.getInt("previous_term");
        int termCurrent = respObj.getInt("current_term");
        int termNext = respObj.getInt("next_term");
        return new TermIds(termPrevious, termCurrent, termNext);
    }
}
