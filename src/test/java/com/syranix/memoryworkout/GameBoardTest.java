/*
 * Plays the easy board under Robolectric, starting it from the real menu's Intent, and checks the
 * deal, a miss, a match, and that finishing every pair hands the result to the score board. The
 * tests read the package-private faces array to find pairs, and drive the main looper by hand so
 * the clock and flip-back delays run on demand.
 */
package com.syranix.memoryworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameBoardTest {

    /**
     * Clicking Easy captures the 3 × 4 board Intent, so each test gets 12 cards.
     */
    private static activity_game_board startFromMenu() throws Exception {
        Activity menu = Launch.launch();
        menu.findViewById(R.id.btnEasy).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(activity_game_board.class, intent).setup().get();
    }

    /**
     * findViewWithTag compares with equals, so the boxed index matches the tag set in dealCards.
     */
    private static ImageView card(Activity game, int index) {
        return game.findViewById(R.id.gameMainTable).findViewWithTag(index);
    }

    private static int shown(Activity game, int index) {
        // Gives the drawable resource the card's image came from, which tells a face from the
        // back.
        return shadowOf(card(game, index).getDrawable()).getCreatedFromResId();
    }

    /**
     * Fails the test if no other card shares the face.
     */
    private static int partner(activity_game_board game, int index) {
        for (int i = 0; i < game.faces.length; i++) {
            if (i != index && game.faces[i] == game.faces[index]) {
                return i;
            }
        }
        throw new AssertionError("no pair for card " + index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dealsPairsFaceDown() throws Exception {
        activity_game_board game = startFromMenu();
        assertEquals(12, game.faces.length);
        int[] sorted = game.faces.clone();
        Arrays.sort(sorted);
        // After sorting, each pair sits at i and i + 1 and differs from the pair before it, so
        // each face appears exactly twice.
        for (int i = 0; i < 12; i += 2) {
            assertEquals(sorted[i], sorted[i + 1]);
            assertTrue(i == 0 || sorted[i] != sorted[i - 1]);
            // Only even indices are checked here, six of the twelve cards.
            assertEquals(R.drawable.card_icon, shown(game, i));
        }
        assertEquals("100", text(game, R.id.txtScore));
        // onCreate runs the clock once at 0 ms.
        assertEquals("0:00", text(game, R.id.txtClock));
    }

    @Test
    public void pairStaysUpMissTurnsBackAndCostsAPoint() throws Exception {
        activity_game_board game = startFromMenu();
        int first = 0;
        int pair = partner(game, first);
        // Picks card 1 or 2, whichever is not the partner of card 0, so the turn is a miss.
        int other = pair == 1 ? 2 : 1;
        card(game, first).performClick();
        // A tap on a card already up changes nothing: it is not its own pair.
        card(game, first).performClick();
        card(game, other).performClick();
        assertEquals("99", text(game, R.id.txtScore));
        assertEquals(game.faces[other], shown(game, other));
        // Taps wait while the two cards that differ are up.
        card(game, pair).performClick();
        assertEquals(R.drawable.card_icon, shown(game, pair));
        // One second reaches FLIP_BACK_DELAY, so flipBack runs and both cards turn down.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(R.drawable.card_icon, shown(game, first));
        assertEquals(R.drawable.card_icon, shown(game, other));

        card(game, first).performClick();
        card(game, pair).performClick();
        // Matched cards stay up once the flip-back delay has passed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(game.faces[first], shown(game, first));
        assertEquals(game.faces[pair], shown(game, pair));
        assertEquals("99", text(game, R.id.txtScore));
        // Two idled seconds have passed, giving two clock ticks.
        assertEquals("0:02", text(game, R.id.txtClock));
    }

    @Test
    public void lastPairStartsScoreBoard() throws Exception {
        activity_game_board game = startFromMenu();
        // Idling 65 seconds before the first tap makes the final time read 1:05.
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        boolean[] done = new boolean[game.faces.length];
        for (int i = 0; i < done.length; i++) {
            if (!done[i]) {
                int pair = partner(game, i);
                done[i] = done[pair] = true;
                card(game, i).performClick();
                card(game, pair).performClick();
            }
        }
        assertTrue(game.isFinishing());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Activity_score_board.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, intent.getIntExtra("row", -1));
        assertEquals(4, intent.getIntExtra("col", -1));
        assertEquals(0, intent.getIntExtra("board", -1));
        // Every turn was a match, so no point was lost.
        assertEquals(100, intent.getIntExtra("score", -1));
        assertEquals("1:05", intent.getStringExtra("time"));
        int calcTime = intent.getIntExtra("calcTime", -1);
        // calcTime is read at endGame, within the 65th second.
        assertTrue(calcTime >= 65000 && calcTime < 66000);

        Activity score = Robolectric.buildActivity(Activity_score_board.class, intent).setup().get();
        assertEquals("100", text(score, R.id.txtScore));
        assertEquals("1:05", text(score, R.id.txtClock));
        assertTrue(Arrays.asList(score.getResources().getStringArray(R.array.comments_perfect))
                .contains(text(score, R.id.txtQuote)));
    }
}
