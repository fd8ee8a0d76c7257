/*
 * Shows the notification layout and nothing more; the screen has no behaviour beyond setting its
 * content view.
 */
package com.draritia.vendorcart.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.draritia.vendorcart.R;

public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
    }
}
