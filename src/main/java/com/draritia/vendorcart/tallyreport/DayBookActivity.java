package com.draritia.vendorcart.tallyreport;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Tally Day Book report. The backend offers no data for it.
 */
public class DayBookActivity extends AppCompatActivity {
}
