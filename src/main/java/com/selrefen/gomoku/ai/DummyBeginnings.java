/*
 * Minimal opening rule that chooses only the first move of the game: the centre cell (7,7) when
 * the board holds no stones.
 */
package com.selrefen.gomoku.ai;

import com.selrefen.gomoku.Controller;

public class DummyBeginnings {
    private final int[][] hraciPole;
    Move finalMove = new Move();
    boolean aiShape;
    int lastX;
    int lastY;
    Controller controller;

    public DummyBeginnings(int[][] hraciPole, boolean aiShape, int lastX, int lastY, Controller controller) {
        this.hraciPole = hraciPole;
        this.aiShape = aiShape;
        this.lastX = lastX;
        this.lastY = lastY;
        this.controller = controller;
    }

    public boolean playBeginning() {
        int tahu = Beginnings.spocitejPocetTahu(hraciPole);


        // Any stone on the board makes it return false, leaving finalMove as it was constructed.
        if (tahu == 0) {
            finalMove.setX(7);
            finalMove.setY(7);
            return true;
        }
        return false;

    }

    public Move getFinalMove() {
        return finalMove;
    }
}
