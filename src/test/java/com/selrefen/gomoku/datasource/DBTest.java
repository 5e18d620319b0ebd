package com.selrefen.gomoku.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import com.selrefen.gomoku.ExperienceCalculator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

    private Context context;
    private DB db;

    @Before
    public void openDb() {
        context = RuntimeEnvironment.getApplication();
        // The first profile must get id 1, so each test relies on starting with an empty database.
        db = new DB(context);
        db.open();
    }

    @After
    public void closeDb() {
        db.close();
    }

    /**
     * Every profile starts at 950 Elo.
     */
    private PlayerHuman human(String name) {
        return db.createHuman(new PlayerHuman(name, 950));
    }

    @Test
    public void profileNameIsUnique() {
        PlayerHuman anna = human("Anna");
        assertEquals(1, anna.getId());
        assertEquals(anna.getId(), db.getActiveHumanProfile().getId());
        // A taken name gives null on create, but updateHuman throws SQLiteConstraintException.
        assertNull(human("Anna"));

        PlayerHuman bob = human("Bob");
        bob.setName("Anna");
        try {
            db.updateHuman(bob);
            fail("a taken name must be refused");
        } catch (SQLiteConstraintException expected) {
        }
        bob.setName("Bob");
        // An invalid profile can still be read by id but drops out of getValidHumans, which leaves
        // only Anna.
        bob.setValidity(false);
        db.updateHuman(bob);
        assertFalse(db.getHuman(bob.getId()).getValidity());
        assertEquals(1, db.getValidHumans().size());
    }

    @Test
    public void aiMatchesMoveEloAndMaxElo() throws Exception {
        PlayerHuman anna = human("Anna");
        PlayerAI eli = db.getAi("Eli");
        // Before any match the AI is not marked as next.
        assertFalse(db.matchAiIsNext(anna.getId(), eli.getId()));

        db.insertMatchAIResult(eli, anna, true, 1, context);
        anna = db.getHuman(anna.getId());
        assertEquals(974, anna.getElo()); // 950 + 32 * (1 - 1 / (1 + 10^(200/400)))
        assertEquals(974, anna.getMaxElo(context));
        assertTrue(db.matchAiIsNext(anna.getId(), eli.getId()));

        db.insertMatchAIResult(eli, anna, false, 1, context);
        // Null stands for a draw; the human is read again so the result applies to the Elo that is
        // stored now.
        db.insertMatchAIResult(eli, db.getHuman(anna.getId()), null, 1, context);
        anna = db.getHuman(anna.getId());
        assertTrue(anna.getElo() < 974);
        // The max Elo keeps the peak of 974 after the loss and the draw.
        assertEquals(974, anna.getMaxElo(context));

        assertEquals(1, db.getNumOfWinsHuman(anna, eli));
        assertEquals(1, db.getNumOfWinsAi(anna, eli));
        assertEquals(1, db.getNumOfRemis(anna, eli, null));
        assertEquals(4, ExperienceCalculator.calculateTotalExperience(anna.getId(), db));
    }

    @Test
    public void twoPlayerWinAndDrawAreCounted() throws Exception {
        PlayerHuman anna = human("Anna");
        PlayerHuman bob = human("Bob");
        db.insertMatchHumanResult(anna, anna, bob, 1, context);
        anna = db.getHuman(anna.getId());
        bob = db.getHuman(bob.getId());
        // Equal ratings give an expected score of 0.5, so the change is 32 * 0.5 = 16: 950 + 16
        // and 950 - 16.
        assertEquals(966, anna.getElo());
        assertEquals(934, bob.getElo());
        // Bob's max stays at his starting 950.
        assertEquals(950, bob.getMaxElo(context));

        db.insertMatchHumanResult(null, bob, anna, 1, context);
        assertEquals(1, db.getNumOfWinsHumanA(anna, bob));
        assertEquals(1, db.getNumOfWinsHumanB(bob, anna));
        assertEquals(1, db.getNumOfRemis(bob, anna, null));
        assertFalse(db.playerAIsNext(anna.getId(), bob.getId()));

        int draws = 0;
        for (MatchImpl match : db.getAllMatches(bob)) {
            // A drawn match is stored with winner id -1.
            if (match.getWinnerId() == -1) draws++;
        }
        assertEquals(1, draws);
    }

    @Test
    public void aiPlayersRiseInEloAndExperienceInTheirUnlockOrder() {
        List<PlayerAI> ais = db.getAllAIs();
        // Ten AIs come in Elo order, and AI i unlocks when the stars go from 6i - 1 to 6i.
        assertEquals(10, ais.size());
        for (int i = 1; i < ais.size(); i++) {
            String weaker = ais.get(i - 1).getName();
            String name = ais.get(i).getName();
            assertTrue(ais.get(i - 1).getElo() < ais.get(i).getElo());
            assertTrue(ExperienceCalculator.calculateSingleGameExperience(weaker) > 0);
            assertTrue(ExperienceCalculator.calculateSingleGameExperience(weaker)
                    <= ExperienceCalculator.calculateSingleGameExperience(name));
            assertEquals(name, Challenge.unlockeNextChallengeAiName(6 * i - 1, 6 * i));
        }
    }

    @Test
    public void challengeIsSavedReplacedAndFoundActive() {
        PlayerHuman anna = human("Anna");
        PlayerAI eli = db.getAi("Eli");
        Challenge challenge = new Challenge(eli.getName(), eli.getId(), anna.getId(), 2);
        db.saveChallenge(challenge);
        challenge.currentNumWins = 2;
        // Saving the same challenge again replaces it rather than adding a row.
        db.saveChallenge(challenge);

        Challenge active = db.getActiveChallenge(anna.getId());
        assertEquals("Eli", active.aiName);
        assertEquals(2, active.challengeId);
        assertEquals(2, active.currentNumWins);
        // A challenge that is still active is not listed by getAllChallenges.
        assertTrue(db.getAllChallenges(anna.getId()).isEmpty());

        // State 2 ends the challenge, so it is no longer active and is listed per AI with the
        // stars of its record.
        challenge.state = 2;
        challenge.recordNumLooses = 1;
        db.saveChallenge(challenge);
        assertNull(db.getActiveChallenge(anna.getId()));
        List<Challenge> done = db.getChallengeByAi(eli.getId(), anna.getId());
        assertEquals(1, done.size());
        assertEquals(2, done.get(0).getNumStars());
    }
}
