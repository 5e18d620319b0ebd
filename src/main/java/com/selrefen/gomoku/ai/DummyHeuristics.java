/*
 * Picks a move by nearness. Each field marked by AlfaBetaEvaluation.smysluplnePole scores 0 to 2:
 * one point for touching the cell at lastAIX/lastAIY and one for touching the cell at lastX/lastY.
 * playBestMove scores the board and chooses at random among fields scoring 2, else among those
 * scoring at least 1, else falls back to Beginnings.findTouchingMove. The result is read with
 * getFinalMove.
 */
package com.selrefen.gomoku.ai;

import android.util.Log;

import java.util.Random;

public class DummyHeuristics {

    private final int[][] hraciPole;
    /**
     * Fields outside smysluplnePole are not scored here, but they are never read either, because
     * each pick checks the mask first.
     */
    private final int[][] evaluatedFields = new int[15][15];
    private boolean[][] smysluplnePole = new boolean[15][15];
    int lastAIX;
    int lastAIY;
    int lastX;
    int lastY;

    Move finalMove = new Move();
    boolean aiShape;

    public DummyHeuristics(int[][] hraciPole, int lastAIX, int lastAIY, int lastX, int lastY, boolean aiShape) {
        this.hraciPole = hraciPole;
        this.lastAIX = lastAIX;
        this.lastAIY = lastAIY;
        this.lastX = lastX;
        this.lastY = lastY;
        this.aiShape = aiShape;
    }

    public boolean playBestMove(){
        evaluatePosition();
        if(pickBestMove()){
            return true;
        } else {
            Move move = Beginnings.findTouchingMove(hraciPole);
            if (move != null) {
                // The fallback puts a different object in finalMove, and getFinalMove then returns
                // that object.
                finalMove = move;
                return true;
            }
            return false;
        }
    }

    private boolean pickBestMove(){
        if(pickMoveTresholdEvaluationValue(2)){
            return true;
        } else {
            return pickMoveTresholdEvaluationValue(1);
        }
    }

    /**
     * Counts the eligible fields, draws a random index, then finds that field again in the same
     * order (x outer, y inner). With eligible fields (3,4) and (5,2) and a draw of 1, (5,2) is
     * chosen.
     */
    private boolean pickMoveTresholdEvaluationValue(int threshold){
        int counter = 0;
        for(int x = 0; x < 15; x++){
            for(int y = 0; y < 15; y++){
                if(smysluplnePole[x][y] && evaluatedFields[x][y] >= threshold){
                    counter++;
                }
            }
        }
        if(counter == 0){
            return false;
        }
        Random random = new Random();
        int random_number = random.nextInt(counter);
        counter = 0;
        for(int x = 0; x < 15; x++){
            for(int y = 0; y < 15; y++){
                if(smysluplnePole[x][y] && evaluatedFields[x][y] >= threshold){
                    if(random_number == counter) {
                        finalMove.setX(x);
                        finalMove.setY(y);
                        Log.i("DummyHeuristics", "DummyHeuristics x:" + x + " y:" + y + " evaluatedFields[x][y]:" +evaluatedFields[x][y]);
                        return true;
                    } else {
                        counter++;
                    }
                }
            }
        }
        return false;
    }

    private void evaluatePosition() {
        smysluplnePole = AlfaBetaEvaluation.smysluplnePole(1, hraciPole);
        for(int x = 0; x < 15; x++){
            for(int y = 0; y < 15; y++){
                if(smysluplnePole[x][y]) {
                    evaluatedFields[x][y] = evaluateField(x, y, aiShape);
                }
            }
        }
    }

    private int evaluateField(int x, int y, boolean aiShape) {
        int result = 0;
        result += isNearToField(x, y, lastAIX, lastAIY) ? 1 : 0;
        result += isNearToField(x, y, lastX, lastY) ? 1 : 0;
        Log.i("DummyHeuristics", "DummyHeuristics x:" + x + " y:" + y + " result:" + result);
        return result;
    }

    public Move getFinalMove() {
        return finalMove;
    }

    /**
     * True when the cells are at most one step apart in both x and y, the cell itself included.
     * For example, (7,8) is near both (8,8) and (7,7), so it scores 2 when those are the two last
     * moves.
     */
    private boolean isNearToField(int x, int y, int x1, int y1) {
        if (x + 1 == x1 || x - 1 == x1 || x == x1) {
            return (y + 1 == y1 || y - 1 == y1 || y == y1);
        } else {
            return false;
        }
    }
}
