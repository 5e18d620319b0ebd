package com.selrefen.gomoku.datasource;

import java.sql.Timestamp;

/**
 * Common type of the matches against the AI and between two humans
 */
public abstract class MatchImpl {

    private final Timestamp timestamp;
    private final int mode;

    public MatchImpl(Timestamp timestamp, int mode) {
        this.timestamp = timestamp;
        this.mode = mode;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public int getMode() {
        return mode;
    }

    // id of the winner, -1 for a draw
    public abstract int getWinnerId();
}
