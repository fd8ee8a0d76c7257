package com.draritia.vendorcart;

import android.widget.EditText;

import com.draritia.vendorcart.activity.HomeNewActivity;
import com.draritia.vendorcart.activity.LoginActivity;
import com.draritia.vendorcart.activity.SalesManHomeActivity;
import com.draritia.vendorcart.customer.CustomerHomeActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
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
        waitFor(() -> password.getError() != null);
        assertEquals("Invalid Password", password.getError().toString());

        loginScreen("nobody", "secret");
        waitFor(() -> "User Not Exists".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oneCharacterIdIsRefusedWithoutARequest() {
        LoginActivity login = loginScreen("a", "x");
        assertEquals("Invalid ID", ((EditText) login.findViewById(R.id.editText3)).getError().toString());
        assertNull(started(login));
    }
}
