/*
 * Holds one finished match between a human and an AI player, with the human's elo after it;
 * timestamp and mode are kept by MatchImpl, and the stored result code is turned into a player id
 * by getWinnerId.
 */
package com.selrefen.gomoku.datasource;

import java.sql.Timestamp;

public class MatchAI extends MatchImpl {

    /**
     * Result codes seen from the human's side, returned as they are by getWinnerHuman.
     */
    public static final int RESULT_AI_WON = 0;
    public static final int RESULT_HUMAN_WON = 1;
    public static final int RESULT_DRAW = 2;

    private final int result;
    private final PlayerAI playerAI;
    private final PlayerHuman playerHuman;
    private final int playerElo;

    public MatchAI(Timestamp timestamp, int result, int mode, PlayerAI playerAI, PlayerHuman playerHuman, int playerElo) {
        super(timestamp, mode);
        this.result = result;
        this.playerAI = playerAI;
        this.playerHuman = playerHuman;
        this.playerElo = playerElo;
    }

    public PlayerAI getPlayerAI() {
        return playerAI;
    }

    public PlayerHuman getPlayerHuman() {
        return playerHuman;
    }

    // the result for the human: 1 won, 0 lost, 2 draw
    public int getWinnerHuman() {
        return result;
    }

    @Override
    public int getWinnerId() {
        // Any other code, RESULT_DRAW included, gives -1, the draw value promised by MatchImpl.
        switch (result) {
            case RESULT_HUMAN_WON:
                return playerHuman.getId();
            case RESULT_AI_WON:
                return playerAI.getId();
            default:
                return -1;
        }
    }

    // the human's elo after the match
    public int getPlayerElo() {
        return playerElo;
    }
}
