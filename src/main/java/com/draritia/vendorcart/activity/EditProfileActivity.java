/*
 * Loads the user's name, email and address from the server and posts edits back. onCreate reads
 * the customer id from shared preferences, wires the back and save buttons, then calls send with
 * the details URL. send posts one Volley request whose body always holds user_id and, for the
 * update URL, the three trimmed fields. The reply listener branches on the same URL string:
 * details fill the fields, while a successful update stores name and email in preferences and
 * closes the screen. A progress dialog covers each request and is hidden in both the success and
 * error listener.
 */
package com.draritia.vendorcart.activity;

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
import com.draritia.vendorcart.utility.StringUtl;
import com.draritia.vendorcart.utility.Validation;

import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

/**
 * Shows the logged-in user's name, email and address and saves the edited ones. The profile then
 * shows the new name and email.
 */
public class EditProfileActivity extends AppCompatActivity {

    ImageButton backBtn;
    TextView titleTv;
    EditText editText, editText2, editTextAddress;
    Button button;
    SharedPreferences sharedPreferences;
    /**
     * Stays 0 when no id is stored; the requests then send user_id "0".
     */
    long CUSTOMER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        // Needs a theme with an action bar; getSupportActionBar returns null otherwise.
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
        titleTv.setText("Edit Profile");

        editText = findViewById(R.id.editText);
        editText2 = findViewById(R.id.editText2);
        editTextAddress = findViewById(R.id.editTextAddress);
        button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only counts as empty. The email check runs only once a name is
                // present, and send runs only when it returns true.
                if (editText.getText().toString().trim().length() <= 0) {
                    editText.setError("Name Required");
                } else if (Validation.isEmailAddress(editText2, true)) {
                    send(UrlConfig.UPDATE_USER);
                }
            }
        });

        // Runs on every onCreate, including recreation after rotation; the reply then replaces
        // whatever the fields hold.
        send(UrlConfig.GET_USER_DETAILS);
    }

    /**
     * GET_USER_DETAILS fills the fields; UPDATE_USER saves them and closes the screen.
     */
    private void send(final String url) {
        // The dialog is built from this context, so it must be this activity before
        // showProgressDialog.
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        // Both URLs use POST; the listener and getParams tell them apart with url.equals against
        // the same UrlConfig constants.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Utilities.hideProgressDialog();
                        try {
                            JSONObject reader = new JSONObject(result);
                            // A missing or non-integer code throws JSONException into the catch
                            // below, which leaves the screen silent after the dialog is hidden.
                            // Any code other than 100 only shows the busy toast.
                            if (reader.getInt("code") != 100) {
                                Toast.makeText(EditProfileActivity.this, "Server busy, please try later", Toast.LENGTH_LONG).show();
                            } else if (url.equals(UrlConfig.GET_USER_DETAILS)) {
                                editText.setText(StringUtl.checkNull(reader.getString("name")));
                                editText2.setText(StringUtl.checkNull(reader.getString("email")));
                                editTextAddress.setText(StringUtl.checkNull(reader.getString("address")));
                            } else {
                                // Reads the fields again here, so what is stored is what they hold
                                // when the reply arrives.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("customer_name", editText.getText().toString().trim());
                                editor.putString("customer_email", editText2.getText().toString().trim());
                                // commit writes synchronously before finish, so the values are
                                // saved before the screen closes.
                                editor.commit();
                                Toast.makeText(EditProfileActivity.this, "Profile updated", Toast.LENGTH_LONG).show();
                                // Only a successful update closes the screen; a details reply
                                // leaves it open.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached once Volley has used up the retries allowed by the retry policy, as well
                // as on other network failures.
                Utilities.hideProgressDialog();
                Toast.makeText(EditProfileActivity.this, "Network Problem Occurs, Please try after some time", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields of the POST body; e.g. CUSTOMER_ID 42 gives user_id "42". Trimmed
                // EditText text is never null, which Hashtable requires.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("user_id", CUSTOMER_ID + "");
                if (url.equals(UrlConfig.UPDATE_USER)) {
                    params.put("name", editText.getText().toString().trim());
                    params.put("email", editText2.getText().toString().trim());
                    params.put("address", editTextAddress.getText().toString().trim());
                }
                return params;
            }
        };
        // A timed-out update may be sent again, up to UrlConfig.RETRY more times, with the default
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the one app-wide queue; Volley delivers both listeners on the main thread,
        // where the views may be touched.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
