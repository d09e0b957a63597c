/*
 * Renders MainActivity once under Robolectric's native graphics, with external storage pointed at
 * a chosen folder. It saves what the screen draws as a PNG and prints its path.
 */
package ralvetec.lmlab.whatsapp_status_server;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs MainActivity through its lifecycle in Robolectric, its host here, with
 * the phone's storage at the folder named by -Dstorage, and writes a screenshot of the screen.
 * mvn test -Dtest=Start -Dstorage=DIR (surefire runs it only when named).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Without -Dstorage this is a folder named storage under the working directory.
        File storage = new File(System.getProperty("storage", "storage")).getAbsoluteFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued on the main looper, so the drawing shows the screen after it.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // -Dscreenshot sets the output path; its folder must exist, as FileOutputStream does not
        // create it.
        File png = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Storage: " + Environment.getExternalStorageDirectory());
        System.out.println("Screenshot: " + png);
    }
}
