/*
 * Stand-in for the old support library's ActionBarActivity, which no registry here serves:
 * a plain Activity, with none of the support library's action bar.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Has no getSupportActionBar, unlike the support library's class.
 */
public class ActionBarActivity extends Activity {
}
