package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.MOHSEN007485.InstaFalower.R;
import com.elvebex.app.FirstActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, run by stubs/start.sh: the app in a stand-in for the phone under Robolectric, against
 * StubServer. With no screen named (-Dscreen) it opens the launcher; with one, it signs in as the
 * seed's first account (-Duser, -Dpassword) and opens that activity as the home screen would. It
 * runs the main looper until the answers have arrived, prints the texts that the screen shows and
 * saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        String screen = System.getProperty("screen", "");
        Activity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        if (!screen.isEmpty()) {
            ((EditText) activity.findViewById(R.id.username)).setText(System.getProperty("user", "sara.art"));
            ((EditText) activity.findViewById(R.id.password)).setText(System.getProperty("password", "sara-1234"));
            activity.findViewById(R.id.sign_in).performClick();
            settle();
            Intent home = shadowOf(activity).getNextStartedActivity();
            Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup();
            settle();
            activity = Robolectric.buildActivity(find(screen)).setup().get();
        }
        settle();
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screen.png");
        server.stop();
    }

    private static Class<? extends Activity> find(String name) throws ClassNotFoundException {
        for (String pkg : new String[]{"", "com.elvebex.app.", "com.elvebex.app.poshtibani.", "com.elvebex.app.MainActivity."}) {
            try {
                return Class.forName(pkg + name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    /** The main looper, run while the background answers arrive; a second of the clock passes in all. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(40);
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
