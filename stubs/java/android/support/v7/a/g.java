package android.support.v7.a;

import android.support.v7.app.AppCompatActivity;

/** Stand-in for the support library's activity under its shortened name. */
public class g extends AppCompatActivity {
}
