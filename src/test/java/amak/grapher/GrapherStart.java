package amak.grapher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The start of the app under Robolectric (not a test of the default run): opens GrapherActivity
 * as the launcher would, draws its window as a device's first frame, and writes the frame to
 * target/grapher-start.png. Run it with: mvn -q test -Dtest=GrapherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp")
public class GrapherStart {

    @Test
    public void start() throws Exception {
        GrapherActivity activity = Robolectric.setupActivity(GrapherActivity.class);
        // Runs the posted layout work so the decor view has a size. createBitmap throws on a width
        // or height of zero.
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(frame));
        // The path is relative to the working directory. Under Maven that is the module root,
        // where target already exists.
        try (FileOutputStream out = new FileOutputStream("target/grapher-start.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Grapher started: its first frame is in target/grapher-start.png");
    }
}
