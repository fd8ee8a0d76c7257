/*
 * Signs a user in by posting the phone number and password to the login endpoint. On success it
 * stores the account details in shared preferences and opens the home screen that matches the
 * returned user type. A tap on the login button checks connectivity, then runs validate, then
 * userValidate, which sends the request with Volley; its listener branches on the numeric code in
 * the reply. For a successful reply saveDetails runs before calNext, so the vendor id it resets to
 * 0 is overwritten only on the customer path. On API 23 and later the screen also asks for the
 * storage write permission when it is created.
 */
package com.draritia.vendorcart.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.draritia.vendorcart.app.Utilities;
import com.draritia.vendorcart.customer.CustomerHomeActivityNew;
import com.draritia.vendorcart.db.AppSharedPrefDb;
import com.draritia.vendorcart.network.ConnectionDetector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    EditText etPassword;

    Button btLogin;

    TextView tvRegister,tvForgotPwd;

    RelativeLayout parentLayout;

    ConnectionDetector connectionDetector;

    /**
     * Set by the login click handler before validate reads it, so validate must only run after
     * that assignment.
     */
    String phone;
    EditText  ed_phone;
    /**
     * Opened in onCreate and shared by saveDetails and saveVendorId, which both write through it.
     */
    SharedPreferences sharedPreferences;

    /**
     * Passed as the request code when asking for the storage permission; it matches case 4 of the
     * switch in askForPermission.
     */
    static final Integer REQUEST_WRITE_PERMISSION = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_2);
        etPassword = (EditText) findViewById(R.id.editTextPassword);
        ed_phone = (EditText) findViewById(R.id.editText3);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        btLogin = (Button) findViewById(R.id.button);
        tvRegister = (TextView)findViewById(R.id.tvRegister);
        tvForgotPwd = (TextView)findViewById(R.id.tvForgotPwd);

        connectionDetector = new ConnectionDetector(this);

        sharedPreferences = getSharedPreferences(AppSharedPrefDb.MyPREFERENCES, MODE_PRIVATE);


        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = ed_phone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // Connectivity is checked first, so with no network neither validation nor the
                // request runs and only the snackbar appears.
                if(ConnectionDetector.isNetworkAvailable(LoginActivity.this)){

                    if(validate()){
                        userValidate(phone,password);
                    }

                }else{
                    // The snackbar is shown with indefinite length, and its Settings action opens
                    // the system wireless settings screen.
                    Snackbar snackbar = Snackbar
                            .make(parentLayout, "No internet connection!", Snackbar.LENGTH_INDEFINITE)
                            .setAction("Settings", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    startActivity(intent);
                                }
                            });

                    // Changing action button text color
                    snackbar.setActionTextColor(Color.RED);
                    snackbar.show();
                }

            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });

        System.out.println(" VERSION *** "+Build.VERSION.SDK_INT);
        // Runtime permission requests exist only from API 23, so older devices skip the request.
        if (Build.VERSION.SDK_INT >= 23)
            askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,REQUEST_WRITE_PERMISSION);


        tvForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a message is shown; no request is sent from this screen.
                Toast.makeText(getApplicationContext(),"Password will sent to Registered Phone number",Toast.LENGTH_LONG).show();
            }
        });
        

    }
    
    




    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Requests the given permission when it is not yet granted; the answer arrives in
     * onRequestPermissionsResult with the same request code.
     */
    private void askForPermission(String permission, Integer requestCode) {
        System.out.println("In askForPermission VERSION *** "+Build.VERSION.SDK_INT);
        System.out.println("In askForPermission VERSION 2 *** "+(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED));
        System.out.println("In askForPermission requestCode *** "+requestCode);
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request, so whether a rationale is due does not change
            // what happens.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }else{
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }

        }else{
            // When the permission is already held, none of the cases does anything further.
            switch (requestCode){
                case 1:
                   break;
                case 2:

                    break;
                case 3:

                    break;
                case 4:

                    break;
            }



        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        System.out.println("In onRequestPermissionsResult VERSION *** "+Build.VERSION.SDK_INT);
        // A cancelled request arrives with an empty array, and then there is nothing to check.
        if (permissions.length > 0) {
            ActivityCompat.checkSelfPermission(this,permissions[0]);
        }
    }




    /**
     * Routes to a home screen by userType, compared without regard to case: "salesman" and "admin"
     * get their own screens, and any other value is treated as a customer. Each path passes the
     * phone number as the PHONE extra and calls finish, so Back does not return to the login
     * screen.
     */
    private void calNext(String mobile,String userType,int vendorID){

            try {
                if (userType.equalsIgnoreCase("salesman")) {
                    Intent intent = new Intent(LoginActivity.this, SalesManHomeActivity.class);
                    intent.putExtra("PHONE", mobile);
                    startActivity(intent);
                    finish();
                }else if (userType.equalsIgnoreCase("admin")) {
                    Intent intent = new Intent(LoginActivity.this, HomeNewActivity.class);
                    intent.putExtra("PHONE", mobile);
                    startActivity(intent);
                    finish();
                }else{
                    // Only the customer path stores the vendor id, replacing the 0 that
                    // saveDetails wrote just before.
                    saveVendorId(vendorID);
                    Intent intent = new Intent(LoginActivity.this, CustomerHomeActivityNew.class);
                    intent.putExtra("PHONE", mobile);
                    startActivity(intent);
                    finish();

                }

            } catch (Exception e) {
                // An exception on any path is only printed, which leaves the user on the login
                // screen.
                e.printStackTrace();
            }


    }

    /**
     * Checks the phone field first and returns at once if it is shorter than 2 characters, so a
     * bad phone and an empty password are never both flagged in one tap; e.g. "9" fails here
     * without the password being looked at.
     */
    public boolean validate() {
        boolean valid = true;


        if (phone.length() < 2) {
            ed_phone.setError("Invalid ID");
            return false;
        }
        // The trimmed text is checked, as it is the one sent, so a password of only spaces is
        // refused.
        if (etPassword.getText().toString().trim().length() <= 0) {
            etPassword.setError("Password Required");
            valid = false;
        }

        return valid;
    }

    /**
     * Returns the current time in whole seconds since the epoch, or 0 if the formatted string
     * cannot be parsed back.
     */
    public long getUnixTime(){
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // The pattern has no milliseconds, so formatting then parsing drops them; e.g.
        // 1700000000123 ms becomes 1700000000 s. The hour runs 0-23, so an afternoon time parses
        // back as the afternoon.
        SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
        String formattedDate = df.format(c.getTime());
        Date date = null;
        long unixTime = 0;
        try {
            date = df.parse(formattedDate);
            unixTime = date.getTime()/1000;
            System.out.println(unixTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return unixTime;
    }

    /**
     * Shows a progress dialog, posts the credentials and reacts to the code in the reply. The
     * timestamp is computed once here, so the same value goes out as date_time and is later saved
     * as unixTime.
     */
    public void  userValidate(final String phone,final String pwd){

        System.out.println("////////////////phone1 "+phone);

        final long  unixTime = getUnixTime();
        Utilities.setApplicationContext(this);
        Utilities.showProgressDialog("", "Loading....", false);
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, UrlConfig.CUSTOMER_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("/////////// "+response);
                JSONObject jsonObject = null;

                try {
                    jsonObject = new JSONObject(response);
                    // Code 100 signs the user in, 101 means no such user, 102 a wrong password and
                    // 103 an existing login; any other code is reported as a busy server.
                    int code = jsonObject.getInt("code");
                    if(code == 100){
                        // The same user_id field is read twice, as a long for storage and as an
                        // int passed on as the vendor id.
                        long userId = jsonObject.getLong("user_id");

                        int vendorID = jsonObject.getInt("user_id");

                        String customerName = jsonObject.getString("name");
                        String email = jsonObject.getString("email");
                        String userType = jsonObject.getString("user_type");
                        String disabled = jsonObject.getString("disabled");

                        // Details are saved before navigating, so the next screen can read them;
                        // the phone saved is the one typed, not one taken from the reply.
                        saveDetails(userId,customerName,phone,email,userType,""+unixTime,disabled);

                        calNext(phone,userType,vendorID);
                    }
                    else if(code == 101){
                        Toast.makeText(getApplicationContext(),"User Not Exists",Toast.LENGTH_LONG).show();
                    }

                    else if(code == 102){
                        etPassword.setError("Invalid Password");
                    }else if(code == 103){
                        // This snackbar is shown with indefinite length and no action, so nothing
                        // in this class removes it.
                        Snackbar snackbar = Snackbar
                                .make(parentLayout, "User Already Login.. ", Snackbar.LENGTH_INDEFINITE);

                        snackbar.setActionTextColor(Color.RED);
                        snackbar.show();
                    }

                    else{
                        Toast.makeText(getApplicationContext(),"Server busy...",Toast.LENGTH_LONG).show();
                    }
                    // A JSONException, such as a missing field on code 100, hides the dialog
                    // below and tells the user.
                    Utilities.hideProgressDialog();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utilities.hideProgressDialog();
                    Toast.makeText(getApplicationContext(),"Server busy...",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("//////volley error "+ error);
                try {
                    // Every network error closes the progress dialog; only timeouts produce a
                    // message.
                    Utilities.hideProgressDialog();
                    if (error.getClass().equals(TimeoutError.class)) {
                        // Show timeout error message
                        Toast.makeText(LoginActivity.this,"Sorry..Time out!!!",Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }){
            // Volley sends these as form fields in the body of the POST.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", phone);
                params.put("pwd",pwd);
                params.put("date_time",""+unixTime);
                return params;
            }
        };
        // The timeout and the retry count come from UrlConfig; the backoff multiplier is the
        // Volley default.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(UrlConfig.SOCKET_TIME_OUT,
                UrlConfig.RETRY,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Uses commit, which writes synchronously, so the vendor id is saved before calNext starts the
     * customer screen.
     */
    public void saveVendorId(int vendorID){

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("VENDOR_ID", vendorID);
        editor.commit();

    }


    /**
     * Stores the signed-in user's details, sets login_status to 1 and resets VENDOR_ID to 0; the
     * disabled flag is stored trimmed. The synchronous commit means the values are written before
     * calNext starts the next screen.
     */
    public void saveDetails(long userId,String name,String phone,String email,String user_type,String unixTime,String disabled){

            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putLong("customer_id", userId);
            editor.putString("customer_name", name);
            editor.putString("phone_number", phone);
            editor.putString("USER_TYPE", user_type);
        editor.putInt("VENDOR_ID", 0);
            editor.putInt("login_status", 1);
            editor.putString("customer_email", email);
            editor.putString("unixTime", unixTime);
            editor.putString("DISABLED_USER", disabled.trim());
            editor.commit();


    }


}
