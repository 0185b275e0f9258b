/*
 * Shows four difficulty buttons and starts a game board for the one tapped, passing its grid size
 * and board number as extras; the menu is not finished, so it stays below the game.
 */
package com.syranix.memoryworkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class activity_main_menu extends Activity {

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Board 0–3 is easy, normal, hard or insane; the score board submits by it.
            int id = v.getId();
            if (id == R.id.btnEasy) {
                startGame(3, 4, 0);
            } else if (id == R.id.btnNormal) {
                startGame(4, 5, 1);
            } else if (id == R.id.btnHard) {
                startGame(5, 6, 2);
            } else if (id == R.id.btnInsane) {
                startGame(6, 8, 3);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        findViewById(R.id.btnEasy).setOnClickListener(onClickListener);
        findViewById(R.id.btnNormal).setOnClickListener(onClickListener);
        findViewById(R.id.btnHard).setOnClickListener(onClickListener);
        findViewById(R.id.btnInsane).setOnClickListener(onClickListener);
    }

    /**
     * The keys row, col and board must match what activity_game_board reads in onCreate.
     */
    private void startGame(int row, int col, int board) {
        Intent i = new Intent(activity_main_menu.this, activity_game_board.class);
        i.putExtra("row", row);
        i.putExtra("col", col);
        i.putExtra("board", board);
        startActivity(i);
    }
}
