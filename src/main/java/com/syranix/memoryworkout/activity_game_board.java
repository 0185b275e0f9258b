/*
 * Runs one memory-match game: the grid size and board number arrive as Intent extras, dealCards
 * lays out a shuffled deck of pairs as tappable images, and the click listener drives each turn.
 * Turn state lives in firstCard, secondCard and faceUp, and the listener and the delayed flipBack
 * share it. From onCreate, a clock Runnable reposts itself each second on the main-thread Handler
 * until endGame or onDestroy removes it. When the last pair is found, endGame passes the grid,
 * board, score and times to Activity_score_board and finishes.
 */
package com.syranix.memoryworkout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class activity_game_board extends Activity {

    // A perfect game keeps all 100 points; each pair of cards that differ costs one.
    private static final int START_SCORE = 100;
    // How long two cards that differ stay up before they turn back.
    private static final int FLIP_BACK_DELAY = 1000;
    /**
     * Period of clockTick in milliseconds; the display shows whole seconds, so one refresh per
     * second keeps it current.
     */
    private static final int CLOCK_TICK = 1000;
    /**
     * 24 distinct faces, so a board can hold at most 24 pairs; the largest menu board, 6 × 8, uses
     * all of them.
     */
    private static final int[] CARD_FACES = {R.drawable.card1, R.drawable.card2, R.drawable.card3,
            R.drawable.card4, R.drawable.card5, R.drawable.card6, R.drawable.card7, R.drawable.card8,
            R.drawable.card9, R.drawable.card10, R.drawable.card11, R.drawable.card12,
            R.drawable.card13, R.drawable.card14, R.drawable.card15, R.drawable.card16,
            R.drawable.card17, R.drawable.card18, R.drawable.card19, R.drawable.card20,
            R.drawable.card21, R.drawable.card22, R.drawable.card23, R.drawable.card24};
    // Controls
    private TextView myScore, myTime;
    /**
     * Card views indexed like faces and faceUp; each view's tag holds its own index.
     */
    private ImageView[] cards;
    // The face of each card, row by row.
    int[] faces;
    private boolean[] faceUp;
    // The cards turned up in this turn, or -1.
    private int firstCard = -1, secondCard = -1;
    /**
     * Set by dealCards and lowered by one per match; reaching 0 ends the game.
     */
    private int pairsLeft;
    private int row, col;
    /**
     * Board number, passed through unchanged to the score board.
     */
    private int BOARD;
    private int Score = START_SCORE;
    private long startTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime keeps counting through sleep and ignores wall-clock changes.
            myTime.setText(formatTime(SystemClock.elapsedRealtime() - startTime));
            // Reposts itself, so one call starts a tick chain that runs until the callbacks are
            // removed.
            handler.postDelayed(this, CLOCK_TICK);
        }
    };
    private final Runnable flipBack = new Runnable() {
        @Override
        public void run() {
            turnDown(firstCard);
            turnDown(secondCard);
            // Clearing both slots reopens the board to taps.
            firstCard = -1;
            secondCard = -1;
        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer index set in dealCards.
            int card = (Integer) v.getTag();
            // Taps wait while two cards that differ are up, and a card already up stays as it is.
            if (secondCard != -1 || faceUp[card]) {
                return;
            }
            faceUp[card] = true;
            cards[card].setImageResource(faces[card]);
            // First card of a turn: it stays up and waits for a second.
            if (firstCard == -1) {
                firstCard = card;
            } else if (faces[firstCard] == faces[card]) {
                firstCard = -1;
                pairsLeft--;
                if (pairsLeft == 0) {
                    endGame();
                }
            } else {
                // A miss: secondCard blocks further taps until flipBack runs FLIP_BACK_DELAY ms
                // later. Score has no floor and can drop below zero.
                secondCard = card;
                Score--;
                myScore.setText(Integer.toString(Score));
                handler.postDelayed(flipBack, FLIP_BACK_DELAY);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        Bundle extras = getIntent().getExtras();
        row = extras.getInt("row");
        col = extras.getInt("col");
        BOARD = extras.getInt("board");
        myScore = findViewById(R.id.txtScore);
        myTime = findViewById(R.id.txtClock);
        myScore.setText(Integer.toString(Score));
        dealCards();
        // The clock starts after dealing; its first run shows 0:00 at once and schedules the next
        // tick.
        startTime = SystemClock.elapsedRealtime();
        clockTick.run();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, both the clock and any pending flipBack, so
        // neither touches views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Lays out row × col cards face down: row × col / 2 pairs of faces, shuffled. */
    private void dealCards() {
        List<Integer> faceList = new ArrayList<Integer>();
        for (int face : CARD_FACES) {
            faceList.add(face);
        }
        Collections.shuffle(faceList);
        // Integer division of the cell count: 3 × 4 gives 6 pairs, taken from the first 6 shuffled
        // faces.
        pairsLeft = row * col / 2;
        List<Integer> deck = new ArrayList<Integer>();
        for (int i = 0; i < pairsLeft; i++) {
            deck.add(faceList.get(i));
            deck.add(faceList.get(i));
        }
        // The deck is built with each pair adjacent; this second shuffle scatters them.
        Collections.shuffle(deck);
        faces = new int[deck.size()];
        faceUp = new boolean[deck.size()];
        cards = new ImageView[deck.size()];
        TableLayout table = findViewById(R.id.gameMainTable);
        for (int r = 0; r < row; r++) {
            TableRow tableRow = new TableRow(this);
            // Height 0 with weight 1 splits the table height evenly among rows; the cells below do
            // the same across the width.
            table.addView(tableRow, new TableLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            for (int c = 0; c < col; c++) {
                // Row-major index: on a 3 × 4 board, row 1 column 2 is card 6.
                int card = r * col + c;
                faces[card] = deck.get(card);
                cards[card] = new ImageView(this);
                cards[card].setImageResource(R.drawable.card_icon);
                cards[card].setScaleType(ImageView.ScaleType.FIT_CENTER);
                cards[card].setPadding(2, 2, 2, 2);
                cards[card].setTag(card);
                cards[card].setOnClickListener(onClickListener);
                tableRow.addView(cards[card], new TableRow.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            }
        }
    }

    private void turnDown(int card) {
        faceUp[card] = false;
        cards[card].setImageResource(R.drawable.card_icon);
    }

    /** Hands the finished game to the score board, which replaces this screen. */
    private void endGame() {
        // The clock stops first so no later tick overwrites the final time shown and sent.
        handler.removeCallbacks(clockTick);
        long calcTime = SystemClock.elapsedRealtime() - startTime;
        myTime.setText(formatTime(calcTime));
        Intent i = new Intent(activity_game_board.this, Activity_score_board.class);
        i.putExtra("row", row);
        i.putExtra("col", col);
        i.putExtra("board", BOARD);
        i.putExtra("score", Score);
        // This text is formatted from the same calcTime as the int extra below.
        i.putExtra("time", myTime.getText().toString());
        i.putExtra("calcTime", (int) calcTime);
        startActivity(i);
        // Finishing closes the board, leaving the score board in its place.
        finish();
    }

    private static String formatTime(long millis) {
        // Minutes are not wrapped: 65,000 ms gives 1:05 and 3,725,000 ms gives 62:05.
        return String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60);
    }
}
