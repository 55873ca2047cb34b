/*
 * Robolectric tests for the result screen showResult, reached the way the app reaches it. open()
 * launches playGame and calls its enterResultScreen handler directly instead of filling the bar.
 * It then takes the intent that call starts and builds showResult from it through a full setup.
 * The tests read the drawn figures back from the text views with regular expressions and check
 * their ranges. They click share buttons found by their label and compare each sent intent with
 * text rebuilt from the activity's public fields. save() is checked on a laid-out view and on one
 * of zero size.
 */
package com.garlanex.myfuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ShowResultTest {
    /**
     * Store link that both expected share texts end with.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.garlanex.myfuture";

    /** Opens the result screen from the intent that playGame sends when its bar is full. */
    private static showResult open() throws Exception {
        playGame game = PlayGameTest.launch();
        // This is called directly with a null view, so reaching the result needs no touch events
        // or looper time.
        game.enterResultScreen(null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The intent carries whatever playGame put in it, so showResult starts with the same
        // extras the app would give it.
        return Robolectric.buildActivity(showResult.class, intent).setup().get();
    }

    private static int number(showResult result, int id, String pattern) {
        String text = ((TextView) result.findViewById(id)).getText().toString();
        // matches() needs the whole text to fit the pattern, not just a part of it; for example
        // "You will have 3 kids" against "You will have (\\d+) kids" gives 3.
        Matcher m = Pattern.compile(pattern).matcher(text);
        // On a mismatch, the failure message is the text that was shown.
        assertTrue(text, m.matches());
        return Integer.parseInt(m.group(1));
    }

    /** Clicks the layout's button that carries the given word, as a finger does. */
    private static void click(showResult result, int word) {
        // The share buttons are looked for among goodThing's siblings in the same parent view.
        ViewGroup screen = (ViewGroup) result.findViewById(R.id.goodThing).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            // Labels are compared with the string resource, so the match follows the app's own
            // text; the first button that matches is clicked.
            if (screen.getChildAt(i) instanceof Button && ((Button) screen.getChildAt(i)).getText().equals(result.getString(word))) {
                screen.getChildAt(i).performClick();
                return;
            }
        }
        // A missing button fails the test rather than letting it pass without a click.
        throw new AssertionError("no button " + result.getString(word));
    }

    @Test
    public void showsADrawnFuture() throws Exception {
        showResult result = open();
        String answer = ((TextView) result.findViewById(R.id.text_answer)).getText().toString();
        assertTrue(answer, answer.equals("Will you be rich? Yes") || answer.equals("Will you be rich? No"));
        int years = number(result, R.id.marry_string, "You will get married in (\\d+) years");
        // The values are drawn at random, so only their ranges are checked: 1 to 10 years here, 0
        // to 4 kids and a balance from 10000 to 14999 below.
        assertTrue(years >= 1 && years <= 10);
        int kids = number(result, R.id.kids_string, "You will have (\\d+) kids");
        assertTrue(kids >= 0 && kids <= 4);
        int balance = number(result, R.id.balance_string, "Your bank balance: \\$(\\d+)");
        assertTrue(balance >= 10000 && balance <= 14999);
        String good = ((TextView) result.findViewById(R.id.goodThing)).getText().toString();
        // The good thing must be exactly one of the three event strings.
        assertTrue(good, Arrays.asList(result.getString(R.string.event1), result.getString(R.string.event2),
                result.getString(R.string.event3)).contains(good));
    }

    @Test
    public void sharesToWhatsapp() throws Exception {
        showResult result = open();
        click(result, R.string.share_whatsapp);
        Intent sent = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("com.whatsapp", sent.getPackage());
        // The expected text is rebuilt from the public fields marryYears, kids and salary, so it
        // tracks whatever values were drawn; salary is the figure after the dollar sign.
        assertEquals("My future:\nI will get married in " + result.marryYears + " years\nI will have "
                + result.kids + " kids\nMy bank balance: $" + result.salary + "\nFind out your own future!\n" + STORE,
                sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void showsAToastWhenWhatsappIsAbsent() throws Exception {
        showResult result = open();
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent, as here for the com.whatsapp package. The test expects
        // a toast instead of a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(result, R.string.share_whatsapp);
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        // No intent is recorded when the start fails.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void sharesToFacebook() throws Exception {
        showResult result = open();
        click(result, R.string.share_facebook);
        Intent sent = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The subject is the share content's title, which the ShareDialog class under stubs sends
        // as EXTRA_SUBJECT. Its text extra is the description, a newline and the link, which is
        // why the expected text ends in STORE.
        assertEquals("My future", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I will get married in " + result.marryYears + " years, I will have " + result.kids + " kids\n"
                + STORE, sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void savesALaidOutViewAndRefusesAnEmptyOne() throws Exception {
        showResult result = open();
        View view = result.findViewById(R.id.marry_string);
        // layout() gives the view a 120 by 40 size without a layout pass, so the bitmap must match
        // those numbers exactly.
        view.layout(0, 0, 120, 40);
        Bitmap bitmap = result.save(view);
        assertEquals(120, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());

        try {
            // A new View has never been laid out and has width and height 0, and Android refuses
            // to create a bitmap of that size with IllegalArgumentException.
            result.save(new View(result));
            // This line is reached only if save returned. AssertionError is not an
            // IllegalArgumentException, so the catch below lets it through.
            throw new AssertionError("a view of size 0 was saved");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void settingsIsInTheMenuAndHandled() throws Exception {
        // The result screen must offer and handle the same Settings item as the launcher screen.
        PlayGameTest.assertSettingsIsHandled(open());
    }
}
