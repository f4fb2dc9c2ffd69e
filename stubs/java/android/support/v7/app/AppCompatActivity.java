package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity: the support library is served only as
 * AARs that this build can't take, so its activities are the platform's Activity.
 */
public class AppCompatActivity extends Activity {
}
