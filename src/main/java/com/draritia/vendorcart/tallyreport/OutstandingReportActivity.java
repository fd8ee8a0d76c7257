package com.draritia.vendorcart.tallyreport;

import com.draritia.vendorcart.customer.CustomerOutstandingActivity;

/**
 * The Tally outstanding report: the outstanding bills screen.
 */
public class OutstandingReportActivity extends CustomerOutstandingActivity {
}
