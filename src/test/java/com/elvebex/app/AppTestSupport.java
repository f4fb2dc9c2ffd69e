package com.elvebex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import billing.BillingClient;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.MainActivity.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import model.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Starts the stand-in server for each test and drives the app the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected StubServer server;
    protected static ActivityController<? extends Activity> controller;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        BillingClient.paid = false;
        AccountManager.getInstance().setUser(null);
        AccountManager.getInstance().setCoins(0);
        AccountManager.getInstance().setGems(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, a few milliseconds of the clock at a time, until condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Fills in the sign-in screen and presses its button. */
    protected FirstActivity signIn(String username, String password) {
        FirstActivity first = Robolectric.setupActivity(FirstActivity.class);
        ((EditText) first.findViewById(R.id.username)).setText(username);
        ((EditText) first.findViewById(R.id.password)).setText(password);
        first.findViewById(R.id.sign_in).performClick();
        return first;
    }

    /** Signs in and opens the home screen that sign-in starts, once it has loaded the balance. */
    protected MainActivity home(String username, String password) {
        FirstActivity first = signIn(username, password);
        waitFor(first::isFinishing);
        MainActivity home = (MainActivity) next(first);
        AccountManager account = AccountManager.getInstance();
        waitFor(() -> server.balances.containsKey(account.getCurrentUser().getId())
                && server.balances.get(account.getCurrentUser().getId()).optInt("coin") == account.getCoins());
        return home;
    }

    protected MainActivity home() {
        return home("sara.art", "sara-1234");
    }

    /** The activity that from started last, set up from its intent; controller drives it. */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses a button of the home screen and opens what it starts. */
    protected static Activity open(MainActivity home, int button) {
        home.findViewById(button).performClick();
        return next(home);
    }

    /** The grid under a RecyclerView, laid out again. */
    protected static GridView grid(Activity activity, int id) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(id);
        GridView grid = (GridView) recycler.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return grid;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A text of the row that list shows at position. */
    protected static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
