/*
 * Builds session JSON in the API's field layout. file writes the given sessions as one JSON array
 * to a temporary file that is deleted when the JVM exits. session parses one object back through
 * InfoSessionLoader, so tests compare against exactly what the app produces.
 */
package com.altetra.uwis;

import com.altetra.uwis.model.InfoSession;
import com.altetra.uwis.network.InfoSessionLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sessions of the tests' own making: as the API's JSON, as a data file for the stand-in, and as
 * the app parses them.
 */
class Fixtures {
    /**
     * The date may be a LocalDate, whose toString gives yyyy-MM-dd, or a string already in that
     * form. Employer and description are inserted unescaped, so they must contain no quotes or
     * backslashes.
     */
    static String json(int id, String employer, Object date, String description) {
        return "{\"id\":" + id + ",\"employer\":\"" + employer + "\",\"date\":\"" + date
                + "\",\"day\":\"Monday\",\"start_time\":\"1:00 PM\",\"end_time\":\"3:00 PM\",\"description\":\""
                + description + "\",\"website\":\"\",\"link\":\"\",\"audience\":[\"ENG - All\",\"MATH - All\"],"
                + "\"building\":{\"code\":\"TC\",\"name\":\"Tatham Centre\",\"room\":\"1208\","
                + "\"latitude\":43.4695,\"longitude\":-80.5402,\"map_url\":\"\"}}";
    }

    static String file(String... sessions) throws Exception {
        File file = File.createTempFile("sessions", ".json");
        file.deleteOnExit();
        // With no sessions the file holds [], an empty list.
        Files.write(file.toPath(), ("[" + String.join(",", sessions) + "]").getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    static InfoSession session(String json) throws Exception {
        // The object is wrapped in a data array because parseSessions expects that shape, and the
        // first and only result is returned.
        return new InfoSessionLoader(0).parseSessions("{\"data\":[" + json + "]}").get(0);
    }
}
