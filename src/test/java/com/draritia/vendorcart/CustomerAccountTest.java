/*
 * Covers the customer's account flows against the app's screens. These are offline login,
 * registration and its field checks, the first-login password prompt, password change, profile
 * display and editing, logout, home loading when slider or group replies fail, completed order
 * details with invoice and CSV mail, outstanding bills, the location request, notifications and
 * the image slider. The static helpers prefs, drawer, profileItem and profileRow are shared with
 * other test classes. drawer fires a navigation-menu item and returns the screen it starts, and
 * profileRow finds a profile row by its title and opens it. Several tests read the app's shared
 * preferences to check what login, registration, the prompt and logout stored.
 */
package com.draritia.vendorcart;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.draritia.vendorcart.activity.EditProfileActivity;
import com.draritia.vendorcart.activity.ImageSliderActivity;
import com.draritia.vendorcart.activity.LoginActivity;
import com.draritia.vendorcart.activity.NotificationActivity;
import com.draritia.vendorcart.activity.OrderDetailActivity;
import com.draritia.vendorcart.activity.ProfileActivity;
import com.draritia.vendorcart.activity.RegisterActivity;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.bean.ItemBean;
import com.draritia.vendorcart.customer.CustomerChangePasswordActivity;
import com.draritia.vendorcart.customer.CustomerHomeActivityNew;
import com.draritia.vendorcart.customer.CustomerOutstandingActivity;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import static com.draritia.vendorcart.CustomerShoppingTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerAccountTest extends Screens {

    static SharedPreferences prefs() {
        // The app's private preferences file. The tests read the stored customer id, the vendor id
        // and the first-login prompt flag from it.
        return RuntimeEnvironment.getApplication().getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
    }

    static Activity drawer(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return next(home);
    }

    static View profileItem(final Activity profile, String name) {
        // Waits for at least one profile row, then scans the rows by their title text. A title
        // that is never found fails the test with that title as the message.
        waitFor(() -> rows(profile, R.id.rvProfile) > 0);
        for (int i = 0; i < rows(profile, R.id.rvProfile); i++) {
            View row = row(profile, R.id.rvProfile, i);
            if (text(row, R.id.tvTitle).equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    static Activity profileRow(Activity profile, String name) {
        profileItem(profile, name).performClick();
        return next(profile);
    }

    @Test
    public void offlineLoginShowsTheSnackbarAndForgotPasswordItsToast() {
        // Clearing the active network makes the login screen show the offline snackbar. The
        // forgot-password link still gives its toast.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        LoginActivity login = loginScreen("9800000011", "cust123");
        assertNotNull(shown(login, "No internet connection!"));
        tap(login, R.id.tvForgotPwd);
        assertEquals("Password will sent to Registered Phone number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeredCustomerLandsOnItsHomeOrderingForItself() {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.tvRegister);
        Activity register = next(login);
        assertTrue(register instanceof RegisterActivity);
        type(register, R.id.editText, "New Shop");
        type(register, R.id.editText2, "new@shop.test");
        type(register, R.id.editText3, "9811112222");
        type(register, R.id.editTextPassword, "shop123");
        type(register, R.id.editTextAddress, "5 New Street, Pune");
        tap(register, R.id.button);
        assertTrue(next(register) instanceof CustomerHomeActivityNew);
        // Registration stores a positive customer id and a vendor id equal to it, so the new
        // customer orders for itself. The int VENDOR_ID is widened to long for the comparison.
        assertTrue(prefs().getLong("customer_id", 0) > 0);
        assertEquals(prefs().getLong("customer_id", 0), prefs().getInt("VENDOR_ID", 0));
    }

    @Test
    public void registrationRefusesAnInvalidEmailOrPhoneWithoutARequest() {
        RegisterActivity register = open(RegisterActivity.class);
        type(register, R.id.editText, "New Shop");
        type(register, R.id.editText2, "not-an-email");
        type(register, R.id.editText3, "98111");
        type(register, R.id.editTextPassword, "shop123");
        type(register, R.id.editTextAddress, "5 New Street, Pune");
        tap(register, R.id.button);
        // The email error comes first. Once the email is fixed, the five-digit phone gets its
        // error. No activity is started, so the form stops at these checks.
        assertEquals("Invalid Email Address", ((EditText) register.findViewById(R.id.editText2)).getError().toString());
        type(register, R.id.editText2, "new@shop.test");
        tap(register, R.id.button);
        assertEquals("Invalid Phone Number", ((EditText) register.findViewById(R.id.editText3)).getError().toString());
        assertEquals(null, started(register));
    }

    @Test
    public void firstLoginPromptStopsAfterSkip() {
        Activity home = home("9800000011", "cust123");
        Dialog prompt = dialog(R.id.tvPwd);
        tap(prompt.getWindow().getDecorView(), R.id.tvSkip);
        assertFalse(prompt.isShowing());
        // Skip closes the prompt and stores 1 in the first-login flag, which reads 0 when absent.
        assertEquals(1, prefs().getInt("FIRST_TIME_LOGIN_UPDATE_PWD_STATUS", 0));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() {
        Activity home = home("9800000012", "cust456");
        // For 9800000012 the prompt's change-password link opens the change screen. Mismatched
        // entries put the error on the confirm field, and matching ones finish the screen and set
        // the same flag as Skip.
        tap(dialog(R.id.tvPwd).getWindow().getDecorView(), R.id.tvPwd);
        Activity change = next(home);
        assertTrue(change instanceof CustomerChangePasswordActivity);
        type(change, R.id.editTextPassword, "newpass1");
        type(change, R.id.editTextConfirm, "newpass2");
        tap(change, R.id.button);
        assertEquals("Passwords do not match", ((EditText) change.findViewById(R.id.editTextConfirm)).getError().toString());
        type(change, R.id.editTextConfirm, "newpass1");
        tap(change, R.id.button);
        waitFor(change::isFinishing);
        assertEquals(1, prefs().getInt("FIRST_TIME_LOGIN_UPDATE_PWD_STATUS", 0));

        // The old password is now refused, shown as an error on the password field, while the new
        // one reaches the customer home.
        final EditText password = loginScreen("9800000012", "cust456").findViewById(R.id.editTextPassword);
        waitFor(() -> password.getError() != null);
        assertTrue(login("9800000012", "newpass1") instanceof CustomerHomeActivityNew);
    }

    @Test
    public void profileShowsTheUserAndEditingChangesTheName() {
        Activity profile = drawer(home("9800000015", "cust000"), R.id.nav_profile);
        assertTrue(profile instanceof ProfileActivity);
        assertEquals("Nashik Tools", text(profile.getWindow().getDecorView(), R.id.tvName));
        // The phone and email are joined with a single space in one view.
        assertEquals("9800000015 tools@shop.test", text(profile.getWindow().getDecorView(), R.id.tvPhoneEmail));

        tap(profile, R.id.ivEdit);
        final Activity edit = next(profile);
        assertTrue(edit instanceof EditProfileActivity);
        // The edit form fills in after opening, so typing waits until the loaded name is in place.
        waitFor(() -> text(edit.getWindow().getDecorView(), R.id.editText).equals("Nashik Tools"));
        type(edit, R.id.editText, "Nashik Tools & Co");
        type(edit, R.id.editText2, "orders@tools.test");
        tap(edit, R.id.button);
        waitFor(edit::isFinishing);

        // After coming back, the profile shows the edited name and email without being reopened.
        comeBack(profile);
        assertEquals("Nashik Tools & Co", text(profile.getWindow().getDecorView(), R.id.tvName));
        assertEquals("9800000015 orders@tools.test", text(profile.getWindow().getDecorView(), R.id.tvPhoneEmail));
    }

    @Test
    public void logoutFromTheDrawerAndFromTheProfile() {
        assertTrue(drawer(home("9800000011", "cust123"), R.id.nav_logout) instanceof LoginActivity);
        // The default -1 would show if the key were absent. Reading 0 proves logout wrote 0 over
        // the id, both for the drawer item and for the profile row.
        assertEquals(0, prefs().getLong("customer_id", -1));
        Activity profile = drawer(home("9800000011", "cust123"), R.id.nav_profile);
        assertTrue(profileRow(profile, "Logout") instanceof LoginActivity);
        assertEquals(0, prefs().getLong("customer_id", -1));
    }

    @Test
    public void failedLogoutKeepsTheUserAndSaysSo() {
        Activity profile = drawer(home("9800000011", "cust123"), R.id.nav_profile);
        // The logout address is a static field. The finally block restores it so later tests log
        // out normally.
        String url = UrlConfig.URL_USER_LOGOUT;
        // An address the backend does not serve.
        UrlConfig.URL_USER_LOGOUT = UrlConfig.URL + "Mobileapi/nosuch";
        try {
            profileItem(profile, "Logout").performClick();
            waitFor(() -> "Network Problem Occurs, Please try after some time".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            UrlConfig.URL_USER_LOGOUT = url;
        }
        // On failure the profile stays open and the stored customer id remains 11.
        assertFalse(profile.isFinishing());
        assertEquals(11, prefs().getLong("customer_id", 0));
    }

    @Test
    public void homeShowsItsGroupsWithoutTheSliderAndIsFreedWhenTheyFail() {
        // Both addresses are saved first and restored in finally, since each is a static field
        // read by later logins.
        String slider = UrlConfig.GET_SLIDER_LIST;
        String groups = UrlConfig.GET_GROUPS;
        try {
            // Replies without the list each expects.
            UrlConfig.GET_SLIDER_LIST = UrlConfig.URL + "Mobileapi/userlogout";
            // With the slider reply lacking its list, home still shows its two groups and then
            // leaves its busy state. With the groups reply failing as well, a further login must
            // also leave busy.
            assertEquals(2, rows(home("9800000011", "cust123"), R.id.rvVendor));
            waitFor(() -> !busy());
            UrlConfig.GET_GROUPS = UrlConfig.URL + "Mobileapi/userlogout";
            login("9800000011", "cust123");
            waitFor(() -> !busy());
        } finally {
            UrlConfig.GET_SLIDER_LIST = slider;
            UrlConfig.GET_GROUPS = groups;
        }
    }

    @Test
    public void completedOrderDetailsInvoiceAndCsvMail() throws Exception {
        final Activity orders = profileRow(drawer(home("9800000011", "cust123"), R.id.nav_profile), "Completed Orders");
        waitFor(() -> rows(orders, R.id.rvOrder) == 1);
        // The single completed order is ORD-0003, with two lines and a total of 1160.0 on its
        // details.
        assertEquals("ORD-0003", text(row(orders, R.id.rvOrder, 0), R.id.tvOrderNo));
        row(orders, R.id.rvOrder, 0).performClick();
        final Activity details = next(orders);
        assertTrue(details instanceof OrderDetailActivity);
        waitFor(() -> rows(details, R.id.recyclerView) == 2);
        View screen = details.getWindow().getDecorView();
        assertEquals("\u20B9 1160.0", text(screen, R.id.tvTotal));

        tap(details, R.id.invoiceLayout);
        Intent invoice = shadowOf(details).getNextStartedActivity();
        // The invoice tap may start other intents first, so intents are taken one by one until the
        // ACTION_VIEW one whose data is the invoice address.
        while (!Intent.ACTION_VIEW.equals(invoice.getAction())) {
            invoice = shadowOf(details).getNextStartedActivity();
        }
        try (InputStream in = new URL(invoice.getDataString()).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // invoice text, which must begin with the order number.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().startsWith("Invoice ORD-0003"));
        }

        // The old CSV is deleted first, so the read below can only see the file this tap writes.
        // It must start with the To header and carry 6204's line as code, name, quantity and
        // price.
        Files.deleteIfExists(Paths.get("target/outbox/ORD-0003.csv"));
        tap(details, R.id.tvCsvEmail);
        waitFor(() -> dialogShows("Email sent successfully."));
        String csv = new String(Files.readAllBytes(Paths.get("target/outbox/ORD-0003.csv")), StandardCharsets.UTF_8);
        assertTrue(csv.startsWith("To: ravi@shop.test\n"));
        assertTrue(csv.contains("B6204,6204 Bearing,5,120.0"));
    }

    @Test
    public void ownOutstandingBills() {
        final Activity outstanding = drawer(home("9800000011", "cust123"), R.id.nav_outstanding);
        assertTrue(outstanding instanceof CustomerOutstandingActivity);
        // The customer's own outstanding list has two bills, and the call icon stays hidden on
        // this screen.
        waitFor(() -> rows(outstanding, R.id.rvVendor) == 2);
        assertEquals("Ravi Traders", text(outstanding.getWindow().getDecorView(), R.id.tvLedgerName));
        assertEquals(View.GONE, outstanding.findViewById(R.id.ivCall).getVisibility());
    }

    @Test
    public void browsingAsksForTheLocation() {
        Activity home = home("9800000011", "cust123");
        // Opening home asks for fine location, which must be among the permissions of the last
        // request.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void notificationScreenOpens() {
        // The screen opens and shows the Notifications text.
        assertNotNull(shown(open(NotificationActivity.class), "Notifications"));
    }

    @Test
    public void imageSliderShowsTheImagesAndATapAddsTheItem() {
        // The customer logs in first. The slider is then opened directly with the item and its
        // image list as extras.
        home("9800000011", "cust123");
        ItemBean item = new ItemBean();
        item.setId(101);
        item.setName("6204 Bearing");
        item.setItemCode("B6204");
        item.setMrpPrice(120.0);
        item.setGst(18);
        item.setImageLink("uploads/items/101.png");
        ArrayList<String> images = new ArrayList<>(Arrays.asList("http://127.0.0.1:18103/vendorcartapp/uploads/items/101.png"));
        final Activity slider = open(ImageSliderActivity.class,
                new Intent().putExtra("data", item).putExtra("images", images));
        assertEquals("6204 Bearing", text(slider.getWindow().getDecorView(), R.id.tvItemName));
        assertTrue(((ViewPager) slider.findViewById(R.id.pager)).getAdapter().getCount() > 0);
        // Adding from the slider puts one line in the cart, so the badge reads 1 once the add
        // completes.
        tap(slider, R.id.iv_itemAdd);
        waitFor(() -> text(slider.getWindow().getDecorView(), R.id.cart_badge).equals("1"));
    }
}
