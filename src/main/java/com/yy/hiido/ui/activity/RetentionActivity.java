package com.yy.hiido.ui.activity;

/**
 * The retention host for a chosen range: the bar host shows RetentionFragment for QUOTA 6, with the
 * platform and dates passed in the intent.
 */
public class RetentionActivity extends AppQuotaAnalysisBarActivity {
}
