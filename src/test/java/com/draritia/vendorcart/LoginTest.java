/*
 * Checks the login screen against BackendStub: the home each user type lands on, the replies to a
 * wrong password and to an unknown user, the local refusal of a one-character id, the login time
 * stored in preferences, and that the progress dialog closes when a reply can't be read or a
 * request fails. Tests that change global state, the default time zone or the login address,
 * restore it in finally, because later tests in the same JVM share it.
 */
package com.draritia.vendorcart;

import android.widget.EditText;

import com.draritia.vendorcart.activity.HomeNewActivity;
import com.draritia.vendorcart.activity.LoginActivity;
import com.draritia.vendorcart.activity.SalesManHomeActivity;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.customer.CustomerHomeActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

import static com.draritia.vendorcart.CustomerAccountTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Screens {

    @Test
    public void eachUserTypeLandsOnItsHome() {
        assertTrue(login("9800000011", "cust123") instanceof CustomerHomeActivityNew);
        assertTrue(login("salesman", "sales123") instanceof SalesManHomeActivity);
        assertTrue(login("admin", "admin123") instanceof HomeNewActivity);
    }

    @Test
    public void wrongPasswordAndUnknownUserReplies() {
        final LoginActivity login = loginScreen("salesman", "wrong");
        final EditText password = login.findViewById(R.id.editTextPassword);
        // For a known user with a different password, BackendStub answers code 102. The error
        // appears on the password field only once that reply is handled.
        waitFor(() -> password.getError() != null);
        assertEquals("Invalid Password", password.getError().toString());

        loginScreen("nobody", "secret");
        // A name that matches no username and no phone gets code 101, and the screen reports it in
        // a toast.
        waitFor(() -> "User Not Exists".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oneCharacterIdIsRefusedWithoutARequest() {
        LoginActivity login = loginScreen("a", "x");
        assertEquals("Invalid ID", ((EditText) login.findViewById(R.id.editText3)).getError().toString());
        // started returns null when no screen was started, so the id was refused before any reply
        // could open a home.
        assertNull(started(login));
    }

    @Test
    public void loginTimeIsTheMomentOfAnAfternoonLogin() {
        TimeZone zone = TimeZone.getDefault();
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // A zone where it is now two in the afternoon.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - hour)));
        try {
            login("salesman", "sales123");
            long sent = Long.parseLong(prefs().getString("unixTime", ""));
            // Whatever the zone, the stored value must be the Unix time of the login in seconds,
            // to within two minutes.
            assertTrue(sent + " against the clock", Math.abs(sent - System.currentTimeMillis() / 1000) < 120);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void unreadableReplyOrFailedRequestFreesTheScreen() {
        String url = UrlConfig.CUSTOMER_LOGIN;
        try {
            // A reply with no code, then an address the backend does not serve.
            UrlConfig.CUSTOMER_LOGIN = UrlConfig.URL + "Mobileapi/getslider";
            loginScreen("salesman", "sales123");
            waitFor(() -> "Server busy...".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(busy());
            // BackendStub answers 404 to a method it doesn't know, so this request fails. The test
            // only waits for the progress dialog to close.
            UrlConfig.CUSTOMER_LOGIN = UrlConfig.URL + "Mobileapi/nosuch";
            loginScreen("salesman", "sales123");
            waitFor(() -> !busy());
        } finally {
            UrlConfig.CUSTOMER_LOGIN = url;
        }
    }

    @Test
    public void cancelledPermissionRequestIsPassedOver() {
        LoginActivity login = open(LoginActivity.class);
        // Empty permission and result arrays are what a cancelled request delivers, and the screen
        // must stay open.
        login.onRequestPermissionsResult(4, new String[0], new int[0]);
        assertFalse(login.isFinishing());
    }
}
