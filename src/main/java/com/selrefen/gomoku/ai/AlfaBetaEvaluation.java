/*
 * Chooses the AI's next move with a two-ply negamax search and alpha-beta pruning over the 15×15
 * board. playBestMove runs alfaBeta at depth 0 with a horizon of 1, and alfaBeta recurses once for
 * the opponent's replies. Stones are placed and cleared directly in the shared hraciPole array,
 * and each placement is scored by MoveEvaluationOld. Candidate cells come from smysluplnePole, and
 * root cells marked in looseMoves are skipped. The root pass first runs a depth-0 search and tries
 * its best move before scanning the board, which gives alfa a high value early for pruning;
 * getFinalMove then returns the chosen move.
 */
package com.selrefen.gomoku.ai;

import android.util.Log;

import com.selrefen.gomoku.Controller;
import com.selrefen.gomoku.Panel;

public class AlfaBetaEvaluation {
    private final int[][] evaluatedMoves = new int[15][15];
    /**
     * Holds the caller's array itself, not a copy, so stones placed during the search appear in it
     * until each one is cleared.
     */
    private int[][] hraciPole = new int[15][15];
    private int finalMoveX;
    private int finalMoveY;
    /**
     * Root cells marked true are never tried; the array comes in through playBestMove.
     */
    private boolean[][] looseMoves = new boolean[15][15];
    /**
     * Counts root candidates tried, including those of the ordering pre-pass; it is not reset
     * between calls, and playBestMove reports false while it is still zero.
     */
    int numTestedNonLoosingMoves = 0;
    Move finalMove = new Move();
    Controller controller;
    MoveEvaluationOld moveEvaluation;
    boolean aiShape;
    Panel panel;
    private final float heuristicsRandomCoeficient;

    class RatedMove {
        int rating;
        Move move;

        public RatedMove(int rating, Move move) {
            this.move = move;
            this.rating = rating;
        }
    }

    public AlfaBetaEvaluation(int[][] hraciPole,boolean aiShape, Controller controller, Panel panel, float heuristicsRandomCoeficient) {
        this.controller = controller;
        this.hraciPole = hraciPole;
        this.aiShape = aiShape;
        this.panel = panel;
        this.heuristicsRandomCoeficient = heuristicsRandomCoeficient;
        moveEvaluation = new MoveEvaluationOld();
    }

    public boolean playBestMove(boolean[][] looseMoves) {
        this.looseMoves = looseMoves;

        panel.resetFieldText();
        Log.i("moveStart", "moveStart");
        // Full window (-99999, 99999), root depth 0, horizon 1, first stone of the AI's shape, and
        // no parent score.
        finalMove = alfaBeta(-99999, 99999, 0, 1, aiShape, 0,false).move;
        if (numTestedNonLoosingMoves != 0) {
            Log.i("moveStart", "moveEnd");
            return true;
        }
        return false;
    }



    public Move getFinalMove() {
        return finalMove;
    }

    /**
     * Each level scores a stone of backShape and subtracts backScore, the parent's score. Above
     * the horizon it replaces that score with the negated best reply of the other shape, searched
     * in the window (-beta, -alfa). Only the root (movingNow 0) writes coordinates into the
     * returned Move. onceMore true suppresses the ordering pre-pass, so the pre-pass does not
     * start another one.
     */
    private RatedMove alfaBeta(int alfa, int beta, int movingNow, int maxDoEvaluationDepth, boolean backShape, int backScore, boolean onceMore) {
        Move move = new Move();

        int bestValue = -50000000;
        int value;
        boolean zeZacatku = false;

        for (int x = 0; x < 15; x++) {
            for (int y = -1; y < 15; y++) {
                // y = -1 is a pseudo-column used once, at x = 0 of a root pass: the depth-0
                // search's best move is evaluated first, and then the scan starts over from (0,0).
                if (y == -1) {
                    // at the deepest level, start once from the best shallow move
                    if ((movingNow >= maxDoEvaluationDepth) || (x != 0) || onceMore)
                        continue;
                    RatedMove ratedMove = alfaBeta(-99999, 99999, 0, 0, aiShape, 0,true);
                    x = ratedMove.move.getX();
                    y = ratedMove.move.getY();
                    zeZacatku = true;
                }
                // Only empty cells within two of a stone are searched; at movingNow 1 the board
                // still carries the parent's stone.
                if (!smysluplnePole(2,hraciPole)[x][y])
                    continue;
                if ((movingNow == 0) && looseMoves[x][y])
                    continue;
                if (movingNow == 0)
                    numTestedNonLoosingMoves++;
                hraciPole[x][y] = backShape ? Controller.POLE_KRIZEK : Controller.POLE_KOLECKO;

                value = moveEvaluation.evaluate(hraciPole,x,y,backShape);
                if (((heuristicsRandomCoeficient != 0) && (movingNow == 0))) {
                    // Only at the root, the score is scaled by a factor in [1 - c, 1 + c): with c
                    // = 0.1, a value of 1000 becomes something between 900 and 1100.
                    double random = (Math.random() * 2 - 1) * heuristicsRandomCoeficient + 1;
                    value = (int) (value * random);
                    Log.i("random", "ALFA BETA x:"+x+" y:"+y+" Value:"+value+" random:"+random);
                }
                // The child subtracts the parent's score and the parent negates the child's best.
                // If the root evaluates 300 and the best reply evaluates 500, the child gives 500
                // - 300 = 200 and the root value is -200.
                value = value - backScore;


                if (movingNow < maxDoEvaluationDepth)
                    value = -alfaBeta(-beta, -alfa, movingNow + 1, maxDoEvaluationDepth, !backShape, value,false).rating;



                // The cell is cleared before any return, so the board is restored for the next
                // candidate and for the caller.
                hraciPole[x][y] = Controller.POLE_NIC;
                if (value > bestValue) {
                    bestValue = value;
                    if (movingNow == 0) {
                        move.setX(x);
                        move.setY(y);
                    }
                }
                if (bestValue > alfa)
                    alfa = bestValue;
                if (alfa >= beta) {
                    Log.i("rating", "oriznuto alfou");
                    return new RatedMove(alfa, move);
                }
                // Setting y to -1 makes the loop's y++ resume at (0,0), so the whole board is then
                // scanned, including the pre-pass move again.
                if (zeZacatku) { // then every field from the start of the board
                    zeZacatku = false;
                    x = 0;
                    y = -1;
                }
            }
        }
        return new RatedMove(bestValue, move);
    }
    /**
     * Marks each empty cell that lies within maxOdleglost rows and columns of an occupied cell,
     * clipped at the edges; occupied cells stay false. One stone at (7,7) with distance 2 gives
     * the 5×5 square minus its centre, which is 24 cells; an empty board gives no true cell.
     */
    public static boolean[][] smysluplnePole(int maxOdleglost,int[][] hraciPole) {
        boolean[][] pole = new boolean[15][15];

        for (int i =0;i<15;i++) {
            for (int j =0;j<15;j++) {
                pole[i][j] = false;
            }
        }


        for (int i =0;i<15;i++) {
            for (int j =0;j<15;j++) {
                if (hraciPole[i][j] == Controller.POLE_NIC)
                    continue;
                for (int a = -maxOdleglost; a <= maxOdleglost; a++) {
                    for (int b = -maxOdleglost; b <= maxOdleglost; b++) {
                        if ((i+a)<0)
                            continue;
                        if ((i+a)>14)
                            continue;
                        if ((j+b)<0)
                            continue;
                        if ((j+b)>14)
                            continue;
                        if (hraciPole[i+a][j+b] == Controller.POLE_NIC)
                            pole[i+a][j+b] = true;
                    }
                }
            }
        }
        return pole;
    }
}
