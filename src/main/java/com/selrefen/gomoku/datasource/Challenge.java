package com.selrefen.gomoku.datasource;

/**
 * A level of the challenge against one AI and the human's progress in it
 */
public class Challenge {

    public static final int TYPE_NUM_WINS = 1; // win neededNumWins games
    public static final int TYPE_BE_BETTER = 2; // win neededNumWins games before losing neededNumWins
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;

    // the levels against every AI: {challengeType, neededNumWins}, level challengeId is LEVELS[challengeId - 1]
    private static final int[][] LEVELS = {
            { TYPE_NUM_WINS, 1 }, { TYPE_NUM_WINS, 3 }, { TYPE_NUM_WINS, 5 },
            { TYPE_BE_BETTER, 1 }, { TYPE_BE_BETTER, 3 }, { TYPE_BE_BETTER, 5 } };
    // stars needed to unlock the challenges of the next AI
    private static final int STARS_PER_AI = 6;

    public String aiName;
    public int aiId;
    public int humanId;
    public int challengeType;
    public int neededNumWins;
    public int challengeId;
    public int state = STATE_RUNNING;
    public int currentNumWins = 0;
    public int currentNumLooses = 0;
    public int recordNumLooses = -1; // -1: the level has never been completed

    public Challenge(String aiName, int aiId, int humanId, int challengeType, int neededNumWins) {
        this.aiName = aiName;
        this.aiId = aiId;
        this.humanId = humanId;
        this.challengeType = challengeType;
        this.neededNumWins = neededNumWins;
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i][0] == challengeType && LEVELS[i][1] == neededNumWins) {
                challengeId = i + 1;
            }
        }
    }

    public Challenge(String aiName, int aiId, int humanId, int challengeId) {
        this(aiName, aiId, humanId, LEVELS[challengeId - 1][0], LEVELS[challengeId - 1][1]);
    }

    // moves to the next level, false when this is the last one
    public boolean setNextChallengeParams() {
        if (challengeId >= LEVELS.length) {
            return false;
        }
        challengeId++;
        challengeType = LEVELS[challengeId - 1][0];
        neededNumWins = LEVELS[challengeId - 1][1];
        return true;
    }

    // stars of the best completion, this run counted once its wins are reached: 3 without a loss, 2 with one loss,
    // 1 with more, 0 never completed
    public int getNumStars() {
        int looses = recordNumLooses;
        if (currentNumWins >= neededNumWins && (looses < 0 || currentNumLooses < looses)) {
            looses = currentNumLooses;
        }
        if (looses < 0) {
            return 0;
        }
        return Math.max(3 - looses, 1);
    }

    // the AI whose challenges the new number of stars unlocks, null if none
    public static String unlockeNextChallengeAiName(int oldStars, int newStars) {
        int index = Math.min(newStars / STARS_PER_AI, SqliteHelper.AI_NAMES.length - 1);
        if (index * STARS_PER_AI > oldStars) {
            return SqliteHelper.AI_NAMES[index];
        }
        return null;
    }
}
