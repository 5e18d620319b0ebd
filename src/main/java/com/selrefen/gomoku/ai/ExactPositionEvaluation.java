/*
 * Runs the exact threat search for a move. After a random chance to skip, it computes all threats
 * with ThreatSearching and passes them to ClearMoves. If ClearMoves finds nothing and
 * evaluationDepth is non-zero, they go to WinningCombinations. The chosen coordinates are copied
 * into finalMove, and isWinning is set when ClearMoves reports a win or WinningCombinations plays
 * a combination. A false result means no move was chosen.
 */
package com.selrefen.gomoku.ai;

import android.util.Log;

import com.selrefen.gomoku.Controller;

import java.util.ArrayList;

public class ExactPositionEvaluation {



    private int[][] hraciPole = new int[15][15];
    private final int evaluationDepth;
    private final ThreatSearching threatSearching = new ThreatSearching();
    private final Controller controller;
    private final float exactEvaluationRandomCoeficient;
    private final int thinkNumCombinations;
    /**
     * Never reset, so once a call sets it, it stays true for later calls on the same instance.
     */
    private boolean isWinning = false;
    private ArrayList<ThreatField> threatsX = new ArrayList<ThreatField>();
    private ArrayList<ThreatField> threatsO = new ArrayList<ThreatField>();
    private ArrayList<Threat> threatsSingleX = new ArrayList<Threat>();
    private ArrayList<Threat> threatsSingleO = new ArrayList<Threat>();
    private final boolean aiShape;
    private final Move finalMove = new Move();

    public ExactPositionEvaluation(int[][] pole, boolean aiShape, Controller controller, int evaluationDepth,
                                   float exactEvaluationRandomCoeficient, int thinkNumCombinations){
        this.evaluationDepth = evaluationDepth;
        this.controller = controller;
        hraciPole = pole;
        this.aiShape = aiShape;
        this.exactEvaluationRandomCoeficient = exactEvaluationRandomCoeficient;
        this.thinkNumCombinations = thinkNumCombinations;
    }

    public boolean isWinning() {
        return isWinning;
    }

    public boolean playExact() {
        // Skips the search with probability exactEvaluationRandomCoeficient; 0.25 makes about one
        // call in four return false at once, and 0 never skips.
        if (exactEvaluationRandomCoeficient != 0.0f && Math.random() < exactEvaluationRandomCoeficient) {
            Log.i("random", "exactEvaluation neprobehlo");
            return false;
        } else {
            threatSearching.resetThreats();
            threatSearching.setHraciPole(hraciPole);
            threatSearching.findAllThreats();
            threatsX = threatSearching.getThreatsX();
            threatsO = threatSearching.getThreatsO();
            threatsSingleX = threatSearching.getThreatsSingleX();
            threatsSingleO = threatSearching.getThreatsSingleO();
            ClearMoves clearMoves = new ClearMoves(hraciPole, controller, aiShape, threatsSingleX,
                    threatsSingleO, threatsX, threatsO, this.evaluationDepth, this.thinkNumCombinations);
            // The coordinates are copied rather than the returned Move being kept, so getFinalMove
            // always hands out the same object.
            if (clearMoves.playClearMove()) {
                this.finalMove.setX(clearMoves.getMove().getX());
                this.finalMove.setY(clearMoves.getMove().getY());
                if (clearMoves.isWinning()) {
                    this.isWinning = true;
                }

                return true;
            } else if (this.evaluationDepth != 0) {
                WinningCombinations winningCombinations = new WinningCombinations(this.hraciPole, this.controller,
                        this.aiShape, this.threatsSingleX, this.threatsSingleO, this.threatsX, this.threatsO,
                        this.evaluationDepth, this.thinkNumCombinations);
                if (winningCombinations.playWinningCombination()) {
                    this.finalMove.setX(winningCombinations.getMove().getX());
                    this.finalMove.setY(winningCombinations.getMove().getY());
                    this.isWinning = true;
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    public Move getFinalMove() {
        return finalMove;
    }

}
