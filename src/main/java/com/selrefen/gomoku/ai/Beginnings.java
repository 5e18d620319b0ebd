/*
 * Picks opening moves by the number of stones on the board. An empty board gets the centre, the
 * next two moves get a random cell touching a stone, and up to 14 stones a move stored in the
 * positions database under the hash of the current board may be played. playBeginning returns true
 * when finalMove holds a move to play, which getFinalMove then gives.
 */
package com.selrefen.gomoku.ai;

import android.util.Log;

import com.selrefen.gomoku.Controller;
import com.selrefen.gomoku.GomokuContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class Beginnings {
    private final int[][] hraciPole;
    Move finalMove = new Move();
    boolean aiShape;
    int lastX;
    int lastY;
    Controller controller;

    public Beginnings(int[][] hraciPole, boolean aiShape, int lastX, int lastY, Controller controller) {
        this.hraciPole = hraciPole;
        this.aiShape = aiShape;
        this.lastX = lastX;
        this.lastY = lastY;
        this.controller = controller;
    }

    public boolean playBeginning() {
        int tahu = spocitejPocetTahu(hraciPole);


        // Both shapes are counted, so tahu is the number of moves played so far.
        if (tahu == 0) {
            finalMove.setX(7);
            finalMove.setY(7);
            return true;
        } else if (tahu == 1) {
            return makeTouchingMove();
        } else if (tahu == 2) {

            return makeTouchingMove();
        } else if (tahu < 15) {
            HashDataSave saveInstance = new HashDataSave(GomokuContext.getContext());
            saveInstance.open();
            ArrayList<PositionExact> positionFromDB = saveInstance.selectNextPositions(PositionExactHashing.getHash(hraciPole));
            saveInstance.close();
            if (positionFromDB != null) {
                // Highest rating first, so get(0) is the best stored continuation.
                Collections.sort(positionFromDB, new beginningMovesComparator());
                for (PositionExact row : positionFromDB) {
                    Log.e("positionExact: ", "id: " + row.id + " rating: " + row.rating);
                }
                finalMove = PositionExactHashing.getPositionFromHash(positionFromDB.get(0).hash, hraciPole);
                float rating = positionFromDB.get(0).rating;

                // The top rating becomes a play probability: 1000 gives 0.5 and 3000 gives 0.75. A
                // rating of zero or below never plays the stored move.
                float probability = rating / (Math.abs(rating) + 1000.0f);
                if ((finalMove != null) && (rating > 0f )) {
                    if ((Math.random()) < probability) {
                        Log.e("HASH", "random decide - play move from DB");
                        return true;
                    } else {
                        Log.e("HASH", "random decide - play another move");
                    }
                }
            }

        }
        return false;

    }

    public Move getFinalMove() {
        return finalMove;
    }

    private boolean makeTouchingMove() {
        Move move = findTouchingMove(hraciPole);
        if (move != null) {
            finalMove = move;
            return true;
        }
        return false;
    }

    /**
     * Picks uniformly at random among empty cells that touch a stone at distance 1, diagonals
     * included. At least one such cell must exist: Random.nextInt(0) throws
     * IllegalArgumentException, as happens on an empty board.
     */
    public static Move findTouchingMove(int[][] hraciPole) {
        Move move = new Move();
        boolean[][] smysluplnePole = AlfaBetaEvaluation.smysluplnePole(1,hraciPole);

        int sizeOfSmysluplnePole = 0;
        for (int y = 0; y < 15; y++) {
            for (int x = 0; x < 15; x++) {
                if (smysluplnePole[x][y])
                    sizeOfSmysluplnePole++;
            }
        }
        int randomNumber = new Random().nextInt(sizeOfSmysluplnePole);

        Log.i("beginnings", "randomNumber:" + randomNumber + " sizeOfSmysluplnePole:" + sizeOfSmysluplnePole);

        int num = 0;
        // Same y-outer, x-inner order as the counting pass, so the drawn index lands on the cell
        // it was counted for.
        for (int y = 0; y < 15; y++) {
            for (int x = 0; x < 15; x++) {
                if (smysluplnePole[x][y]) {
                    if (num == randomNumber) {
                        move.setX(x);
                        move.setY(y);
                        Log.i("beginnings", "druhy tah OK");
                        return move;
                    } else {
                        num++;
                    }
                }
            }
        }
        return null;
    }

    /**
     * With one stone of each shape the result is 2; empty cells and any other values are not
     * counted.
     */
    public static int spocitejPocetTahu(int[][] hraciPole) {
        int num = 0;
        for (int i = 0;i<15;i++) {
            for (int j = 0;j<15;j++) {
                if ((hraciPole[j][i] == Controller.POLE_KRIZEK) || (hraciPole[j][i] == Controller.POLE_KOLECKO))
                    num++;
            }
        }
        Log.i("tahy","pocet tahu:"+num);
        return num;
    }

    /**
     * Sorts by rating, descending: m2 - m1 is positive when m2 rates higher, which places m2
     * first.
     */
    public class beginningMovesComparator implements Comparator<PositionExact> {
        @Override
        public int compare(PositionExact m1, PositionExact m2) {
            return m2.rating - m1.rating;
        }
    }
}
