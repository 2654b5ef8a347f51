/*
 * Exercises the image-saving screen, opened from the main screen with one Cartesian and one polar
 * graph. It uses Robolectric's native graphics so saved PNGs decode with real sizes. choose and
 * active drive the option dialogs, save takes the written file's path from the "Saved: " toast,
 * and formulas finds the formula overlay in the preview. The tests cover the files written, stored
 * and highlighted dialog choices, clearing the folder and preview mode.
 */
package amak.grapher.saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amak.grapher.App;
import amak.grapher.GraphList;
import amak.grapher.GrapherActivity;
import amak.grapher.preferences.Preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmeria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSaverActivityTest {

    private ImageSaverActivity saver;

    @Before
    public void setUp() throws Exception {
        App.reset();
        GrapherActivity main = App.start(GrapherActivity.class);
        App.addGraph(main, "y=sin(x)");
        // Two graphs make the overlay and text file hold two lines, and the second line joins its
        // parts with ;.
        App.addGraph(main, "r=2;φ=0..2*pi");
        App.tap(main, R.id.btn_save);
        saver = App.open(main, ImageSaverActivity.class);
    }

    /** Opens a dialog with its button and taps one of its choices. */
    private void choose(int button, int choice) {
        App.tap(saver, button);
        // The latest dialog is the one this tap just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        // Idling the main looper lets posted work run before the dialog is checked as closed.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // A frame is drawn so the preview reflects the new choice before the caller inspects it.
        App.frame(saver);
    }

    private boolean active(int button, int choice) {
        App.tap(saver, button);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A choice counts as active when its background was created from saver_btns_activated. The
        // dialog is then dismissed without a choice, so no setting changes.
        int drawn = shadowOf(dialog.findViewById(choice).getBackground()).getCreatedFromResId();
        dialog.dismiss();
        return drawn == R.drawable.saver_btns_activated;
    }

    private File save() {
        App.tap(saver, R.id.saver_btn_save);
        // The saved path is known only from the toast text. The assertion message shows the toast
        // if it lacks the prefix.
        String toast = ShadowToast.getTextOfLatestToast().toString();
        assertTrue(toast, toast.startsWith("Saved: "));
        return new File(toast.substring("Saved: ".length()));
    }

    private LinearLayout formulas() {
        RelativeLayout preview = (RelativeLayout) ((ViewGroup) saver.findViewById(R.id.saving_frame)).getChildAt(0);
        // The preview's child 1 is the formula list when text is shown; with text removed only one
        // child remains and this returns null.
        return preview.getChildCount() > 1 ? (LinearLayout) preview.getChildAt(1) : null;
    }

    @Test
    public void saveWritesThePreviewAsPngAndTheShownFormulasAsText() throws Exception {
        LinearLayout shown = formulas();
        assertEquals(2, shown.getChildCount());
        assertEquals("y=sin(x)", ((TextView) shown.getChildAt(0)).getText().toString());
        // The second formula is drawn in the second graph's colour.
        assertEquals(GraphList.getGraphs()[1].getColor(), ((TextView) shown.getChildAt(1)).getCurrentTextColor());

        File image = save();
        // Names are "graph_" plus digits, dashes and underscores, written to a folder named
        // "grapher".
        assertTrue(image.getName().matches("graph_[-_0-9]+\\.png"));
        assertEquals("grapher", image.getParentFile().getName());
        byte[] bytes = Files.readAllBytes(image.toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        View frame = saver.findViewById(R.id.saving_frame);
        // The PNG has exactly the saving frame's pixel size.
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        // By default no text file is written next to the image.
        assertFalse(new File(image.getPath().replace(".png", ".txt")).exists());

        choose(R.id.saver_btn_textfile, R.id.saver_textfile_yes);
        assertEquals(ImageSaverActivity.FILE_SAVE, Preferences.getSaverTextFile());
        File second = save();
        // A second save gets a new name, so it does not overwrite the first image.
        assertFalse(second.equals(image));
        byte[] text = Files.readAllBytes(new File(second.getPath().replace(".png", ".txt")).toPath());
        // Every formula line, the last included, ends in CRLF, and the text is UTF-8 so φ
        // survives.
        assertEquals("y=sin(x)\r\nr=2;φ=0..2*pi\r\n", new String(text, StandardCharsets.UTF_8));
    }

    @Test
    public void dialogChoicesAreStoredAndMarkedActive() {
        // Black is the colour option marked active at the start.
        assertTrue(active(R.id.saver_btn_colors, R.id.saver_dialog_black));
        choose(R.id.saver_btn_colors, R.id.saver_dialog_mono);
        assertEquals(4, Preferences.getImageSaverMode());
        // The mono choice is stored as 4 and also sets the static SaverView.MODE.
        assertEquals(SaverView.DRAW_MODE_MONOCHROME, SaverView.MODE);
        assertTrue(active(R.id.saver_btn_colors, R.id.saver_dialog_mono));
        assertFalse(active(R.id.saver_btn_colors, R.id.saver_dialog_black));
        // In monochrome the formulas turn opaque black, 0xFF000000.
        assertEquals(0xFF000000, ((TextView) formulas().getChildAt(0)).getCurrentTextColor());

        choose(R.id.saver_btn_textsize, R.id.saver_dialog_textsize_xlarge);
        assertEquals(ImageSaverActivity.SIZE_XLARGE, Preferences.getSaverTextSize());
        assertTrue(active(R.id.saver_btn_textsize, R.id.saver_dialog_textsize_xlarge));

        choose(R.id.saver_btn_textposition, R.id.saver_alert_text_bottom);
        assertEquals(ImageSaverActivity.POS_BOTTOM_CENTER, Preferences.getSaverTextPosition());
        assertTrue(active(R.id.saver_btn_textposition, R.id.saver_alert_text_bottom));
        choose(R.id.saver_btn_textposition, R.id.saver_alert_text_remove);
        assertEquals(null, formulas());
        // With text removed, the text-size button is GONE, and NO_TEXT is read straight from the
        // preferences file.
        assertEquals(View.GONE, saver.findViewById(R.id.saver_btn_textsize).getVisibility());
        assertEquals(ImageSaverActivity.NO_TEXT,
                saver.getSharedPreferences("grapherprefs", 0).getInt(Preferences.SAVER_TEXTPOSITION_KEY, 0));
    }

    @Test
    public void clearEmptiesTheFolderAfterYes() {
        File image = save();
        App.tap(saver, R.id.saver_btn_cleardir);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(image.exists());
        App.tap(saver, R.id.saver_btn_cleardir);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Comparing to an empty array needs list() to return one, so the folder itself must remain
        // and only its files are removed.
        assertArrayEquals(new String[0], image.getParentFile().list());
        assertEquals("Folder cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewHidesTheButtonsUntilTheFrameIsTapped() {
        App.tap(saver, R.id.saver_btn_preview);
        // Preview hides both button rows as INVISIBLE, and tapping the frame shows them again.
        assertEquals(View.INVISIBLE, saver.findViewById(R.id.saver_btns1).getVisibility());
        assertEquals(View.INVISIBLE, saver.findViewById(R.id.saver_btns2).getVisibility());
        App.tap(saver, R.id.saving_frame);
        assertEquals(View.VISIBLE, saver.findViewById(R.id.saver_btns1).getVisibility());
        assertEquals(View.VISIBLE, saver.findViewById(R.id.saver_btns2).getVisibility());
    }
}
