/*
 * Shows the result of a finished memory game: its score, its elapsed time and a random remark
 * chosen by score band. It also lets the player replay the same board, leave, or open Play Games
 * leaderboards and achievements. onCreate reads the game's intent extras, builds the banner ad and
 * the views, and adds the score to a running total kept in shared preferences. It reports that
 * total at once only if a session is already signed in. Signing in happens only when the user asks
 * for it, and the listener's success callback submits scores and achievements at most once per
 * activity instance, guarded by resultsSent. BOARD picks which of four leaderboard pairs every
 * submit and every view uses.
 */
package com.syranix.memoryworkout;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.GameHelper;

import java.util.Random;

/**
 * Drives its own GameHelper rather than the base class's helper, and forwards onStart, onStop and
 * onActivityResult to it. Results are submitted by the listener registered in onCreate; the
 * callback overrides at the bottom only relabel the sign-in button.
 */
public class Activity_score_board extends BaseGameActivity {

    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    // Request code for the leaderboard and achievement screens.
    private static final int REQUEST_CODE_UNUSED = 9002;
    // Game Helper Object
    private GameHelper _gameHelper;
    // Controls
    private TextView myScore, myQuote, myTime;
    /**
     * These are reassigned by prepText each time the layout is inflated, so they always point at
     * the views currently on screen.
     */
    private Button btnPlayAgain, btnMainMenu, btnAchievements, btnLeaderboard, btnTimeboard, btnLogOnOff;
    // Current Score and Time
    private String SCORE, TIME, QUOTE;
    /**
     * Elapsed-time text exactly as the game passed it; it is displayed without parsing.
     */
    private String Time;
    /**
     * This game's score, which also drives the quote band, the high-score leaderboard and the
     * grade achievements.
     */
    private int Score;

    // Previous Score File called SharePreference
    public static final String PREFS_NAME = "MyScoreFile";
    SharedPreferences sharedpreferences;
    private int saveScore;
    // AdView
    private AdView adView;
    /**
     * Grid size from the intent, used only to start an identical game on Play Again.
     */
    private int row, col;
    /**
     * Numeric game time from the "calcTime" extra; it is submitted to the time leaderboard and
     * compared with the 30000, 60000 and 1800000 thresholds in doAchievements.
     */
    private int CALCTIME;
    /**
     * Difficulty index: 0 to 3 select the easy, normal, hard and insane leaderboards, and any
     * other value makes submitScore, showScores and showTimes do nothing.
     */
    private int BOARD;
    // Set once this game's scores and achievements are sent, so a later sign-in sends them no more.
    private boolean resultsSent;
    /**
     * One listener shared by all six buttons, dispatching on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnPlayAgain) {
                // Starts a fresh game with the same row, col and board, then finishes so Back does
                // not return to this old result.
                Intent i = new Intent(Activity_score_board.this,
                        activity_game_board.class);
                i.putExtra("row", row);
                i.putExtra("col", col);
                i.putExtra("board", BOARD);
                startActivity(i);
                finish();
            } else if (id == R.id.btnMainMenu) {
                finish();
            } else if (id == R.id.btnAchievements) {
                showAchievements();
            } else if (id == R.id.btnLeaderboard) {
                showScores();
            } else if (id == R.id.btnTime) {
                showTimes();
            } else if (id == R.id.btnLogOnOff) {
                // The same button signs in or out depending on the current state, and its label is
                // updated by the callbacks.
                if (_gameHelper.isSignedIn()) {
                    signOut();
                } else {
                    signIn();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so it comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        _gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        _gameHelper.enableDebugLog(true);
        GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
            @Override
            public void onSignInSucceeded() {
                // The first successful sign-in in this activity submits this game's scores and
                // increments the counting achievements; later ones send nothing.
                btnLogOnOff.setText("Log Off");
                Log.d("Success", "We are logged in");
                handlePlayServices();
            }

            @Override
            public void onSignInFailed() {
                btnLogOnOff.setText("LogIn");
            }
        };
        // With zero automatic attempts the helper never connects on its own; a connection starts
        // only from the Log button or from a show method that calls beginUserInitiatedSignIn.
        _gameHelper.setMaxAutoSignInAttempts(0);
        // The listener must be installed here, before onStart calls _gameHelper.onStart.
        _gameHelper.setup(gameHelperListener);
        setContentView(R.layout.score);
        // prepareAds has to run first because displayAd adds the adView it creates to the layout.
        prepareAds();
        // Missing int keys read as 0 from a Bundle, so an intent without "board" falls back to the
        // easy leaderboards.
        Bundle extras = getIntent().getExtras();
        row = extras.getInt("row");
        col = extras.getInt("col");
        Time = extras.getString("time");
        Score = extras.getInt("score");
        BOARD = extras.getInt("board");
        CALCTIME = extras.getInt("calcTime");
        SCORE = Integer.toString(Score);
        TIME = Time;
        // The quote is picked once and cached in QUOTE, so a configuration change shows the same
        // remark instead of drawing a new one.
        QUOTE = getQuoteText(Score);
        displayAd();
        prepText();
        setValue();


        // The first run of onCreate adds this game's score to the stored running total. For example,
        // a stored 4800 plus a score of 250 saves 5050, which unlocks the 5k club if signed in.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // A first game on a device has no stored total and reads 0.
        int saveScore = settings.getInt("score", 0);
        if (savedInstanceState != null) {
            // Recreated: the stored total already holds this game's score.
            saveScore -= Score;
        }
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME,
                MODE_PRIVATE).edit();
        // commit writes synchronously, so the new total is stored before the signed-in check below
        // uses it.
        editor.putInt("score", Score + saveScore);
        editor.commit();
        // When not yet signed in, handlePlayServices reports the total after a later successful
        // sign-in.
        if (_gameHelper.isSignedIn()) {
            handleCumlativeScore(Score + saveScore);
        }
    }

    /**
     * Rebuilds the whole screen after a handled configuration change: a fresh layout, a new AdView
     * (prepareAds destroys the old one), and re-bound views filled from the cached strings.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.score);
        prepareAds();
        displayAd();
        prepText();
        setValue();
    }

    /**
     * Lookups and listener wiring must be redone after every setContentView, because references
     * from the previous layout belong to views that are no longer shown.
     */
    private void prepText() {
        // Set custom font
        Typeface myTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/dk_cool_crayon.ttf");

        // Get reference to the TextView and Button
        TextView myGameHeader = findViewById(R.id.txtGameHeader);
        this.myScore = findViewById(R.id.txtScore);
        this.myQuote = findViewById(R.id.txtQuote);
        myTime = findViewById(R.id.txtClock);
        // Labels
        TextView lblScore = findViewById(R.id.lblScore);
        TextView lblTime = findViewById(R.id.lblTime);
        this.btnPlayAgain = findViewById(R.id.btnPlayAgain);
        this.btnMainMenu = findViewById(R.id.btnMainMenu);
        this.btnAchievements = findViewById(R.id.btnAchievements);
        this.btnLeaderboard = findViewById(R.id.btnLeaderboard);
        this.btnTimeboard = findViewById(R.id.btnTime);
        this.btnLogOnOff = findViewById(R.id.btnLogOnOff);
        // Add Event Listener
        this.btnPlayAgain.setOnClickListener(onClickListener);
        this.btnMainMenu.setOnClickListener(onClickListener);
        btnAchievements.setOnClickListener(onClickListener);
        btnLeaderboard.setOnClickListener(onClickListener);
        btnTimeboard.setOnClickListener(onClickListener);
        this.btnLogOnOff.setOnClickListener(onClickListener);
        // Set Font for the text
        myGameHeader.setTypeface(myTypeface);
        myScore.setTypeface(myTypeface);
        myQuote.setTypeface(myTypeface);
        myTime.setTypeface(myTypeface);
        lblScore.setTypeface(myTypeface);
        lblTime.setTypeface(myTypeface);
        btnPlayAgain.setTypeface(myTypeface);
        btnMainMenu.setTypeface(myTypeface);
        btnAchievements.setTypeface(myTypeface);
        btnLeaderboard.setTypeface(myTypeface);
        btnTimeboard.setTypeface(myTypeface);
        btnLogOnOff.setTypeface(myTypeface);
    }

    /**
     * Fills the views from the cached strings, so nothing is recomputed; when signed out the
     * button keeps the label from the layout.
     */
    private void setValue() {
        myScore.setText(SCORE);
        myTime.setText(TIME);
        myQuote.setText(QUOTE);
        if (_gameHelper.isSignedIn()) {
            btnLogOnOff.setText("Log Off");
        }
    }

    private void displayAd() {
        // Attaches the AdView created by prepareAds and loads a request that also registers the
        // emulator and listed devices as test devices.
        LinearLayout layout = findViewById(R.id.adLayout);

        layout.addView(adView);
        // Test code.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("196A0EC2D6F559CFB4A8F6E393AB1C24")
                .addTestDevice("8B05094C417B9DD23E96BE66294DC1F6")
                .addTestDevice("FA8D7E3DDBEB3A9A0E2FDA620FEBFEDA")
                .build();
        // Start loading ads.
        adView.loadAd(adRequest);
    }

    /**
     * Maps the score to a remark array: 100 is perfect, 97 to 99 extreme good, 85 to 96 good, 70
     * to 84 average, 0 to 69 bad, and negatives extreme bad. For example, 90 draws a random entry
     * from comments_good.
     */
    private String getQuoteText(int score) {
        String[] array = null;
        if (score == 100) {
            array = getResources().getStringArray(R.array.comments_perfect);
        }
        if (score >= 97 && score <= 99) {
            array = getResources().getStringArray(
                    R.array.comments_extreme_good);
        }
        if (score >= 85 && score < 97) {
            array = getResources().getStringArray(R.array.comments_good);
        }
        if (score >= 70 && score < 85) {
            array = getResources().getStringArray(R.array.comments_average);
        }
        if (score < 70 && score >= 0) {
            array = getResources().getStringArray(R.array.comments_bad);
        }
        if (score < 0) {
            array = getResources().getStringArray(R.array.comments_extreme_bad);
        }

        // nextInt(array.length) returns an index from 0 up to length minus 1, so each entry of the
        // chosen array is equally likely.
        Random rand = new Random();
        return array[rand.nextInt(array.length)];
    }

   public void setFont() {
    }

    /**
     * Estimates the physical screen diagonal in inches from pixels and dpi, then picks a banner
     * size. For example, 1080 by 1920 at 480 dpi gives 2.25 and 4 inches, and sqrt(5.06 + 16) is
     * about 4.59, so BANNER is used.
     */
    private void prepareAds() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The int pixel count divided by the float dpi gives a float, so fractional inches are
        // kept.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        Log.d("debug", "Screen inches : " + screenInches);
        AdSize size = AdSize.SMART_BANNER;
        if (screenInches > 8) {
            size = AdSize.LEADERBOARD;
        } else if (screenInches > 6) {
            size = AdSize.FULL_BANNER;
        } else {
            size = AdSize.BANNER;
        }
        Log.d("Banner Size", "Currently using : " + size);
        // Releases the previous AdView before replacing it, which matters when
        // onConfigurationChanged rebuilds the screen.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(this);
        adView.setAdSize(size);
        adView.setAdUnitId(AD_UNIT_ID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        _gameHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        _gameHelper.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // adView is created in onCreate, so it exists by the time the activity is destroyed.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _gameHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the user-initiated sign-in to the UI thread, so it also works when called from another
     * thread.
     */
    public void signIn() {
        try {
            runOnUiThread(new Runnable() {
                public void run() {
                    _gameHelper.beginUserInitiatedSignIn();
                }
            });
        } catch (final Exception ex) {
        }
    }

    @Override
    public void signOut() {
        // Signing out leaves resultsSent set, so signing in again later submits nothing more for
        // this game.
        _gameHelper.signOut();
        btnLogOnOff.setText("Login");
    }

    @Override
    public boolean isSignedIn() {
        return _gameHelper.isSignedIn();
    }

    private void handlePlayServices() {
        Log.d("Calling PLay", "Calling play services");
        // The flag is set before any submission, so a second sign-in success in the same activity
        // skips this block.
        if (_gameHelper.isSignedIn() && !resultsSent) {
            resultsSent = true;
            Log.d("Achievements", "Calling Achievements");
            submitScore(Score, CALCTIME);
            doAchievements(Score, CALCTIME);
            // The running total too, which onCreate reports only when already signed in.
            handleCumlativeScore(getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getInt("score", 0));
        }
    }

    /**
     * Sends Score to the high-score board and CALCTIME to the time board of the current BOARD
     * difficulty.
     */
    public void submitScore(int myScore, int myTime) {
        if (BOARD == 0) {
            Games.Leaderboards.submitScore(_gameHelper.getApiClient(),
                    getString(R.string.leaderboard_high_scores_easy), myScore);
            Games.Leaderboards.submitScore(_gameHelper.getApiClient(),
                    getString(R.string.leaderboard_time_easy), CALCTIME);
        } else if (BOARD == 1) {
            Games.Leaderboards.submitScore(_gameHelper.getApiClient(),
                    getString(R.string.leaderboard_high_scores_normal),
                    myScore);
            Games.Leaderboards.submitScore(_gameHelper.getApiClient(),
                    getString(R.string.leaderboard_time_normal), CALCTIME);
        } else if (BOARD == 2) {
            Games.Leaderboards.submitScore(_gameHelper.getApiClient(),
                    getString(R.string.leaderboard_high_scores_hard), myScore);
            Games.Leaderboards.submitScore(_gameHelper.getApiClient(),
                    getString(R.string.leaderboard_time_hard), CALCTIME);
        } else if (BOARD == 3) {
            Games.Leaderboards.submitScore(_gameHelper.getApiClient(),
                    getString(R.string.leaderboard_high_scores_insane), myScore);
            Games.Leaderboards.submitScore(_gameHelper.getApiClient(),
                    getString(R.string.leaderboard_time_insane), CALCTIME);
        }
    }

    public void unlockAchievements(String achievementID) {
        Games.Achievements.unlock(_gameHelper.getApiClient(), achievementID);
    }

    /**
     * Advances an incremental achievement by num steps; it unlocks once the total steps defined
     * for it on the service are reached.
     */
    public void unlockIncrementAchievement(String achievementID, int num) {
        Games.Achievements.increment(_gameHelper.getApiClient(), achievementID, num);
    }

    /**
     * When signed out, this starts sign-in instead of opening the board, and the player has to tap
     * again after connecting.
     */
    public void showScores() {
        if (_gameHelper.isSignedIn()) {
            if (BOARD == 0) {
                startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(
                                _gameHelper.getApiClient(),
                                getString(R.string.leaderboard_high_scores_easy)),
                        REQUEST_CODE_UNUSED);
            } else if (BOARD == 1) {
                startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(
                                _gameHelper.getApiClient(), getString(R.string.leaderboard_high_scores_normal)),
                        REQUEST_CODE_UNUSED);
            } else if (BOARD == 2) {
                startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(
                                _gameHelper.getApiClient(), getString(R.string.leaderboard_high_scores_hard)),
                        REQUEST_CODE_UNUSED);
            } else if (BOARD == 3) {
                startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(
                                _gameHelper.getApiClient(), getString(R.string.leaderboard_high_scores_insane)),
                        REQUEST_CODE_UNUSED);
            }

        } else {
            _gameHelper.beginUserInitiatedSignIn();
        }
    }

    /**
     * Same pattern as showScores, but it opens the time leaderboard for the current difficulty.
     */
    public void showTimes() {
        if (_gameHelper.isSignedIn()) {
            if (BOARD == 0) {
                startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(
                                _gameHelper.getApiClient(), getString(R.string.leaderboard_time_easy)),
                        REQUEST_CODE_UNUSED);
            } else if (BOARD == 1) {
                startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(
                                _gameHelper.getApiClient(), getString(R.string.leaderboard_time_normal)),
                        REQUEST_CODE_UNUSED);
            } else if (BOARD == 2) {
                startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(
                                _gameHelper.getApiClient(), getString(R.string.leaderboard_time_hard)),
                        REQUEST_CODE_UNUSED);
            } else if (BOARD == 3) {
                startActivityForResult(
                        Games.Leaderboards.getLeaderboardIntent(
                                _gameHelper.getApiClient(), getString(R.string.leaderboard_time_insane)),
                        REQUEST_CODE_UNUSED);
            }

        } else {
            _gameHelper.beginUserInitiatedSignIn();
        }
    }

    /**
     * Opens the achievements list when connected; otherwise it starts sign-in, and the player must
     * tap again.
     */
    public void showAchievements() {
        if (_gameHelper.isSignedIn()) {
            startActivityForResult(
                    Games.Achievements.getAchievementsIntent(_gameHelper.getApiClient()),
                    REQUEST_CODE_UNUSED);
        } else {
            _gameHelper.beginUserInitiatedSignIn();
        }
    }

    /**
     * Time rules: up to and including 30000 unlocks flash, 30001 to 59999 unlocks minute man, and
     * above 1800000 unlocks turtle; values in between unlock none of these. For example, a time of
     * 45000 with a score of 88 unlocks minute man and the B plus grade.
     */
    public void doAchievements(int myScore, int myTime) {
        unlockAchievements(getString(R.string.achievement_play_1_game));
        if (myTime <= 30000) {
            unlockAchievements(getString(R.string.achievement_flash));
        }
        if (myTime > 30000 && myTime < 60000) {
            unlockAchievements(getString(R.string.achievement_minute_man));
        }
        if (myTime > 1800000) {
            unlockAchievements(getString(R.string.achievement_turtle));
        }
        if (myScore == 100) {
            unlockAchievements(getString(R.string.achievement_perfection));
        }
        // Each reported game adds one step to all three play-count achievements.
        unlockIncrementAchievement(getString(R.string.achievement_newbie), 1);
        unlockIncrementAchievement(getString(R.string.achievement_veteran), 1);
        unlockIncrementAchievement(getString(R.string.achievement_professional), 1);
        // Grade bands: 96 and above A plus, 90 to 95 A, 85 to 89 B plus, 80 to 84 B, 70 to 79 C,
        // and below 70 no grade.
        if (myScore > 95) {
            unlockAchievements(getString(R.string.achievement_a_plus_grade));
        } else if (myScore >= 90 && myScore <= 95) {
            unlockAchievements(getString(R.string.achievement_a_grade));
        } else if (myScore >= 85 && myScore < 90) {
            unlockAchievements(getString(R.string.achievement_b_plus_grade));
        } else if (myScore >= 80 && myScore < 85) {
            unlockAchievements(getString(R.string.achievement_b_grade));
        } else if (myScore >= 70 && myScore < 80) {
            unlockAchievements(getString(R.string.achievement_c_grade));
        }
    }

    /**
     * The thresholds are independent checks, so a total of 30000 unlocks both the 5k and the 25k
     * clubs in one call.
     */
    public void handleCumlativeScore(int myScore) {
        if (myScore >= 5000) {
            unlockAchievements(getString(R.string.achievement_5k_club));
        }
        if (myScore >= 25000) {
            unlockAchievements(getString(R.string.achievement_25k_club));
        }
        if (myScore >= 100000) {
            unlockAchievements(getString(R.string.achievement_100k_club));
        }
    }

    @Override
    public void onSignInFailed() {
        btnLogOnOff.setText("Login");
    }

    @Override
    public void onSignInSucceeded() {
        btnLogOnOff.setText("Log Off");
    }
}
