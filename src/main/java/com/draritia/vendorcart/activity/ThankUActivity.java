/*
 * Shows whether an order was placed, from the integer CODE extra, and closes when the button is
 * pressed.
 */
package com.draritia.vendorcart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draritia.vendorcart.R;

/**
 * The result of placing an order: CODE 100 means it was placed.
 */
public class ThankUActivity extends AppCompatActivity {

    TextView tvMsg;
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_u);
        getSupportActionBar().hide();

        tvMsg = findViewById(R.id.tvMsg);
        // A missing extra reads as 0. Only an explicit 100 shows the thank-you text; any other
        // value shows the failure text.
        if (getIntent().getIntExtra("CODE", 0) == 100) {
            tvMsg.setText("Thank you! Your order has been placed.");
        } else {
            tvMsg.setText("Sorry, your order could not be placed. Please try again.");
        }

        button = findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing returns to whatever activity is below this one on the back stack.
                finish();
            }
        });
    }
}
