/*
 * Holds one finished match between two human players with each one's elo; timestamp and mode are
 * kept by MatchImpl, and the winner is a player object that may be null.
 */
package com.selrefen.gomoku.datasource;

import java.sql.Timestamp;

public class MatchHuman extends MatchImpl {

    private final PlayerHuman winner;
    private final PlayerHuman playerA;
    private final PlayerHuman playerB;
    private final int playerAelo;
    private final int playerBelo;

    // winner is null for a draw
    public MatchHuman(Timestamp timestamp, PlayerHuman winner, int mode, PlayerHuman playerA, PlayerHuman playerB, int playerAelo, int playerBelo) {
        super(timestamp, mode);
        this.winner = winner;
        this.playerA = playerA;
        this.playerB = playerB;
        this.playerAelo = playerAelo;
        this.playerBelo = playerBelo;
    }

    public PlayerHuman getPlayerA() {
        return playerA;
    }

    public PlayerHuman getPlayerB() {
        return playerB;
    }

    @Override
    public int getWinnerId() {
        // A draw's null winner gives -1, the same draw value MatchAI returns.
        return winner == null ? -1 : winner.getId();
    }

    public int getPlayerAelo() {
        return playerAelo;
    }

    public int getPlayerBelo() {
        return playerBelo;
    }
}
