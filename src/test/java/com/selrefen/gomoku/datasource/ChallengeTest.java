package com.selrefen.gomoku.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChallengeTest {

    @Test
    public void levelsRunFromOneToTheLastInTypeAndWinsOrder() {
        Challenge challenge = new Challenge("Eli", 3, 1, 1);
        int levels = 1;
        while (true) {
            // Building a challenge from its type and needed wins must map back to the same id as
            // building it from that id.
            Challenge byParams = new Challenge("Eli", 3, 1, challenge.challengeType, challenge.neededNumWins);
            assertEquals(challenge.challengeId, byParams.challengeId);
            int type = challenge.challengeType;
            int wins = challenge.neededNumWins;
            // Returns false past the last level; each step raises the type, or within one type the
            // needed wins, and the id goes up by one.
            if (!challenge.setNextChallengeParams()) break;
            levels++;
            assertEquals(levels, challenge.challengeId);
            assertTrue(type < challenge.challengeType || (type == challenge.challengeType && wins < challenge.neededNumWins));
        }
        assertEquals(6, levels);
        assertEquals(6, challenge.challengeId);
    }

    @Test
    public void starsComeFromTheRecordLosses() {
        Challenge challenge = new Challenge("Eli", 3, 1, 1);
        assertEquals(0, challenge.getNumStars());
        // The stars a record earns by its losses: none gives 3, one gives 2, two or three give 1.
        int[] starsForLosses = { 3, 2, 1, 1 };
        for (int losses = 0; losses < starsForLosses.length; losses++) {
            challenge.recordNumLooses = losses;
            assertEquals(starsForLosses[losses], challenge.getNumStars());
        }

        // a run that reaches its wins counts before it is stored as the record, where it is better
        challenge.currentNumWins = challenge.neededNumWins;
        challenge.currentNumLooses = 1;
        assertEquals(2, challenge.getNumStars());
        // A record of -1 stands for none yet, so the finished run with one loss still gives 2
        // stars.
        challenge.recordNumLooses = -1;
        assertEquals(2, challenge.getNumStars());
        challenge.recordNumLooses = 0;
        assertEquals(3, challenge.getNumStars());
    }

    @Test
    public void starsUnlockTheAisInEloOrder() {
        // A name comes back only when the stars cross an unlock step, which falls every 6 stars up
        // to 54.
        assertNull(Challenge.unlockeNextChallengeAiName(0, 5));
        assertEquals("Martina", Challenge.unlockeNextChallengeAiName(5, 6));
        assertNull(Challenge.unlockeNextChallengeAiName(6, 7));
        assertEquals("Bedřich", Challenge.unlockeNextChallengeAiName(11, 18));
        assertEquals("God", Challenge.unlockeNextChallengeAiName(53, 54));
        assertNull(Challenge.unlockeNextChallengeAiName(54, 180));
        // Starts at 1 because one AI is open before any stars.
        int unlocked = 1;
        for (int stars = 0; stars < 180; stars++) {
            if (Challenge.unlockeNextChallengeAiName(stars, stars + 1) != null) unlocked++;
        }
        assertEquals(SqliteHelper.AI_NAMES.length, unlocked);
    }
}
