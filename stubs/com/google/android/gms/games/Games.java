/*
 * Stand-in for the Google Play Games leaderboards and achievements, which no registry here serves.
 * It reaches no server: what is submitted, unlocked and incremented is kept in memory, and the
 * screens are Intents that name what they would show.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Games {

    public static final String ACTION_SHOW_LEADERBOARD = "games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    private Games() {
    }

    public static final class Leaderboards {
        /** Every score submitted, by leaderboard id, in the order sent. */
        public static final Map<String, List<Long>> submitted = new HashMap<>();

        private Leaderboards() {
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            submitted.computeIfAbsent(leaderboardId, id -> new ArrayList<>()).add(score);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }

    public static final class Achievements {
        public static final Set<String> unlocked = new LinkedHashSet<>();
        /** The steps added to each incremental achievement. */
        public static final Map<String, Integer> increments = new HashMap<>();

        private Achievements() {
        }

        public static void unlock(GoogleApiClient client, String achievementId) {
            unlocked.add(achievementId);
        }

        public static void increment(GoogleApiClient client, String achievementId, int numSteps) {
            increments.merge(achievementId, numSteps, Integer::sum);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS);
        }
    }
}
