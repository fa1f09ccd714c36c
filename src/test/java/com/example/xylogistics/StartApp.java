package com.example.xylogistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.xylogistics.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the stub server is up, MainActivity is launched, and each
 * screen that the app opens is followed. The screen reached is printed and drawn to
 * target/screen-N-Name.png. With -Dlogin=phone/password it goes on as a new user would: through
 * the guide, then the login page with that account.
 * Run: mvn -q test -Dtest=StartApp [-Dlogin=13800000001/123456]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    private int shot;

    @Test
    public void start() throws Exception {
        Activity current = launch(MainActivity.class, null);
        current = followRouting(current);
        String login = System.getProperty("login");
        if (login != null && current.findViewById(R.id.tv_start) != null) {
            click(current, R.id.tv_start);
            current = followRouting(current);
        }
        if (login != null && current.findViewById(R.id.btn_login) != null) {
            type(current, R.id.account_number, login.split("/")[0]);
            type(current, R.id.pwd_number, login.split("/")[1]);
            click(current, R.id.btn_login);
            current = followRouting(current);
        }
    }

    /** Waits until the screen has opened the next one (or settled), then reports where it is. */
    private Activity followRouting(Activity current) throws Exception {
        while (true) {
            long end = System.currentTimeMillis() + 4000;
            Intent next = null;
            while (next == null && System.currentTimeMillis() < end) {
                waitFor(() -> true);
                next = nextStarted();
            }
            if (next == null) {
                report(current);
                return current;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next).setup().get();
            waitFor(() -> true);
        }
    }

    private void report(Activity activity) throws Exception {
        waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen-" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + activity.getClass().getName() + "; screen saved to " + png.getPath());
    }
}
