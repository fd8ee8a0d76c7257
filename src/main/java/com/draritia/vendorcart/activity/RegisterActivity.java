/*
 * Collects a new customer's name, email, phone, password and address, checks them locally, and
 * posts them to the customer registration endpoint through the app's shared Volley queue. The
 * button handler copies the trimmed inputs into fields first, because validate reads name and
 * phone from those fields. On a success code, userValidate has saveDetails write the customer into
 * the app's private preferences as a logged-in session. calNext then opens the customer home
 * screen and closes this one. Other server codes, malformed replies and timeouts end in a toast or
 * snackbar and leave the user on the form.
 */
package com.draritia.vendorcart.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.draritia.vendorcart.R;
import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.app.UrlConfig;
import com.draritia.vendorcart.customer.CustomerHomeActivityNew;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.network.ConnectionDetector;
import com.draritia.vendorcart.utility.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Only printed in userValidate; it is not part of the posted form.
     */
    String REFERER_ID="";
    ImageButton backBtn;
    TextView titleTv;
    TextView tvDate;
    TextView tvYear;
    EditText ed_name,ed_email,ed_phone,editTextPassword,editTextAddress;
    Button btnSignIn;
    Dialog confirmDialog;
    /**
     * Set by the register click and read later by getParams when Volley builds the request body,
     * so the posted password is the one trimmed at click time.
     */
    String pwd = "";
    String gender = "";
    /**
     * Filled by the register click; validate and the success handler read name and phone from here
     * rather than from the views.
     */
    String email,phone,name;
    String myemail,myphone,myname;
    String city = "";
    String state = "";
    String address = "";
    private ProgressDialog mProgressDialog;
    ConnectionDetector connectionDetector;
    RelativeLayout parentLayout;
    private static final int RC_SIGN_IN = 9001;

    private static final String TAG = "RegisterActivity";
    Button bt_register,login;
    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getSupportActionBar().hide();
        backBtn=findViewById(R.id.backBtn);
        titleTv=findViewById(R.id.titleTv);
        ed_name = (EditText)findViewById(R.id.editText);
        ed_name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        ed_email = (EditText)findViewById(R.id.editText2);
        ed_phone = (EditText)findViewById(R.id.editText3);

        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        bt_register = (Button)findViewById(R.id.button);
        editTextPassword = (EditText)findViewById(R.id.editTextPassword);
        editTextAddress = (EditText)findViewById(R.id.editTextAddress);

        connectionDetector=new ConnectionDetector(this);
        // The same preference file that SalesManHomeActivity reads customer_id from, so the keys
        // written in saveDetails are visible there.
        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, MODE_PRIVATE);

        titleTv.setText("Register");

        bt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These copies must happen before validate runs, since validate reads name and
                // phone from the fields and would throw on a null name otherwise.
                name = ed_name.getText().toString().trim();
                email = ed_email.getText().toString().trim();
                phone = ed_phone.getText().toString().trim();
                pwd = editTextPassword.getText().toString().trim();
                // This local value, not the address field, is what userValidate posts; the field
                // keeps its empty value.
                String address = editTextAddress.getText().toString().trim();

                // With no network, no validation runs; an indefinite snackbar offers a shortcut to
                // the wireless settings instead.
                if (ConnectionDetector.isNetworkAvailable(RegisterActivity.this)) {
                    if (validate()) {
                        // Connectivity is checked again after validation, and a loss at this point
                        // shows a dialog rather than the snackbar.
                        if (ConnectionDetector.isNetworkAvailable(RegisterActivity.this)) {
                            userValidate(name,email,phone,address);
                        } else {
                            ConnectionDetector.showAlertDialog(RegisterActivity.this,
                                    "No Internet Connection",
                                    "Please enable the Internet.", false);
                        }
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(parentLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    startActivity(intent);
                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    snackbar.show();
                }

            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }




    /**
     * Checks the fields in order and stops at the first failure, putting the error on that view:
     * name non-empty, email through Validation.isEmailAddress with the required flag, phone at
     * least 10 characters, password at least 4 and address at least 6 after trimming. For example,
     * a phone of "98765" has length 5, which is <= 9, so it is rejected and the password is never
     * checked.
     */
    public boolean validate() {



        if (name.length()<=0) {
            ed_name.setError("Name Required");
            return false;
        }else if ( !Validation.isEmailAddress(ed_email,true)){
            return false;
        }  else if (phone.length() <= 9) {
            ed_phone.setError("Invalid Phone Number");
            return false;
        } else if (editTextPassword.getText().toString().trim().length() <= 3) {
            editTextPassword.setError("Valid Password Required");
            return false;
        }else if (editTextAddress.getText().toString().trim().length() <= 5){
            editTextAddress.setError("valid address required");
            return false;
        }
        return true;
    }



    /**
     * Passes the phone as the PHONE extra and finishes this activity so Back does not return to
     * the form; a failure to start the screen is only printed.
     */
    private void calNext(String phone) {

        try {
            Intent mIntent = new Intent(this, CustomerHomeActivityNew.class);
            mIntent.putExtra("PHONE", phone);
            startActivity(mIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Posts the form to UrlConfig.CUSTOMER_REG; Volley calls one of the two listeners on the main
     * thread when the request ends.
     */
    public void userValidate(final String name,   final String email, final String pno, final String address) {
        System.out.println("////////////////name1 " + name);
        System.out.println("////////////////email1 " + email);
        System.out.println("////////////////phone1 " + pno);
        System.out.println( "////////////////REFERER_ID "+REFERER_ID);
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST, UrlConfig.CUSTOMER_REG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        System.out.println("/////////// " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // A reply without an integer success key throws JSONException and
                            // reaches the Server busy toast below. Code 100 saves and moves on,
                            // 101 shows Invalid, 102 reports an existing user, and any other code
                            // shows Server busy.
                            int status = jsonObj.getInt("success");
                            if (status == 100) {
                                // Unlike the 102 branch, id is required here: a success reply
                                // without it throws, and the user stays on the form with nothing
                                // saved.
                                int id = jsonObj.getInt("id");
                                // The name comes from the activity field, which the click handler
                                // set to the same trimmed value that was passed in as name.
                                saveDetails(id,RegisterActivity.this.name,pno,email);
                                System.out.println("//////////name 100 " + id);
                                // Preferences are committed before navigating, so the home screen
                                // finds the stored customer.
                                calNext(pno);
                            } else if (status == 101 ) {
                                Toast.makeText(getApplicationContext(), "Invalid", Toast.LENGTH_LONG).show();
                            } else if (status == 102 ) {
                                // The id is only logged, so a reply without it still reports.
                                int id = jsonObj.optInt("id");
                                final Snackbar snackbar = Snackbar.make(parentLayout, "User already exists",
                                        Snackbar.LENGTH_INDEFINITE);
                                snackbar.setActionTextColor(Color.RED);
                                snackbar.show();

                                Toast.makeText(getApplicationContext(), "User already exists", Toast.LENGTH_LONG).show();
                                System.out.println("//////////name 102 " + id);

                            }
                            else {
                                Toast.makeText(getApplicationContext(), "Server busy...", Toast.LENGTH_LONG)
                                        .show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Server busy...", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                System.out.println("//////volley error " + error);
                try {
                    // Only a timeout is reported to the user; any other Volley error is just
                    // printed.
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(RegisterActivity.this, "Sorry..Time out!!!", Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> para = new HashMap<String, String>();
                para.put("name", name);
                para.put("email", email);
                para.put("phone", pno);
                para.put("pwd", pwd);
                para.put("address", address);

                return para;
            }

        };

        // The timeout and retry count come from UrlConfig, with Volley's default backoff
        // multiplier applied between attempts.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,  DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }




    /**
     * Stores register_status as 1 and commits; the argument is not written.
     */
    public void saveDetails(int status) {
        SharedPreferences.Editor prefEditor = sharedPreferences.edit();
        prefEditor.putInt("register_status",1);
        prefEditor.commit();
    }

    /**
     * Records the registered customer as a logged-in session and commits synchronously, so the
     * values are on disk before calNext starts the next screen.
     */
    public void saveDetails(int id, String name, String phone, String email) {

        SharedPreferences.Editor prefEditor = sharedPreferences.edit();
        // customer_id is stored as a long, the type SalesManHomeActivity reads it back with.
        prefEditor.putLong("customer_id", id);
        // A customer orders for itself, as after a login.
        prefEditor.putInt("VENDOR_ID", id);
        prefEditor.putString("customer_name", name);
        prefEditor.putString("phone_number", phone);
        prefEditor.putString("customer_email", email);
        // Both puts target the same key in one editor, so the later value 1 is the one stored.
        prefEditor.putInt("register_status", id);
        prefEditor.putInt("register_status", 1);
        // login_status 1 marks the session as logged in; the sales man logout resets it to 0.
        prefEditor.putInt("login_status", 1);
        prefEditor.commit();

    }


    /**
     * Only delegates, so Back simply closes this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
