/*
 * Robolectric tests for the launcher screen playGame, driven the way a user drives it. Every test
 * starts from launch(), which resolves the manifest's launcher intent and builds the activity
 * through its full setup. The hold tests send raw touch events to fp_button and then advance the
 * main looper in fixed slices. Between slices they read the progress bar and the button's
 * background drawable, since the bar moves one step per 20 ms tick of posted work. ShowResultTest
 * also uses assertSettingsIsHandled.
 */
package com.garlanex.myfuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {

    /** Starts the activity that the manifest's launcher entry names, as a phone's launcher does. */
    static playGame launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest has no launcher entry, and the
        // next line would then end in a NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException for a class that is not an activity, and the cast
        // below fails if the launcher entry names any activity other than playGame.
        Class<? extends Activity> activity = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and listeners are ready before any touch is sent.
        return (playGame) Robolectric.buildActivity(activity, launcher).setup().get();
    }

    private static void touch(Button button, int action) {
        // Down time and event time are the same instant; the tests check nothing that depends on
        // the point (10, 10) or meta state 0.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void launcherOpensPlayGameWithItsBanner() throws Exception {
        playGame game = launch();
        TextView ad = (TextView) game.findViewById(R.id.adView);
        assertEquals("Ad", ad.getText().toString());
    }

    @Test
    public void holdingFillsTheBarAndOpensTheResult() throws Exception {
        playGame game = launch();
        Button button = (Button) game.findViewById(R.id.fp_button);
        ProgressBar bar = (ProgressBar) game.findViewById(R.id.progress_bar);
        touch(button, MotionEvent.ACTION_DOWN);
        // 200 ms at one step per 20 ms is about 10 steps; the window of 5 to 11 leaves room for
        // when the first tick is scheduled.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(bar.getProgress() >= 5 && bar.getProgress() <= 11);
        assertEquals(R.drawable.fp_pressed, shadowOf(button.getBackground()).getCreatedFromResId());

        Intent next = null;
        // This allows up to 200 slices of 20 ms, about 4 s of simulated time, for the bar to fill.
        // getNextStartedActivity also removes the intent from the queue, so each intent is seen
        // once.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            next = shadowOf(game).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(showResult.class.getName(), next.getComponent().getClassName());

        // Back on this screen, the bar starts empty: a new press fills it again rather than
        // reopening the result at once.
        assertEquals(0, bar.getProgress());
        // The first press never got an up event, so it is cancelled before a new down starts a
        // second one.
        touch(button, MotionEvent.ACTION_CANCEL);
        touch(button, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // The intent seen above was already taken off the queue, so any intent here could only
        // come from the new press.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void lettingGoEarlyDrainsTheBarWithoutAResult() throws Exception {
        playGame game = launch();
        Button button = (Button) game.findViewById(R.id.fp_button);
        ProgressBar bar = (ProgressBar) game.findViewById(R.id.progress_bar);
        touch(button, MotionEvent.ACTION_DOWN);
        // Holding for 400 ms gives about 20 steps, well short of a full bar.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        touch(button, MotionEvent.ACTION_UP);
        // The bar reads 0 right after release, before any tick has run.
        assertEquals(0, bar.getProgress());

        // The runnable's own counter drains from where it stood, one step per tick.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertTrue(bar.getProgress() > 0);

        // Pressing again while it drains fills at the same speed: one step per 20 ms.
        ShadowLooper.idleMainLooper(80, TimeUnit.MILLISECONDS);
        // The 80 ms above is four more drain ticks before the new press lands.
        touch(button, MotionEvent.ACTION_DOWN);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        int start = bar.getProgress();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // 200 ms is 10 steps at one per tick, plus one of slack; a rise of 12 or more would mean
        // more than one step per tick.
        assertTrue(bar.getProgress() - start <= 11);
        touch(button, MotionEvent.ACTION_UP);
        // 3 s is far more than the drain needs for what the two holds gained, so the bar must be
        // back at 0 and the button back on its unpressed drawable.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(0, bar.getProgress());
        assertEquals(R.drawable.fp, shadowOf(button.getBackground()).getCreatedFromResId());
        // The bar never filled, so no result screen was started.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    /** Fills a menu as the action bar does, then chooses its Settings item. */
    static void assertSettingsIsHandled(Activity screen) {
        // The PopupMenu has no anchor and is used only for its empty Menu, which the activity's
        // onCreateOptionsMenu then fills.
        Menu menu = new PopupMenu(screen, null).getMenu();
        screen.onCreateOptionsMenu(menu);
        // findItem gives null if the filled menu lacks action_settings, and the test then fails at
        // the title check.
        MenuItem settings = menu.findItem(R.id.action_settings);
        assertEquals("Settings", settings.getTitle().toString());
        // The activity must report the item as handled by returning true.
        assertTrue(screen.onOptionsItemSelected(settings));
    }

    @Test
    public void settingsIsInTheMenuAndHandled() throws Exception {
        assertSettingsIsHandled(launch());
    }
}
