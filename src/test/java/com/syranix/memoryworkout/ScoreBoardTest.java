/*
 * Drives Activity_score_board with Intents shaped like the game board's and checks what it shows,
 * stores and sends. Games calls are recorded in static collections of the Games class, which
 * @Before empties; the running total lives in the activity's SharedPreferences. Sign-in is toggled
 * through the Log On/Off button and, as the tests show, carries over to the next score board until
 * signOut. Ad banners and screen changes are checked by altering Robolectric qualifiers.
 */
package com.syranix.memoryworkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {

    /**
     * The Games collections are static, so without this, entries would carry from one test into
     * the next.
     */
    @Before
    public void clearGames() {
        Games.Leaderboards.submitted.clear();
        Games.Achievements.unlocked.clear();
        Games.Achievements.increments.clear();
    }

    /** Starts the score board as the game does when its last pair is found. */
    private static ActivityController<Activity_score_board> finish(int board, int score, int calcTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_score_board.class)
                .putExtra("row", 4).putExtra("col", 5).putExtra("board", board)
                .putExtra("score", score).putExtra("time", "0:42").putExtra("calcTime", calcTime);
        return Robolectric.buildActivity(Activity_score_board.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Set<String> strings(int... ids) {
        Set<String> set = new HashSet<>();
        for (int id : ids) {
            set.add(string(id));
        }
        return set;
    }

    /**
     * One tap of the Log On/Off button signs in when signed out and submits this game's results.
     */
    private static Activity_score_board signedIn(int board, int score, int calcTime) {
        Activity_score_board activity = finish(board, score, calcTime).get();
        activity.findViewById(R.id.btnLogOnOff).performClick();
        return activity;
    }

    @Test
    public void showsScoreTimeAndQuoteOfTheTier() {
        // Scores sit at tier edges: 97 and 96 fall in different tiers, as do 0 and -1.
        int[][] tiers = {{100, R.array.comments_perfect}, {97, R.array.comments_extreme_good},
                {96, R.array.comments_good}, {84, R.array.comments_average},
                {0, R.array.comments_bad}, {-1, R.array.comments_extreme_bad}};
        for (int[] tier : tiers) {
            // The quote comes from the tier's array, so the test checks membership rather than one
            // string.
            Activity activity = finish(0, tier[0], 42000).get();
            assertEquals(Integer.toString(tier[0]), text(activity, R.id.txtScore));
            assertEquals("0:42", text(activity, R.id.txtClock));
            List<String> quotes = Arrays.asList(activity.getResources().getStringArray(tier[1]));
            assertTrue(tier[0] + " " + text(activity, R.id.txtQuote),
                    quotes.contains(text(activity, R.id.txtQuote)));
        }
    }

    @Test
    public void runningTotalGrowsAndUnlocksClubsWhenSignedIn() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Activity_score_board.PREFS_NAME, Context.MODE_PRIVATE);
        // 4950 plus 60 gives 5010; the total grows while signed out, but nothing is unlocked.
        prefs.edit().putInt("score", 4950).commit();
        finish(0, 60, 42000);
        assertEquals(5010, prefs.getInt("score", 0));
        assertTrue(Games.Achievements.unlocked.isEmpty());

        // 5010 plus 40 reaches 5050; signing in unlocks the 5k club along with the per-game
        // achievements for a 42-second game.
        signedIn(0, 40, 42000);
        assertEquals(5050, prefs.getInt("score", 0));
        assertEquals(strings(R.string.achievement_play_1_game, R.string.achievement_minute_man,
                R.string.achievement_5k_club), Games.Achievements.unlocked);
        Games.Achievements.unlocked.clear();
        prefs.edit().putInt("score", 24950).commit();
        // No tap here: the earlier sign-in carries over to this new screen. 24950 plus 50 is
        // exactly 25000, enough for the 25k club but not 100k.
        finish(0, 50, 42000);
        assertTrue(Games.Achievements.unlocked.containsAll(
                strings(R.string.achievement_5k_club, R.string.achievement_25k_club)));
        assertFalse(Games.Achievements.unlocked.contains(string(R.string.achievement_100k_club)));
        prefs.edit().putInt("score", 99950).commit();
        // 99950 plus 50 reaches 100000.
        finish(0, 50, 42000);
        assertTrue(Games.Achievements.unlocked.contains(string(R.string.achievement_100k_club)));
    }

    @Test
    public void playAgainStartsTheSameBoardAndMainMenuFinishes() {
        // Board 2 with the fixed 4 × 5 grid; play again must echo all three.
        Activity activity = finish(2, 90, 42000).get();
        activity.findViewById(R.id.btnPlayAgain).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity_game_board.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("row", -1));
        assertEquals(5, intent.getIntExtra("col", -1));
        assertEquals(2, intent.getIntExtra("board", -1));
        assertTrue(activity.isFinishing());

        activity = finish(2, 90, 42000).get();
        activity.findViewById(R.id.btnMainMenu).performClick();
        assertTrue(activity.isFinishing());
        // Main menu only finishes; it starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginSubmitsToTheBoardsLeaderboardsAndLogOffSignsOut() {
        // Board 2 selects the hard leaderboards; score and calcTime are sent as longs.
        Activity_score_board activity = finish(2, 90, 45000).get();
        assertEquals("Login", text(activity, R.id.btnLogOnOff));
        activity.findViewById(R.id.btnLogOnOff).performClick();
        assertEquals("Log Off", text(activity, R.id.btnLogOnOff));
        assertEquals(Arrays.asList(90L),
                Games.Leaderboards.submitted.get(string(R.string.leaderboard_high_scores_hard)));
        assertEquals(Arrays.asList(45000L),
                Games.Leaderboards.submitted.get(string(R.string.leaderboard_time_hard)));
        // Only this game's two boards are written.
        assertEquals(2, Games.Leaderboards.submitted.size());
        assertEquals(strings(R.string.achievement_play_1_game, R.string.achievement_minute_man,
                R.string.achievement_a_grade), Games.Achievements.unlocked);
        // Incremental achievements are stepped rather than unlocked; newbie gets one step for this
        // game.
        assertEquals(strings(R.string.achievement_newbie, R.string.achievement_veteran,
                R.string.achievement_professional), Games.Achievements.increments.keySet());
        assertEquals(Integer.valueOf(1),
                Games.Achievements.increments.get(string(R.string.achievement_newbie)));

        activity.findViewById(R.id.btnLogOnOff).performClick();
        assertEquals("Login", text(activity, R.id.btnLogOnOff));
        assertFalse(activity.isSignedIn());
        // Sign-out carries over too: a new screen starts at Login.
        assertEquals("Login", text(finish(2, 90, 45000).get(), R.id.btnLogOnOff));

        Games.Leaderboards.submitted.clear();
        // Board 4 lies outside 0–3, and no leaderboard receives a score.
        signedIn(4, 90, 45000);
        assertTrue(Games.Leaderboards.submitted.isEmpty());
    }

    @Test
    public void achievementsFollowScoreAndTimeBounds() {
        // Each row is score, calcTime in ms and the expected unlocks. Times sit on both sides of
        // each edge: 30000 is flash and 30001 minute man, 59999 is minute man and 60000 neither,
        // 1800001 is turtle and 1800000 not. Scores walk down the grades to 69, which earns none.
        Object[][] games = {
                {100, 30000, strings(R.string.achievement_flash, R.string.achievement_perfection,
                        R.string.achievement_a_plus_grade)},
                {96, 30001, strings(R.string.achievement_minute_man, R.string.achievement_a_plus_grade)},
                {89, 60000, strings(R.string.achievement_b_plus_grade)},
                {84, 1800000, strings(R.string.achievement_b_grade)},
                {79, 1800001, strings(R.string.achievement_turtle, R.string.achievement_c_grade)},
                {69, 59999, strings(R.string.achievement_minute_man)}};
        for (Object[] game : games) {
            Games.Achievements.unlocked.clear();
            // signOut resets the state so the next row's tap signs in again instead of signing
            // out.
            signedIn(0, (Integer) game[0], (Integer) game[1]).signOut();
            @SuppressWarnings("unchecked")
            Set<String> expected = (Set<String>) game[2];
            // Every signed-in game also unlocks play one game.
            expected.add(string(R.string.achievement_play_1_game));
            assertEquals(game[0] + "/" + game[1], expected, Games.Achievements.unlocked);
        }
    }

    @Test
    public void screensOpenWhenSignedInAndBeginSignInWhenNot() {
        // Not signed in, the first screen button begins sign-in and opens no screen.
        Activity_score_board activity = finish(1, 90, 42000).get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnLeaderboard).performClick();
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(activity.isSignedIn());
        assertEquals("Log Off", text(activity, R.id.btnLogOnOff));

        // 0 marks the achievements screen, which carries no leaderboard id; board 1 picks the
        // normal leaderboards.
        int[][] screens = {{R.id.btnLeaderboard, R.string.leaderboard_high_scores_normal},
                {R.id.btnTime, R.string.leaderboard_time_normal}, {R.id.btnAchievements, 0}};
        for (int[] screen : screens) {
            activity.findViewById(screen[0]).performClick();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            // Every screen is started for a result with request code 9002.
            assertEquals(9002, started.requestCode);
            assertEquals(screen[1] == 0 ? Games.ACTION_SHOW_ACHIEVEMENTS : Games.ACTION_SHOW_LEADERBOARD,
                    started.intent.getAction());
            assertEquals(screen[1] == 0 ? null : string(screen[1]),
                    started.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
        }

        activity.signOut();
        // After signOut, the button signs in again rather than opening a screen.
        activity.findViewById(R.id.btnAchievements).performClick();
        assertNull(shadow.getNextStartedActivityForResult());
        assertTrue(activity.isSignedIn());
    }

    /**
     * Checks that exactly one banner was added to adLayout and given a request before returning
     * it.
     */
    private static AdView banner(Activity activity) {
        LinearLayout adLayout = activity.findViewById(R.id.adLayout);
        assertEquals(1, adLayout.getChildCount());
        AdView adView = (AdView) adLayout.getChildAt(0);
        assertNotNull(adView.getLoadedRequest());
        return adView;
    }

    @Test
    public void bannerFitsTheScreen() {
        assertSame(AdSize.BANNER, banner(finish(0, 90, 42000).get()).getAdSize());
        // A 1280 dp wide, extra-large landscape screen gets the 728 × 90 leaderboard banner
        // instead of the 320 × 50 one.
        RuntimeEnvironment.setQualifiers("w1280dp-h800dp-xlarge-land-mdpi");
        assertSame(AdSize.LEADERBOARD, banner(finish(0, 90, 42000).get()).getAdSize());
    }

    @Test
    public void rotationRebuildsTheSameScreen() {
        ActivityController<Activity_score_board> controller = finish(0, 85, 42000);
        Activity_score_board activity = controller.get();
        String quote = text(activity, R.id.txtQuote);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The controller keeps the same instance, so nothing is recreated from the Intent; score,
        // time, quote, banner and login button must all still hold after the change.
        assertSame(activity, controller.get());
        assertEquals("85", text(activity, R.id.txtScore));
        assertEquals("0:42", text(activity, R.id.txtClock));
        assertEquals(quote, text(activity, R.id.txtQuote));
        banner(activity);
        activity.findViewById(R.id.btnLogOnOff).performClick();
        assertEquals("Log Off", text(activity, R.id.btnLogOnOff));
    }
}
