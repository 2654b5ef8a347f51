package amak.grapher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import amak.grapher.database.DB;
import amak.grapher.keyboard.EditView;
import amak.grapher.keyboard.KeyboardActivity;
import amak.grapher.preferences.Preferences;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.selmeria.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * Test helper: drives the app's screens as a user goes from one to the next. Robolectric keeps
 * the app's static state between tests, so reset() brings it back to a fresh install.
 */
public final class App {

    /** The intent of the last screen opened by open(). */
    public static Intent lastIntent;

    public static void reset() throws Exception {
        GraphList.get().clear();
        java.lang.reflect.Field loaded = Preferences.class.getDeclaredField("isPreferencesLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        if (DB.Helper() != null)
            DB.Helper().close();
        OpenHelperManager.setHelper(null);
    }

    public static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.setupActivity(screen);
        frame(activity);
        return activity;
    }

    /** Lays out and draws the window, as a device's frame would. */
    public static void frame(Activity activity) {
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
    }

    /** Opens the screen that the last tap started. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        lastIntent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), lastIntent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, lastIntent).setup().get();
        frame(activity);
        return activity;
    }

    /** Hands the finished child's result back to the parent that started it. */
    public static void back(Activity parent, Intent request, Activity child) {
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        frame(parent);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Adds a graph as a user does: the add button, the formula typed into the keyboard, build. */
    public static KeyboardActivity addGraph(GrapherActivity main, String formula) throws Exception {
        tap(main, R.id.btn_addgraph);
        KeyboardActivity keyboard = open(main, KeyboardActivity.class);
        Intent request = lastIntent;
        type(keyboard, formula);
        tap(keyboard, R.id.kb_28);
        if (keyboard.isFinishing())
            back(main, request, keyboard);
        return keyboard;
    }

    /** Types text into the keyboard's editor at its cursor. */
    public static void type(KeyboardActivity keyboard, String text) throws Exception {
        Method input = EditView.class.getDeclaredMethod("inputText", String.class);
        input.setAccessible(true);
        input.invoke(keyboard.getEditView(), text);
    }

    /** Sends one touch event to the view, at a time in ms from the gesture's start. */
    public static void touch(View view, long downTime, long time, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, downTime + time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Runs the animation frames that the gestures queued, one a frame time apart, until none is
     * left; the animations time themselves by the wall clock, so this takes as long as they last.
     */
    public static void animate() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int frame = 0; frame < 150 && looper.getNextScheduledTaskTime().toMillis() > 0; frame++) {
            Thread.sleep(16);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            if (!looper.isIdle())
                looper.runOneTask();
        }
    }
}
