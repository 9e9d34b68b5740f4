/*
 * Checks the parsing and date rules directly, without the dashboard. TermLoader and
 * InfoSessionLoader parse JSON text; a loader's load asks the API set up by ApiStandIn.start.
 * UrlFetcher turns a failed HTTP request into an IOException, and the fragment's index search runs
 * on plain lists.
 */
package com.altetra.uwis;

import com.altetra.uwis.fragment.AllInfoSessionsFragment;
import com.altetra.uwis.model.InfoSession;
import com.altetra.uwis.model.TermIds;
import com.altetra.uwis.network.InfoSessionLoader;
import com.altetra.uwis.network.TermLoader;
import com.altetra.uwis.network.UrlFetcher;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static com.altetra.uwis.Fixtures.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules under the dashboard's jobs: parsing the API's answers, today's sessions, failed
 * requests, the session's date key and summary, and the index the All tab scrolls to.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final LocalDate today = LocalDate.now();

    @Test
    public void parsingNeedsEveryField() throws Exception {
        TermIds ids = new TermLoader().parseTerms(
                "{\"data\":{\"previous_term\":1265,\"current_term\":1269,\"next_term\":1271}}");
        assertEquals(Arrays.asList(1265, 1269, 1271),
                Arrays.asList(ids.getPreviousTermId(), ids.getCurrentTermId(), ids.getNextTermId()));
        String acme = json(1, "Acme", "2017-03-06", "Talk");
        assertEquals(2, new InfoSessionLoader(0).parseSessions("{\"data\":[" + acme + "," + acme + "]}").size());
        // Leaving out next_term makes the whole answer fail to parse.
        assertRefused(() -> new TermLoader().parseTerms("{\"data\":{\"previous_term\":1265,\"current_term\":1269}}"));
        // One session without website makes the whole list fail, even though the first session is
        // complete.
        assertRefused(() -> new InfoSessionLoader(0).parseSessions(
                "{\"data\":[" + acme + "," + acme.replace("\"website\":\"\",", "") + "]}"));
    }

    private static void assertRefused(Callable<?> parse) {
        try {
            parse.call();
            // fail throws AssertionError, which is an Error and not an Exception, so it passes the
            // catch below and the test fails whenever parsing succeeds.
            fail();
        } catch (Exception e) {
            // Any other exception is caught as well, but this check then fails.
            assertTrue(e instanceof JSONException);
        }
    }

    @Test
    public void todaySessionsAreNullWhenNoneFallOnToday() throws Exception {
        ApiStandIn.start(Fixtures.file(json(1, "Acme", today, ""), json(2, "Later Co", today.plusMonths(4), "")));
        InfoSessionLoader now = new InfoSessionLoader(ApiStandIn.termCode(today));
        now.load();
        assertEquals("Acme", now.getTodaySessions().get(0).getEmployer());
        InfoSessionLoader later = new InfoSessionLoader(ApiStandIn.termCode(today.plusMonths(4)));
        later.load();
        // The next term has sessions but none today, and in that case getTodaySessions gives null,
        // not an empty list.
        assertNull(later.getTodaySessions());
    }

    @Test
    public void aFailedRequestThrowsTheServersMessage() throws Exception {
        ApiStandIn.start(Fixtures.file());
        try {
            // The server answers the unknown path with a 404, and the exception's message is its
            // Not Found reason phrase.
            UrlFetcher.download(System.getProperty("uwis.api") + "/terms/none");
            fail();
        } catch (IOException e) {
            assertEquals("Not Found", e.getMessage());
        }
    }

    @Test
    public void aSessionKeysAndSummarisesItsDate() throws Exception {
        InfoSession session = Fixtures.session(json(1, "Acme", "2017-03-06", ""));
        // The date key is year, month and day as one int: 2017-03-06 gives 2017 * 10000 + 3 * 100
        // + 6 = 20170306.
        assertEquals(20170306, session.getDateKey());
        assertEquals("Monday, 2017 Mar 06, 1:00 PM-3:00 PM", session.getSummary());
    }

    @Test
    public void theAllTabScrollsToTheFirstSessionFromToday() throws Exception {
        AllInfoSessionsFragment fragment = new AllInfoSessionsFragment();
        fragment.onCreate(null);
        InfoSession past = Fixtures.session(json(1, "Past", today.minusDays(1), ""));
        InfoSession now = Fixtures.session(json(2, "Now", today, ""));
        // The result is the index of the first session dated today or later: two past sessions
        // then today's give 2, and with none from today it falls back to 0, the top of the list.
        assertEquals(2, fragment.findUpcomingIndex(Arrays.asList(past, past, now)));
        assertEquals(0, fragment.findUpcomingIndex(Arrays.asList(past, past)));
    }
}
