/*
 * Writes two game links and four move rows through one DataSave, then reads them back through a
 * second instance. It checks each game type's stored info, that the rows come back in insertion
 * order, and what a new game of one type or deleteGame removes.
 */
package com.selrefen.gomoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selrefen.gomoku.datasource.PlayerAI;
import com.selrefen.gomoku.datasource.PlayerHuman;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataSaveTest {

    @Test
    public void savedGameIsReplayedInOrderPerGameType() {
        PlayerHuman anna = new PlayerHuman("Anna", 950);
        anna.setId(1);
        PlayerAI eli = new PlayerAI("Eli", 1150);
        eli.setId(3);
        PlayerHuman bob = new PlayerHuman("Bob", 950);
        bob.setId(2);

        // The writing instance is opened before the inserts and closed after them; the reads then
        // use both this closed instance and a second open one.
        DataSave save = new DataSave(RuntimeEnvironment.getApplication());
        save.open();
        save.insertLink(Controller.TYPE_SINGLE_PLAYER, anna, eli);
        save.insertLink(Controller.TYPE_TWO_PLAYERS, anna, bob);
        // The first string of each row is the one a new game filters on: after the single-player
        // link is inserted again, only the row starting with "2" is left.
        save.insert("1", "7", "7", "0");
        save.insert("2", "3", "4", "0");
        save.insert("1", "7", "8", "1");
        save.insert("1", "7", "8", "2"); // vratTah clears the field
        save.close();

        // Gomoku.renderStars asks a DataSave that it has already closed while another one is open
        DataSave other = new DataSave(RuntimeEnvironment.getApplication());
        other.open();
        // Index 2 of the info holds the rival's id, 3 for Eli and 2 for Bob. A type that has no
        // link gives null.
        assertEquals(3, save.selectGameInfo(Controller.TYPE_SINGLE_PLAYER)[2]);
        assertEquals(2, other.selectGameInfo(Controller.TYPE_TWO_PLAYERS)[2]);
        assertNull(other.selectGameInfo(Controller.TYPE_CHALLENGE));

        // Rows come back in insertion order. Elements 1 to 4 of each row are the four inserted
        // strings; element 0 is not checked.
        List<String[]> rows = other.selectAll();
        assertEquals(4, rows.size());
        assertArrayEquals(new String[] { "1", "7", "7", "0" }, java.util.Arrays.copyOfRange(rows.get(0), 1, 5));
        assertArrayEquals(new String[] { "1", "7", "8", "2" }, java.util.Arrays.copyOfRange(rows.get(3), 1, 5));

        // a new game of a type drops that type's moves only, a finished one drops the game
        other.insertLink(Controller.TYPE_SINGLE_PLAYER, anna, eli);
        rows = other.selectAll();
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0)[1]);
        // deleteGame removes both the link of that type and its moves, leaving no rows at all.
        other.deleteGame(Controller.TYPE_TWO_PLAYERS);
        assertNull(other.selectGameInfo(Controller.TYPE_TWO_PLAYERS));
        assertEquals(0, other.selectAll().size());
        other.close();
    }
}
