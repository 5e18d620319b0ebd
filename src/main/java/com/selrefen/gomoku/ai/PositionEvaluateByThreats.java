/*
 * Scores free fields near existing marks for the AI and picks the best one. The constructor runs
 * the whole evaluation at once. It marks the candidate fields, then for each one compares the
 * threats found along the four line directions with and without a mark placed there, for both
 * sides. It stores the combined score, optionally jittered by a random factor. playBestMove then
 * filters the stored scores against a caller-supplied mask and writes the winner into finalMove.
 * The board is the caller's own array; evaluation writes to it briefly and undoes each change
 * before the next.
 */
package com.selrefen.gomoku.ai;

import android.util.Log;

import com.selrefen.gomoku.Controller;

import java.util.ArrayList;

public class PositionEvaluateByThreats {

    /**
     * Weights per threat type. They stay 2, 3, 5, 6 for standard evaluation and become 2, 4, 8, 16
     * when standardEvaluation is false. The ratio is 2 either way and multiplies the defensive
     * part of a score.
     */
    private final int NONE_THREAT_VALUE = 0;
    private int OPEN_THREE_VALUE = 2;
    private int CLOSE_FOUR_VALUE = 3;
    private int OPEN_FOUR_VALUE = 5;
    private int FIVE_VALUE = 6;
    private int EVALUATION_RATIO = 2;
    /**
     * The constructor replaces this initial array with the caller's board, so every read and
     * temporary mark here acts on that shared array.
     */
    private int[][] hraciPole = new int[15][15];
    /**
     * Score per field; only fields set in smysluplnePole are written, the rest stay 0.
     */
    private final int[][] evaluatedFields = new int[15][15];
    /**
     * Candidate mask filled by smysluplneTahy: free fields within two steps of any mark.
     */
    private final boolean[][] smysluplnePole = new boolean[15][15];
    /**
     * Fields to skip when choosing; playBestMove replaces the whole array.
     */
    private boolean[][] looseMoves = new boolean[15][15];

    /**
     * Holds the chosen coordinates; it is written only when a field beats the running best, so it
     * keeps its earlier values if nothing qualifies.
     */
    private final Move finalMove;
    Controller controller;
    boolean aiShape;
    float heuristicsRandomCoeficient;

    public PositionEvaluateByThreats(int[][] hraciPole, boolean aiShape,
                                     Controller controller, float heuristicsRandomCoeficient,
                                     boolean standardEvaluation) {

        finalMove = new Move();
        this.controller = controller;
        this.hraciPole = hraciPole;
        this.aiShape = aiShape;
        this.heuristicsRandomCoeficient = heuristicsRandomCoeficient;

        if (!standardEvaluation) {
            Log.d("elektra", "elektra non standard eval values");
            OPEN_THREE_VALUE = 2;
            CLOSE_FOUR_VALUE = 4;
            OPEN_FOUR_VALUE = 8;
            FIVE_VALUE = 16;
            EVALUATION_RATIO = 2;
        }

        // Runs inside the constructor, so the board must already hold the position to judge when
        // the object is built.
        evaluatePosition();
    }

    public Move getFinalMove() {
        return finalMove;
    }

    /**
     * Takes a 15 by 15 mask of fields to avoid and returns true only if a field with a positive
     * score was found; getFinalMove then holds that field.
     */
    public boolean playBestMove(boolean[][] looseMoves){
        this.looseMoves = looseMoves;
        return findBestNoLoosingMove();
    }

    /**
     * Scans x outer, y inner. Because the comparison is strict, the first field reached among
     * equal scores wins, and starting from 0 means a field must score at least 1. Example: scores
     * of 3 at (2,5) and 3 at (4,1) pick (2,5).
     */
    private boolean findBestNoLoosingMove(){
        int bestMoveValue = 0;
        int playX = 0;
        int playY = 0;
        int numTested = 0;
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                if (smysluplnePole[x][y]) {
                    if (evaluatedFields[x][y] > bestMoveValue  && !looseMoves[x][y]) {
                        bestMoveValue = evaluatedFields[x][y];
                        playX = x;
                        playY = y;
                        finalMove.setX(playX);
                        finalMove.setY(playY);
                        // Counts improvements of the best score, not fields visited.
                        numTested++;
                    }
                }
            }
        }
        Log.i("positionEvaluate", " bestMoveValue:" + bestMoveValue + " playX:" + playX + " playY:" + playY + " numTested:" + numTested);

        boolean zda = false;
        // numTested is non-zero exactly when bestMoveValue rose above 0, so the two tests always
        // agree.
        if (numTested != 0 && bestMoveValue > 0) zda = true;
        return zda;
    }

    private void evaluatePosition() {
        smysluplneTahy();

        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                if (smysluplnePole[x][y]) {
                    evaluatedFields[x][y] = evaluate(x, y, aiShape);

                    // random lies in [1 - c, 1 + c) for coefficient c, and the compound assignment
                    // casts back to int, truncating toward zero. Example: c 0.2, score 7, random
                    // 1.15 gives 8.05, stored as 8.
                    if (heuristicsRandomCoeficient != 0) {
                        double random = 1 + ((Math.random() * 2 - 1) * heuristicsRandomCoeficient);
                        evaluatedFields[x][y] *= random;
                        Log.i("random","THREATS POSITION x:" + x + " y:" + y + " Value:" + evaluatedFields[x][y]
                                + " random:" + random);
                    }

                }
            }
        }
    }

    /**
     * Returns attack minus EVALUATION_RATIO times defend. Attack is the threat value for shape
     * with a mark at (x,y) minus the value without it, which is what occupying the field adds.
     */
    private int evaluate(int x, int y, boolean shape) {
        int hodnoceniAttack = 0;
        int hodnoceniDefend = 0;
        ArrayList<Threat> threats;
        int threatType;
        int threatValue;

        // Own threats with the mark written; the next search repeats it without the mark, so
        // threats that already exist cancel out.
        threats = findThreats(x, y, shape, true, true);
        for (Threat threat : threats) {
            threatType = threat.getThreatType();
            threatValue = 0;
            switch (threatType) {
                case Threat.OPEN_THREE:
                    threatValue = OPEN_THREE_VALUE;
                    break;
                case Threat.CLOSE_FOUR:
                    threatValue = CLOSE_FOUR_VALUE;
                    break;
                case Threat.OPEN_FOUR:
                    threatValue = OPEN_FOUR_VALUE;
                    break;
                case Threat.FIVE:
                    threatValue = FIVE_VALUE;
                    break;
            }
            hodnoceniAttack += threatValue;
        }

        threats = findThreats(x, y, shape, false, true);
        for (Threat threat : threats) {
            threatType = threat.getThreatType();
            threatValue = 0;
            switch (threatType) {
                case Threat.OPEN_THREE:
                    threatValue = OPEN_THREE_VALUE;
                    break;
                case Threat.CLOSE_FOUR:
                    threatValue = CLOSE_FOUR_VALUE;
                    break;
                case Threat.OPEN_FOUR:
                    threatValue = OPEN_FOUR_VALUE;
                    break;
                case Threat.FIVE:
                    threatValue = FIVE_VALUE;
                    break;
            }
            hodnoceniAttack -= threatValue;
        }

        // Both placing searches write the same mark: KOLECKO when this method's shape is false,
        // else KRIZEK. So here the other side's threats are counted with this side's mark on
        // (x,y), and the next search counts them without it.
        threats = findThreats(x, y, !shape, true, false);
        for (Threat threat : threats) {
            threatType = threat.getThreatType();
            threatValue = 0;
            switch (threatType) {
                case Threat.OPEN_THREE:
                    threatValue = OPEN_THREE_VALUE;
                    break;
                case Threat.CLOSE_FOUR:
                    threatValue = CLOSE_FOUR_VALUE;
                    break;
                case Threat.OPEN_FOUR:
                    threatValue = OPEN_FOUR_VALUE;
                    break;
                case Threat.FIVE:
                    threatValue = FIVE_VALUE;
                    break;
            }
            hodnoceniDefend += threatValue;
        }

        threats = findThreats(x, y, !shape, false, false);
        for (Threat threat : threats) {
            threatType = threat.getThreatType();
            threatValue = 0;
            switch (threatType) {
                case Threat.OPEN_THREE:
                    threatValue = OPEN_THREE_VALUE;
                    break;
                case Threat.CLOSE_FOUR:
                    threatValue = CLOSE_FOUR_VALUE;
                    break;
                case Threat.OPEN_FOUR:
                    threatValue = OPEN_FOUR_VALUE;
                    break;
                case Threat.FIVE:
                    threatValue = FIVE_VALUE;
                    break;
            }
            hodnoceniDefend -= threatValue;
        }

        Log.i("positionEvaluate", "x:" + x + " y:" + y + " hodnoceniAttack:" + hodnoceniAttack
                + " hodnoceniDefend:" + hodnoceniDefend);
        // When this side's mark removes threats of the other side, defend is negative and the
        // score rises. Example: attack 0 and one OPEN_THREE (2) removed gives defend -2 and 0 - 2
        // * -2 = 4.
        return (hodnoceniAttack - (EVALUATION_RATIO * hodnoceniDefend));
    }

    /**
     * With pridatZnacku a mark is written to (x,y) first. When vlastni is set it is the mark that
     * does not stop the walk for shape; otherwise it is the mark that does. The field is set to
     * POLE_NIC at the end, so it must be free on entry.
     */
    private ArrayList<Threat> findThreats(int x, int y, boolean shape, boolean pridatZnacku, boolean vlastni) {
        ArrayList<Threat> threats;

        // board values: 1 and 0 are the two players' marks, 2 is a free field
        if (pridatZnacku) {
            if (vlastni) hraciPole[x][y] = !shape ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
            else hraciPole[x][y] = shape ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
        }

        // The searcher gets the same array, so it sees the temporary mark.
        ThreatSearching threatSearching = new ThreatSearching();
        threatSearching.setHraciPole(hraciPole);

        threats = new ArrayList<>();

        for (int direction = 0; direction <= 3; direction++) {
            // 0 walks toward positive offsets, 1 toward negative ones. (x,y) itself is never read
            // because the offset changes before the first read.
            for (int directionPosition = 0; directionPosition <= 1; directionPosition++) {
                int numOfVoidInStructure = 0;
                int position = 0;
                while (true) {
                    if (directionPosition == 0) {
                        position++;
                    }
                    else {
                        position--;
                    }

                    int hodnotaPole = Shift.getShiftField(hraciPole, x, y, position, direction);
                    // stop at the opponent's mark or at the board edge
                    if ((hodnotaPole == (shape ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK)) || hodnotaPole == Shift.POLE_OUT) {
                        break;
                    }
                    // Fields holding shape's own mark are passed over. Each free field is tested
                    // as a threat point along the same direction, and only non-NONE results are
                    // kept.
                    if (hodnotaPole == 2) {
                        int newX = Shift.getShiftX(x, position, direction);
                        int newY = Shift.getShiftY(y, position, direction);
                        Threat threat = new Threat(newX, newY, shape);
                        threatSearching.findThreatInDirection(threat, newX, newY, shape, direction);
                        if (threat.getThreatType() != Threat.NONE_THREAT) {
                            threats.add(threat);
                        }
                        numOfVoidInStructure++;
                    }
                    // The walk ends after its third free field. Example: own marks at +1 and +3,
                    // free fields at +2, +4, +5: the walk stops after +5.
                    if (numOfVoidInStructure > 2) break;
                }
            }
        }
        // Sets POLE_NIC back only when a mark was written at the start.
        if (pridatZnacku) hraciPole[x][y] = Controller.POLE_NIC;

        return threats;
    }

    private void smysluplneTahy() {
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                smysluplnePole[x][y] = false;
            }
        }

        // free fields within two steps of any mark are worth evaluating
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                if (hraciPole[x][y] != Controller.POLE_NIC) {
                    // Covers the 5 by 5 square around each mark, skipping off-board and occupied
                    // fields. Example: a lone mark at (0,0) sets the 8 free fields in x 0..2, y
                    // 0..2.
                    for (int range = -2; range <= 2; range++) {
                        for (int range2 = -2; range2 <= 2; range2++) {
                            int nextX = x + range;
                            if (nextX >= 0 && nextX < 15) {
                                int nextY = y + range2;
                                if (nextY >= 0 && nextY < 15) {
                                    if (hraciPole[nextX][nextY] == Controller.POLE_NIC) {
                                        smysluplnePole[nextX][nextY] = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
