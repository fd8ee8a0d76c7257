/*
 * Lets the logged-in user set a new password. onCreate reads the stored customer id and wires the
 * form, the button's checks decide whether updatePassword runs, and updatePassword posts the id
 * and the new password with Volley. Only a reply whose JSON "code" is 100 stores the first-login
 * flag and closes the screen; any other reply or a network error leaves the user on the form with
 * a toast.
 */
package com.draritia.vendorcart.customer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.db.AppSharedPrefDb;

import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

/**
 * Changes the logged-in user's password. Once changed, the first-login prompt stops.
 */
public class CustomerChangePasswordActivity extends AppCompatActivity {

    ImageButton backBtn;
    TextView titleTv;
    EditText editTextPassword, editTextConfirm;
    Button button;
    SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate and sent later as "user_id"; it is 0 when no "customer_id" has been
     * stored.
     */
    long CUSTOMER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().hide();

        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, Context.MODE_PRIVATE);
        CUSTOMER_ID = sharedPreferences.getLong("customer_id", 0);

        backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleTv = findViewById(R.id.titleTv);
        titleTv.setText("Change Password");

        editTextPassword = findViewById(R.id.editTextPassword);
        editTextConfirm = findViewById(R.id.editTextConfirm);
        button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so surrounding spaces do not count toward the length:
                // "  abc " becomes "abc", length 3, and is rejected, while "abcd" passes.
                String pwd = editTextPassword.getText().toString().trim();
                // The same rule as at registration: at least four characters.
                if (pwd.length() <= 3) {
                    editTextPassword.setError("Valid Password Required");
                } else if (!pwd.equals(editTextConfirm.getText().toString().trim())) {
                    editTextConfirm.setError("Passwords do not match");
                } else {
                    updatePassword(pwd);
                }
            }
        });
    }

    /**
     * Shows a progress dialog, then queues a form POST whose two listeners both hide that dialog
     * again, so every reply, good or failed, ends the spinner before anything else happens.
     */
    private void updatePassword(final String pwd) {
        // Utilities receives this screen as its context before the progress dialog is shown, since
        // showProgressDialog takes no context of its own.
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlConfig.URL_UPDATE_PWD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Utilities.hideProgressDialog();
                        try {
                            // Only code 100 counts as success; any other code gives the failure
                            // toast. A body that is not JSON or has no "code" throws into the
                            // catch, which only prints the trace, so no toast appears and the
                            // screen stays open.
                            if (new JSONObject(result).getInt("code") == 100) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // commit writes the flag synchronously, so it is already stored
                                // when finish closes this screen and the previous one resumes.
                                editor.putInt("FIRST_TIME_LOGIN_UPDATE_PWD_STATUS", 1);
                                editor.commit();
                                Toast.makeText(CustomerChangePasswordActivity.this, "Password updated successfully", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(CustomerChangePasswordActivity.this, "Password not updated, please try later", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utilities.hideProgressDialog();
                Toast.makeText(CustomerChangePasswordActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                // The long id becomes text by concatenation, for example 57 gives "57", and an
                // unset id is sent as "0".
                params.put("user_id", CUSTOMER_ID + "");
                params.put("pwd", pwd);
                return params;
            }
        };
        // Timeout and retry count come from UrlConfig, so every request built this way uses the
        // same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
