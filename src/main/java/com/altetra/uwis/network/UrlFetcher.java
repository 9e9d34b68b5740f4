package com.altetra.uwis.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Data operation class to download information from given url.
 */
public class UrlFetcher {
    /**
     * Base address of the info-session API; the system property "uwis.api" points it elsewhere.
     */
    static String apiRoot() {
        return System.getProperty("uwis.api", "https://api.uwaterloo.ca/v2");
    }

    /**
     * Downloads plain text content of the given URL.
     * @param url  URL of the resource to be downloaded
     * @return  content of the downloaded resource as plain text
     * @throws IOException  cannot read data from given url or the response code is not 200
     */
    public static String download(String url) throws IOException {
        // The status check must run first: a response body is only read for 200, and any other
        // code, including other 2xx codes, throws an IOException carrying the server's status
        // message.
        URL requestUrl = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();
        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            // No charset is given, so the body is decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators and nothing is appended between lines, so
            // multi-line content comes back joined into one line.
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                reader.close();
                urlConnection.disconnect();
            }
            return sb.toString();
        } else {
            String message = urlConnection.getResponseMessage();
            urlConnection.disconnect();
            throw new IOException(message);
        }
    }
}
