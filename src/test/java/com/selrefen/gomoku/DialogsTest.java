/*
 * Starts a real single-player game against a stored AI, with a fresh profile, and follows each
 * dialog the game or ControlPanel opens. The started intent must target the expected dialog class.
 * The dialog is then built from that intent and a button is clicked. Where the test needs the
 * game's reaction, the dialog's result is fed back to the game with receiveResult.
 */
package com.selrefen.gomoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerHuman;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The dialogs whose answer the game acts on, started by a real single player game.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private GameActivitySinglePlayer game;

    @Before
    public void setUp() {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        db.createHuman(new PlayerHuman("Anna", 1000));
        // The AI is looked up by name so that its database id can go into the game's aiId extra.
        int aiId = db.getAi("Blondýna").getId();
        db.close();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pick_rules_shown", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivitySinglePlayer.class)
                .putExtra("aiId", aiId);
        // setup runs the activity through create, start and resume, so its views exist before any
        // test touches them.
        game = Robolectric.buildActivity(GameActivitySinglePlayer.class, intent).setup().get();
    }

    /**
     * Fails unless the intent's component is the expected dialog class, then builds that dialog
     * from the same intent and runs it to resumed.
     */
    private static <T extends Activity> T open(Class<T> dialog, Intent intent) {
        assertEquals(dialog.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(dialog, intent).setup().get();
    }

    @Test
    public void closedGameFinishedDialogMakesTheGameShowItsAd() {
        // A one-element array lets the anonymous listener change the count, since Java lambdas and
        // inner classes can only capture effectively final locals.
        final int[] adsShown = {0};
        ControlPanel.getInstance().setAddsCallback(new ShowAddsListener() {
            @Override
            public void showAddsCallback() {
                adsShown[0]++;
            }
        });
        // as Controller calls it: elo difference 12, xp 7, elo 1000, max elo 1100
        ControlPanel.getInstance().showGameFinishedDialog(null, "Anna", 12, 7, 1000, 1100);
        // The game starts the dialog for a result, so the dialog's answer comes back to the game's
        // result handling.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        GameFinishedDialog dialog = open(GameFinishedDialog.class, started.intent);
        // The elo shown is the passed 1000 plus the difference of 12; the best shown is the passed
        // 1100.
        assertEquals("Your elo: 1012 (best 1100)", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        assertEquals("+7 xp", ((TextView) dialog.findViewById(R.id.xp_gain)).getText().toString());

        dialog.findViewById(R.id.dialog_close).performClick();
        assertTrue(dialog.isFinishing());
        // Closing the dialog alone shows no ad. The count rises only once the game receives the
        // dialog's result.
        assertEquals(0, adsShown[0]);
        shadowOf(game).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals(1, adsShown[0]);
    }

    @Test
    public void confirmDeleteAnswersDeleteTrueOrFalse() {
        // Resigning asks for confirmation through ConfirmDelete, which the game starts for a
        // result.
        game.findViewById(R.id.btn_resign_game).performClick();
        Intent question = shadowOf(game).getNextStartedActivityForResult().intent;

        ConfirmDelete no = open(ConfirmDelete.class, question);
        assertEquals(game.getString(R.string.dialog_confirm_resign),
                ((TextView) no.findViewById(R.id.dialog_text)).getText().toString());
        no.findViewById(R.id.dialog_no).performClick();
        // Declining still ends with RESULT_OK; the choice travels in the boolean "delete" extra,
        // here false, and on it the game stays open.
        assertEquals(Activity.RESULT_OK, shadowOf(no).getResultCode());
        assertFalse(shadowOf(no).getResultIntent().getBooleanExtra("delete", true));
        shadowOf(game).receiveResult(question, Activity.RESULT_OK, shadowOf(no).getResultIntent());
        assertFalse(game.isFinishing());

        // The same question intent opens a second dialog, where yes also ends with RESULT_OK and
        // "delete" becomes true.
        ConfirmDelete yes = open(ConfirmDelete.class, question);
        yes.findViewById(R.id.dialog_yes).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        assertTrue(shadowOf(yes).getResultIntent().getBooleanExtra("delete", false));
    }

    @Test
    public void lineClickDialogIsShownAgainUntilThePlayerDeclines() {
        ControlPanel controlPanel = ControlPanel.getInstance();
        // Each try opens LineClickDialog with a plain startActivity, not for a result.
        controlPanel.tryShowLineClickDialog();
        LineClickDialog first = open(LineClickDialog.class, shadowOf(game).getNextStartedActivity());
        first.findViewById(R.id.dialog_close).performClick();
        assertTrue(first.isFinishing());

        controlPanel.tryShowLineClickDialog();
        LineClickDialog second = open(LineClickDialog.class, shadowOf(game).getNextStartedActivity());
        second.findViewById(R.id.dialog_dont_show).performClick();
        assertTrue(second.isFinishing());

        // After a plain close the dialog was shown again; after "don't show" was clicked, this
        // third try starts nothing.
        controlPanel.tryShowLineClickDialog();
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
