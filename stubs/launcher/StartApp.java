/*
 * The host's part of the start command (there is no device here): starts the stand-in servers,
 * points the app's settings at them and starts the app as Android's launcher does, in Robolectric,
 * then writes a PNG of the screen under target/ and prints its path.
 * Run: mvn -q test -Dtest=StartApp
 */
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn standIn = StandIn.start();
        System.setProperty("iplace.cloud.url", standIn.cloudUrl());
        System.setProperty("iplace.camera.url", standIn.cameraUrl());
        System.setProperty("iplace.store.url", standIn.storeUrl());
        System.setProperty("iplace.weather.url", standIn.weatherUrl());

        // The launcher's intent, resolved by the package manager to the enabled launcher alias
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo alias = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(alias.packageName, alias.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Class<? extends Activity> target = Class.forName(alias.targetActivity != null ? alias.targetActivity : alias.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(target, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + alias.name + " (" + target.getName() + "); screen: " + png.getAbsolutePath());
    }
}
