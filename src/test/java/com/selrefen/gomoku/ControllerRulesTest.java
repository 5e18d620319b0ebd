/*
 * Runs Controller inside a two-player game activity between two freshly stored profiles. Win
 * detection is tested by writing crosses straight onto the board with setHraciPoleXY and calling
 * kontrolaVyhry. Undo is tested through real moves with tahHrace, then vratTah, then startGame,
 * which reloads the saved game.
 */
package com.selrefen.gomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerHuman;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Controller's rules on a two-player game: wins in every direction, overlaps, undo and its saved game.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerRulesTest {

    private Controller controller;

    @Before
    public void setUp() {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        db.createHuman(new PlayerHuman("Anna", 1000));
        PlayerHuman bob = db.createHuman(new PlayerHuman("Bob", 1000));
        db.close();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pick_rules_shown", true).commit();
        // Both profiles are stored before the activity starts, so Bob's id can be passed as the
        // rivalNumber extra. GameActivityTest.start returns the built activity, whose controller
        // every test drives.
        controller = GameActivityTest.start(GameActivityTwoPlayers.class, "rivalNumber", bob.getId()).controller;
    }

    /**
     * Writes length crosses from (x, y), stepping by (dx, dy). For example, (6, 0, -1, 1, 5) fills
     * (6,0), (5,1), (4,2), (3,3) and (2,4).
     */
    private void line(int x, int y, int dx, int dy, int length) {
        for (int i = 0; i < length; i++) {
            controller.setHraciPoleXY(x + i * dx, y + i * dy, Controller.POLE_KRIZEK);
        }
    }

    @Test
    public void fiveInARowWinsInEveryDirectionAndOverlapsOnlyWhenSet() {
        // One real move is made before the loop; after that, each line starts from newGame.
        controller.tahHrace(7, 7, false);
        // column, row, both halves of both diagonals: {x, y, dx, dy}
        int[][] lines = { { 3, 2, 0, 1 }, { 2, 3, 1, 0 }, { 6, 0, -1, 1 }, { 14, 6, -1, 1 },
                { 0, 3, 1, 1 }, { 3, 0, 1, 1 } };
        for (int[] l : lines) {
            controller.newGame();
            // Four crosses must not count as a win. Calling line again with 5 rewrites the same
            // four fields and adds the fifth: for {3, 2, 0, 1} that is x=3, y=2..5, then y=6.
            line(l[0], l[1], l[2], l[3], 4);
            assertFalse(controller.kontrolaVyhry());
            line(l[0], l[1], l[2], l[3], 5);
            assertTrue(controller.kontrolaVyhry());
            assertEquals(Controller.VYHRA_KRIZKY, controller.getVyhra());
            for (int i = 0; i < 5; i++) {
                // All five fields that were written must be reported as part of the winning
                // combination.
                assertTrue(controller.getVyherniKombinace(l[0] + i * l[2], l[1] + i * l[3]));
            }
        }

        controller.newGame();
        // Six crosses in row y=5, from x=2 to x=7, are no win by default. A line longer than five
        // wins only after setOverlapWins(true).
        line(2, 5, 1, 0, 6);
        assertFalse(controller.kontrolaVyhry());
        assertEquals(Controller.VYHRA_NIKDO, controller.getVyhra());
        controller.setOverlapWins(true);
        assertTrue(controller.kontrolaVyhry());
        assertEquals(Controller.VYHRA_KRIZKY, controller.getVyhra());
    }

    @Test
    public void undoTakesBackOnlyTheLastMove() {
        // The first move puts a cross on (7,7); the second fills (8,8).
        controller.tahHrace(7, 7, false);
        controller.tahHrace(8, 8, false);

        // Undo empties (8,8), leaves one move, gives the turn back to the circles, and makes (7,7)
        // the last move again.
        controller.vratTah();
        assertEquals(Controller.POLE_NIC, controller.getHraciPoleXY(8, 8));
        assertEquals(1, controller.getPocetTahu());
        assertEquals(Controller.OORX_KOLECKO, controller.getoorx());
        assertEquals(7, controller.getPosledniTahX());
        assertEquals(7, controller.getPosledniTahY());

        // A second undo changes nothing: the cross and the move count of 1 both stay, so only the
        // latest move can be taken back.
        controller.vratTah();
        assertEquals(Controller.POLE_KRIZEK, controller.getHraciPoleXY(7, 7));
        assertEquals(1, controller.getPocetTahu());
        // the saved game, reloaded, has the taken-back move undone too
        controller.startGame();
        // After the reload, the turn is also restored to the circles.
        assertEquals(Controller.POLE_NIC, controller.getHraciPoleXY(8, 8));
        assertEquals(1, controller.getPocetTahu());
        assertEquals(Controller.OORX_KOLECKO, controller.getoorx());
    }
}
