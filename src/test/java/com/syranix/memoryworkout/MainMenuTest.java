/*
 * Checks that the app's launcher screen is the main menu and that each difficulty button starts
 * the game board with its row, column and board extras.
 */
package com.syranix.memoryworkout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void launchShowsMenuWhoseButtonsStartTheirBoards() throws Exception {
        Activity menu = Launch.launch();
        assertEquals(activity_main_menu.class, menu.getClass());
        int[][] boards = {{R.id.btnEasy, 3, 4, 0}, {R.id.btnNormal, 4, 5, 1},
                {R.id.btnHard, 5, 6, 2}, {R.id.btnInsane, 6, 8, 3}};
        for (int[] board : boards) {
            menu.findViewById(board[0]).performClick();
            // Each call takes the next started Intent off the queue, so each button's Intent is
            // read in turn.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(activity_game_board.class.getName(), started.getComponent().getClassName());
            assertEquals(board[1], started.getIntExtra("row", -1));
            assertEquals(board[2], started.getIntExtra("col", -1));
            assertEquals(board[3], started.getIntExtra("board", -1));
        }
        // Starting games leaves the menu open below them.
        assertEquals(false, menu.isFinishing());
    }
}
