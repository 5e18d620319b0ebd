/*
 * Holds an ordered sequence of threats that grows at the end and unwinds one step at a time, like
 * a stack.
 */
package com.selrefen.gomoku.ai;

import java.util.ArrayList;

public class Combination {
    private final ArrayList<Threat> threats = new ArrayList<>();

    public void setNextMove(Threat threat) {
        threats.add(threat);
    }

    /**
     * Does nothing on an empty list instead of throwing.
     */
    public void removeLastMove() {
        if (threats.size() >= 1)
            threats.remove(threats.size() - 1);
    }

    public Threat getMove(int num) {
        return threats.get(num);
    }

    /**
     * Returns the internal list itself, so changes made through it alter this Combination.
     */
    public ArrayList<Threat> getMoves() {
        return threats;
    }
}
