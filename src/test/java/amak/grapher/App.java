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
import android.graphics.Paint;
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
        // The flag is private and static, hence reflection. Clearing it makes the next test load
        // preferences anew.
        java.lang.reflect.Field loaded = Preferences.class.getDeclaredField("isPreferencesLoaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
        // Closes the previous helper and clears it, so the next test opens a new one.
        if (DB.Helper() != null)
            DB.Helper().close();
        OpenHelperManager.setHelper(null);
    }

    public static <T extends Activity> T start(Class<T> screen) {
        // setupActivity runs create, start and resume before the first frame.
        T activity = Robolectric.setupActivity(screen);
        frame(activity);
        return activity;
    }

    /** Lays out and draws the window, as a device's frame would. */
    public static void frame(Activity activity) {
        // Runs the queued main-looper tasks before drawing.
        ShadowLooper.idleMainLooper();
        View window = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, which a window not yet laid out has; the
        // minimum of 1 avoids that.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
    }

    /** Opens the screen that the last tap started. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        // Takes the next started intent off the queue, so each intent can be opened only once.
        lastIntent = shadowOf(from).getNextStartedActivity();
        // Fails unless the tap started the expected screen.
        assertEquals(screen.getName(), lastIntent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, lastIntent).setup().get();
        frame(activity);
        return activity;
    }

    /** Hands the finished child's result back to the parent that started it. */
    public static void back(Activity parent, Intent request, Activity child) {
        // The child must have called setResult and finished before this is called.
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
        // The keyboard finishes only when the formula parses. Otherwise it stays open and no
        // result goes back.
        if (keyboard.isFinishing())
            back(main, request, keyboard);
        return keyboard;
    }

    /** Types text into the keyboard's editor at its cursor. */
    public static void type(KeyboardActivity keyboard, String text) throws Exception {
        // Calls inputText directly, skipping the key buttons, so any text can be typed.
        Method input = EditView.class.getDeclaredMethod("inputText", String.class);
        input.setAccessible(true);
        input.invoke(keyboard.getEditView(), text);
    }

    /** Sends one touch event to the view, at a time in ms from the gesture's start. */
    public static void touch(View view, long downTime, long time, int action, float x, float y) {
        // Event time is downTime + time; no meta keys are set.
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
        // Stops when nothing is scheduled, or after 150 frames, about 2.4 s.
        for (int frame = 0; frame < 150 && looper.getNextScheduledTaskTime().toMillis() > 0; frame++) {
            // Real sleep for the wall clock the animations read, matched by advancing the
            // Robolectric clock.
            Thread.sleep(16);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            if (!looper.isIdle())
                looper.runOneTask();
        }
    }

    /** Two fingers spread apart from 120 px on both axes to the given multiples of it. */
    public static void pinch(View view, long downTime, float spreadX, float spreadY) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
        }
        // The fingers start 120 px apart on both axes, at (90,140) and (210,260). Only the last
        // step spreads them; with (2,1) they end at (30,140) and (270,260).
        float[][] steps = {{1, 1}, {1, 1}, {1, 1}, {spreadX, spreadY}};
        // The second action carries pointer index 1, so the second finger goes down.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int step = 0; step < 4; step++) {
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                float sign = i == 0 ? -1 : 1;
                coords[i].x = 150 + sign * 60 * steps[step][0];
                coords[i].y = 200 + sign * 60 * steps[step][1];
            }
            // The first event has only the first finger down.
            int count = step == 0 ? 1 : 2;
            // Events fall 500, 1000, 1500 and 2000 ms after downTime.
            MotionEvent event = MotionEvent.obtain(downTime, downTime + 500L * (step + 1), actions[step], count,
                    properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Counts the lines and points that a drawer puts on it. */
    public static class CountingCanvas extends Canvas {
        /**
         * One per draw call, however many points a drawLines call holds.
         */
        public int marks;

        public CountingCanvas() {
            // The 400 by 400 bitmap only sizes the canvas; the counted calls draw nothing.
            super(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            marks++;
        }

        @Override
        public void drawLines(float[] pts, Paint paint) {
            marks++;
        }

        @Override
        public void drawCircle(float x, float y, float r, Paint paint) {
            marks++;
        }

        @Override
        public void drawPoint(float x, float y, Paint paint) {
            marks++;
        }
    }
}
