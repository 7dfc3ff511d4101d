package com.cyrilia.appidays.metoo.activity;

import android.app.Activity;

/**
 * Base comune delle schermate di contenuto e galleria.
 */
public class UtilActivity extends Activity {
}
