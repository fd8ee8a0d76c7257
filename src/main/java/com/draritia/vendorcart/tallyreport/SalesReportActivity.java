package com.draritia.vendorcart.tallyreport;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Tally Sales report. The backend offers no data for it.
 */
public class SalesReportActivity extends AppCompatActivity {
}
