/*
 * Checks Utilities against the servers. It tests uno_conect's code for each network type set
 * through Harness. It tests the middleware's answers while the data is fresh. With the data folder
 * emptied, it checks that each failing call returns null or "" and leaves a code of its own in
 * Conf.CASE_ERROR.
 */
package com.rendarix.dashfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class UtilitiesTest {

    @Test
    public void connectionCodes() {
        // Pairs of {network type, expected code}. -1 means no active network, and Ethernet falls
        // to the default code 3.
        int[][] cases = {{-1, 0}, {ConnectivityManager.TYPE_MOBILE, 1}, {ConnectivityManager.TYPE_WIFI, 2},
                {ConnectivityManager.TYPE_ETHERNET, 3}};
        for (int[] c : cases) {
            Harness.network(c[0]);
            assertEquals("network type " + c[0], c[1], Utilities.uno_conect(RuntimeEnvironment.getApplication()));
        }
    }

    @Test
    public void answersWhileTheMiddlewareIsUp() throws Exception {
        Harness.freshData();
        // CASE_ERROR is static and is written only on failure, so it is cleared first; otherwise a
        // code left by an earlier test would fail the last assertion.
        Conf.CASE_ERROR = "";
        assertEquals("N", Utilities.doAuthen("0000000000", "Q1W2E3R4T5Y6", "", "").getString("result"));
        assertEquals("1.0.0", Utilities.doGetversion("D111"));
        assertEquals("http://vod.example/live/kids.mpd", Utilities.getChannel("SN000001", "", "3"));
        assertEquals("", Conf.CASE_ERROR);
    }

    /** Each call that fails leaves its own code, none that LoginActivity reads as another outcome. */
    @Test
    public void failedCallsSetTheirOwnCodes() throws Exception {
        Harness.emptyData();
        Conf.CASE_ERROR = "";
        assertNull(Utilities.doAuthen("1234567890", "Q1W2E3R4T5Y6", "", ""));
        // Each code is read straight after its own call, because the next failure overwrites it.
        String authen = Conf.CASE_ERROR;
        assertTrue(Conf.errTag, Conf.errTag.startsWith("authen failed"));
        assertEquals("", Utilities.doGetversion("D111"));
        String version = Conf.CASE_ERROR;
        assertNull(Utilities.doGetList());
        String list = Conf.CASE_ERROR;
        assertEquals("", Utilities.getChannel("SN000001", "", "1"));
        String channel = Conf.CASE_ERROR;

        List<String> codes = Arrays.asList(authen, version, list, channel);
        // All four codes must differ, so a code alone tells which call failed.
        assertEquals(codes.toString(), 4, new HashSet<>(codes).size());
        // "" would mean that no failure was recorded. The other two values are codes that
        // LoginActivity reads as another outcome.
        for (String reserved : new String[] {"", "13", "101"}) {
            assertFalse(codes.toString(), codes.contains(reserved));
        }
    }
}
