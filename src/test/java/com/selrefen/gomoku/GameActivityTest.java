/*
 * Plays whole games under Robolectric through the single-player, two-player and challenge game
 * activities. Each activity is started by an Intent whose one int extra names the opponent, and
 * each test then checks the Controller's board and result, the DB rows, the DataSave record, the
 * visible buttons and the activities the game queued. setUp writes two human profiles at 1000 Elo,
 * looks up a stored AI by name and sets pick_rules_shown before any activity starts, and the
 * @After hook empties the owned billing products. AI replies come through the main looper, so
 * tests that face an AI call waitForMoves before reading the board.
 */
package com.selrefen.gomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.selrefen.gomoku.billing.BillingItems;
import com.selrefen.gomoku.datasource.Challenge;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerAI;
import com.selrefen.gomoku.datasource.PlayerHuman;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Games played through the real game activities and their Controller.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Set in setUp: anna is created before bob, and blondyna is the stored AI that several tests
     * play against.
     */
    private PlayerHuman anna;
    private PlayerHuman bob;
    private PlayerAI blondyna;

    @After
    public void noPurchases() {
        // Called with no arguments after each test, so a product granted inside one test, such as
        // the ad removal below, is not owned in the next.
        BillingClient.setOwnedProducts();
    }

    @Before
    public void setUp() {
        // Both profiles start at 1000, the baseline the two-player test compares each Elo against
        // after one game.
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        anna = db.createHuman(new PlayerHuman("Anna", 1000)); // the first profile is the active one
        bob = db.createHuman(new PlayerHuman("Bob", 1000));
        // Only looked up by its stored name; no AI is created here, so the DB must already hold
        // it.
        blondyna = db.getAi("Blondýna");
        db.close();
        // commit writes the flag synchronously, before any game activity in the test is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pick_rules_shown", true).commit();
    }

    /**
     * setup() runs the activity through create, start and resume before the instance is returned.
     * Callers pass aiId for the AI games and rivalNumber, a profile id, for two players.
     */
    static <T extends GameActivity> T start(Class<T> activity, String extra, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity).putExtra(extra, id);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    // the AI's move comes from its thread through the main looper
    private static void waitForMoves(Controller controller, int moves) throws InterruptedException {
        // Polls for at most 30 s: each round sleeps 20 ms so the AI thread can post its move, then
        // idles the main looper to run what it posted.
        long end = System.currentTimeMillis() + 30000;
        while (controller.getPocetTahu() < moves && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when the deadline came first, and also when getPocetTahu went past the target,
        // since the loop stops as soon as the count is no longer below it.
        assertEquals(moves, controller.getPocetTahu());
    }

    /**
     * Drains every Intent the activity queued, keyed by short class name such as
     * ".NewSkillDialog". A second Intent for the same class replaces the first, and afterwards
     * getNextStartedActivity on this activity returns null.
     */
    private static Map<String, Intent> startedActivities(Activity activity) {
        Map<String, Intent> started = new HashMap<>();
        ShadowActivity shadow = shadowOf(activity);
        for (Intent i = shadow.getNextStartedActivity(); i != null; i = shadow.getNextStartedActivity()) {
            started.put(i.getComponent().getShortClassName(), i);
        }
        return started;
    }

    /**
     * Reads xy as x, y pairs and hands each pair to tahHrace in order, so play(c, 7, 7, 7, 8)
     * makes two moves. An odd length throws ArrayIndexOutOfBoundsException on the last pair.
     */
    private static void play(Controller controller, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            controller.tahHrace(xy[i], xy[i + 1], false);
        }
    }

    // Petr answers X's first stone given, with the other stones already on the board
    private static Controller petrAnswers(int[] crosses, int[] circles) throws InterruptedException {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        PlayerAI petr = db.getAi("Petr");
        db.close();
        Controller controller = start(GameActivitySinglePlayer.class, "aiId", petr.getId()).controller;
        // Stones are set, not played: circle pair i/2 goes in with crosses pair i/2 + 1, so
        // circles must hold exactly two ints fewer than crosses. With the first test's arrays,
        // circle (8, 7) goes in with cross (7, 5), and so on for five pairs each.
        for (int i = 0; i < circles.length; i += 2) {
            controller.setHraciPoleXY(circles[i], circles[i + 1], Controller.POLE_KOLECKO);
            controller.setHraciPoleXY(crosses[i + 2], crosses[i + 3], Controller.POLE_KRIZEK);
        }
        // Only crosses[0], crosses[1] is played. Waiting for 2 then expects that move plus Petr's
        // reply, so the stones set above must not count toward getPocetTahu.
        play(controller, crosses[0], crosses[1]);
        waitForMoves(controller, 2);
        return controller;
    }

    @Test
    public void singlePlayerMoveIsAnsweredByTheAi() throws Exception {
        GameActivitySinglePlayer game = start(GameActivitySinglePlayer.class, "aiId", blondyna.getId());
        Controller controller = game.controller;
        View dots = game.findViewById(R.id.ai_think_dots);
        assertTrue(controller.player1OnMove());

        play(controller, 7, 7);
        // The dots show as soon as the move is handed to the AI, before the looper has run its
        // reply.
        assertEquals(View.VISIBLE, dots.getVisibility());

        waitForMoves(controller, 2);
        // Counts POLE_KOLECKO fields over the whole 15 x 15 board: exactly one means the AI placed
        // one stone and no more.
        int circles = 0;
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                if (controller.getHraciPoleXY(x, y) == Controller.POLE_KOLECKO) circles++;
            }
        }
        assertEquals(1, circles);
        assertTrue(controller.player1OnMove());
        assertEquals(View.INVISIBLE, dots.getVisibility());
    }

    @Test
    public void petrSearchesTheFieldsBeforeItsShallowBestMove() throws Exception {
        // X X _ X on row 6: Petr blocks its gap (7, 6), which comes before (8, 8), the shallow search's
        // best move, in the search order
        Controller controller = petrAnswers(new int[] {8, 6, 7, 5, 5, 6, 6, 6, 7, 7, 6, 9},
                new int[] {8, 7, 9, 7, 6, 8, 7, 8, 7, 10});
        assertEquals(Controller.POLE_KOLECKO, controller.getHraciPoleXY(7, 6));
    }

    @Test
    public void oldAiDoesNotCarryTheSecondGapIntoTheNextStructure() throws Exception {
        // X's two open threes leave Petr no holding move, so the old AI answers: (9, 7) blocks one
        // and, after O _ O _ on row 7, makes O O _ O there
        Controller controller = petrAnswers(new int[] {12, 11, 10, 8, 10, 9, 11, 9, 11, 10, 12, 10},
                new int[] {2, 7, 4, 7, 6, 7, 7, 7, 9, 9});
        assertEquals(Controller.POLE_KOLECKO, controller.getHraciPoleXY(9, 7));
    }

    @Test
    public void twoPlayerFiveInARowEndsTheGameAndUpdatesBothElos() {
        GameActivityTwoPlayers game = start(GameActivityTwoPlayers.class, "rivalNumber", bob.getId());
        Controller controller = game.controller;

        // Moves alternate starting with crosses. (0,0), (1,0), (2,0), (3,0) and (4,0) are five
        // crosses along y = 0, the four circles sit on y = 1, and the ninth move wins.
        play(controller, 0, 0, 0, 1, 1, 0, 1, 1, 2, 0, 2, 1, 3, 0, 3, 1, 4, 0);
        assertEquals(Controller.VYHRA_KRIZKY, controller.getVyhra());

        DB db = new DB(game);
        db.open();
        // One finished game gives one stored match, puts the winner's Elo above 1000 and the
        // loser's below it.
        assertEquals(1, db.getNumOfMatches(anna, bob));
        assertTrue(db.getHuman(anna.getId()).getElo() > 1000);
        assertTrue(db.getHuman(bob.getId()).getElo() < 1000);
        db.close();
        DataSave save = new DataSave(game);
        save.open();
        // The saved state for TYPE_TWO_PLAYERS is removed once the game is over.
        assertNull(save.selectGameInfo(Controller.TYPE_TWO_PLAYERS));
        save.close();
        assertFalse(startedActivities(game).containsKey(".NewSkillDialog")); // 1000 to 1016 keeps the crown

        // After the game ends the change-player button is visible. Clicking it finishes this
        // activity and queues ChosePlayerActivity.
        View changePlayer = game.findViewById(R.id.btn_changePlayer);
        assertEquals(View.VISIBLE, changePlayer.getVisibility());
        changePlayer.performClick();
        assertTrue(game.isFinishing());
        assertEquals(ChosePlayerActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wonMatchThatLiftsTheMaxEloIntoAHigherCrownShowsTheNewSkill() {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        // Sets Anna to 1398 straight through the player_human_elo column, two below 1400, where
        // crownShowsTheSkillBandOfTheMaxElo puts the second crown band.
        ContentValues elo = new ContentValues();
        elo.put("player_human_elo", 1398);
        db.updateHuman(anna.getId(), elo);
        db.close();
        GameActivityTwoPlayers game = start(GameActivityTwoPlayers.class, "rivalNumber", bob.getId());

        play(game.controller, 0, 0, 0, 1, 1, 0, 1, 1, 2, 0, 2, 1, 3, 0, 3, 1, 4, 0);
        db.open();
        int newElo = db.getHuman(anna.getId()).getElo();
        db.close();
        // Any gain of at least 2 crosses 1400, and the dialog must carry the Elo the DB now holds,
        // not the old 1398.
        assertTrue(newElo >= 1400);
        Intent skill = startedActivities(game).get(".NewSkillDialog");
        assertEquals(newElo, skill.getIntExtra("elo", 0));
        assertEquals("Anna", skill.getStringExtra("name"));
    }

    @Test
    public void boardWhereNobodyCanWinIsADraw() {
        GameActivityTwoPlayers game = start(GameActivityTwoPlayers.class, "rivalNumber", bob.getId());
        Controller controller = game.controller;
        play(controller, 0, 0); // X, the pattern's value there

        // pattern with at most two equal stones in a line, every field filled but (2, 0)
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                if (!(x == 2 && y == 0)) {
                    // (x + 2y) % 4 < 2 gives X X O O along x, X and O alternating along y, and at
                    // most pairs along both diagonals. (0,0) gives 0, X, and (2,0) gives 2, O,
                    // which matches the two played moves.
                    controller.setHraciPoleXY(x, y, (x + 2 * y) % 4 < 2 ? Controller.POLE_KRIZEK : Controller.POLE_KOLECKO);
                }
            }
        }
        play(controller, 2, 0); // O

        // The second move fills the last field while no line holds five equal stones, so the
        // result has to be VYHRA_REMIZA, stored as one draw between anna and bob.
        assertEquals(Controller.VYHRA_REMIZA, controller.getVyhra());
        DB db = new DB(game);
        db.open();
        assertEquals(1, db.getNumOfRemis(anna, bob, null));
        db.close();
    }

    @Test
    public void wonChallengeLevelLeadsToTheNextLevel() throws Exception {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        // Level 1 of Blondýna's challenge is saved for Anna before the game starts, so the
        // activity has a challenge to play.
        db.saveChallenge(new Challenge(blondyna.getName(), blondyna.getId(), anna.getId(), 1));
        db.close();

        GameActivityChallenge game = start(GameActivityChallenge.class, "aiId", blondyna.getId());
        Controller controller = game.controller;
        waitForMoves(controller, 1); // the AI starts the challenge with crosses

        // Row y = 0 from x = 0 to 3 must still be empty after the AI's opening stone. Four circles
        // are then set, and the played fifth at (4, 0) makes five.
        for (int x = 0; x < 4; x++) {
            assertEquals(Controller.POLE_NIC, controller.getHraciPoleXY(x, 0));
            controller.setHraciPoleXY(x, 0, Controller.POLE_KOLECKO);
        }
        play(controller, 4, 0);
        assertEquals(Controller.VYHRA_KOLECKA, controller.getVyhra());
        // The next-level button shows once this single win has finished level 1.
        assertEquals(View.VISIBLE, game.findViewById(R.id.btn_nextLevel).getVisibility());

        game.findViewById(R.id.btn_nextLevel).performClick();
        // Waiting for 1 again works because the next level is a new game whose first move is the
        // AI's.
        waitForMoves(controller, 1);

        db.open();
        Challenge won = db.getChallenge(blondyna.getId(), anna.getId(), 1, 1);
        // Level 1 is finished with no loss on record, and level 2 is now the active challenge with
        // no wins yet.
        assertEquals(Challenge.STATE_FINISHED, won.state);
        assertEquals(0, won.recordNumLooses);
        Challenge next = db.getActiveChallenge(anna.getId());
        assertEquals(2, next.challengeId);
        assertEquals(0, next.currentNumWins);
        db.close();
        Map<String, Intent> dialogs = startedActivities(game);
        // A level won without a loss is expected to give 3 stars. dialogs.toString() is the
        // failure message and lists what was started.
        assertEquals(3, dialogs.get(".ChallengeCompleteDialog").getIntExtra("numStars", -1));
        assertTrue(dialogs.toString(), dialogs.containsKey(".ChallengeStartDialog"));
    }

    @Test
    public void everyStoredAiPlaysWithItsOwnEngineSettings() {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        List<PlayerAI> ais = db.getAllAIs();
        db.close();
        Set<String> engines = new HashSet<>();
        for (PlayerAI ai : ais) {
            // Cleared for each AI so the tag holds only the entries of this game's start.
            ShadowLog.clear();
            start(GameActivitySinglePlayer.class, "aiId", ai.getId());
            List<ShadowLog.LogItem> chosen = ShadowLog.getLogsForTag("AI NAME"); // each branch logs its own
            assertEquals(ai.getName(), 1, chosen.size());
            engines.add(chosen.get(0).msg);
        }
        // A set drops equal messages, so equal sizes mean no two AIs logged the same engine line.
        assertEquals(ais.size(), engines.size());
    }

    @Test
    public void removedAdsLeaveNoBannerStripAndNoAdListenerOfAPreviousGame() throws Exception {
        BillingClient.setOwnedProducts(BillingItems.SKU_ADDS_REMOVE);
        Robolectric.buildActivity(Gomoku.class).setup(); // its purchase query records the removal
        // A second menu reads the recorded removal when it is created and hides the ad layout.
        Gomoku menu = Robolectric.buildActivity(Gomoku.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.addRelativeLayout).getVisibility());

        boolean[] called = { false };
        ControlPanel.getInstance().setAddsCallback(() -> called[0] = true); // the previous game's listener
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        // Level 2 is used so the won game does not finish the level and shows no dialog.
        db.saveChallenge(new Challenge(blondyna.getName(), blondyna.getId(), anna.getId(), 2));
        db.close();
        GameActivityChallenge game = start(GameActivityChallenge.class, "aiId", blondyna.getId());
        waitForMoves(game.controller, 1);
        for (int x = 0; x < 4; x++) {
            game.controller.setHraciPoleXY(x, 0, Controller.POLE_KOLECKO);
        }
        play(game.controller, 4, 0); // the first of three wins: no dialog, the ads are asked for
        assertEquals(Controller.VYHRA_KOLECKA, game.controller.getVyhra());
        // The callback set before this game must not fire once ads are removed.
        assertFalse(called[0]);
    }

    @Test
    public void resignThroughConfirmDeleteCountsALoss() {
        GameActivitySinglePlayer game = start(GameActivitySinglePlayer.class, "aiId", blondyna.getId());
        DataSave save = new DataSave(game);
        save.open();
        // Starting a single-player game already writes a saved-game record.
        assertNotNull(save.selectGameInfo(Controller.TYPE_SINGLE_PLAYER));
        save.close();

        game.findViewById(R.id.btn_resign_game).performClick();
        // Resigning asks first: ConfirmDelete is queued for a result with REQUEST_CODE_QUIT_GAME.
        ShadowActivity.IntentForResult question = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(GameActivity.REQUEST_CODE_QUIT_GAME, question.requestCode);
        // The dialog is built from that same Intent, and its yes button sets the result.
        // receiveResult then hands the code and Intent back to the game, as onActivityResult
        // would.
        ConfirmDelete confirm = Robolectric.buildActivity(ConfirmDelete.class, question.intent).setup().get();
        confirm.findViewById(R.id.dialog_yes).performClick();
        shadowOf(game).receiveResult(question.intent, shadowOf(confirm).getResultCode(),
                shadowOf(confirm).getResultIntent());

        assertTrue(game.isFinishing());
        DB db = new DB(game);
        db.open();
        // The resignation is counted as a win for the AI over Anna, and the saved game is dropped.
        assertEquals(1, db.getNumOfWinsAi(anna, blondyna));
        db.close();
        save.open();
        assertNull(save.selectGameInfo(Controller.TYPE_SINGLE_PLAYER));
        save.close();
    }

    @Test
    public void savedGameIsResumedWhenTheGameStartsAgain() {
        GameActivityTwoPlayers first = start(GameActivityTwoPlayers.class, "rivalNumber", bob.getId());
        // Three moves put crosses at (7, 7) and (8, 8) and a circle at (7, 8). finish() then
        // closes the activity with the game unfinished.
        play(first.controller, 7, 7, 7, 8, 8, 8);
        first.finish();

        Controller controller = start(GameActivityTwoPlayers.class, "rivalNumber", bob.getId()).controller;
        // A second activity for the same rival resumes the stored game: the same stones, circles
        // to move, and the last move's y of 8.
        assertEquals(3, controller.getPocetTahu());
        assertEquals(Controller.POLE_KRIZEK, controller.getHraciPoleXY(7, 7));
        assertEquals(Controller.POLE_KOLECKO, controller.getHraciPoleXY(7, 8));
        assertEquals(Controller.POLE_KRIZEK, controller.getHraciPoleXY(8, 8));
        assertEquals(Controller.OORX_KOLECKO, controller.getoorx());
        assertEquals(8, controller.getPosledniTahY());
    }
}
