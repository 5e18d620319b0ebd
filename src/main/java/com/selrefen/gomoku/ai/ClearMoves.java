/*
 * Looks for forced moves in precomputed threat lists. shape selects the AI's side: true reads its
 * own fields from threatsX and the opponent's from threatsO, and false the reverse. playClearMove
 * tries the checks in a fixed priority order and stops at the first one that sets move. getMove
 * and isWinning then report the chosen cell and whether that line was judged to win. When a block
 * alone does not settle it, isWinningByDefend hands the position to WinningCombinations with the
 * same depth and combination limits.
 */
package com.selrefen.gomoku.ai;

import android.util.Log;

import com.selrefen.gomoku.Controller;

import java.util.ArrayList;

public class ClearMoves {
    private Controller controller;
    private boolean shape;
    private ArrayList<Threat> threatsSingleX = new ArrayList<>();
    private ArrayList<Threat> threatsSingleO = new ArrayList<>();
    private ArrayList<ThreatField> threatsX = new ArrayList<>();
    private ArrayList<ThreatField> threatsO = new ArrayList<>();
    private int[][] hraciPole = new int[15][15];
    /**
     * Final and reused: every check writes into this one object, and getMove returns it directly,
     * so callers see the last coordinates set.
     */
    private final Move move = new Move();
    private int evaluationDepth;
    private int thinkNumCombinations;
    /**
     * Set by the checks as a side effect; no path clears it, so once any check sets it, it stays
     * true on this instance.
     */
    private boolean isWinning = false;

    public ClearMoves(int[][] hraciPole, Controller controller, boolean shape, ArrayList<Threat> threatsSingleX, ArrayList<Threat> threatsSingleO,
                      ArrayList<ThreatField> threatsX, ArrayList<ThreatField> threatsO, int evaluationDepth, int thinkNumCombinations) {
        this.evaluationDepth = evaluationDepth;
        this.hraciPole = hraciPole;
        this.controller = controller;
        this.shape = shape;
        this.threatsO = threatsO;
        this.threatsX = threatsX;
        this.threatsSingleO = threatsSingleO;
        this.threatsSingleX = threatsSingleX;
        this.thinkNumCombinations = thinkNumCombinations;
    }

    public boolean isWinning() {
        return isWinning;
    }

    public Move getMove() {
        return move;
    }

    /**
     * The order is the priority: completing the AI's own type-6 field comes before blocking the
     * opponent's, and both come before the type-5 and type-3/4 checks. False means no clear move
     * was found.
     */
    public boolean playClearMove() {
        if (playFive()) {
            Log.i("AIMove", "five");
            return true;
        }
        if (defendFive()) {
            Log.i("AIMove", "defendFive");
            return true;
        }
        if (playWinFour()) {
            Log.i("AIMove", "winFour");
            return true;
        }
        if (playWinWithThree()) {
            Log.i("AIMove", "playWinWithThree");
            return true;
        }
        return false;

    }

    /**
     * Takes the AI's first type-3 or type-4 field, but only when the opponent has no field of type
     * 2, 4 or 5; any such opponent field makes this check return false without setting move.
     */
    private boolean playWinWithThree() {
        if (shape) {
            boolean hasO = false;
            for (ThreatField threatField : threatsO) {
                if ((threatField.getThreatFieldType() == 2) || ((threatField.getThreatFieldType() == 4) || (threatField.getThreatFieldType() == 5))) {
                    hasO = true;
                    break;
                }
            }

            if (!hasO) {
                for (ThreatField threatField : threatsX) {
                    if ((threatField.getThreatFieldType() == 3) || (threatField.getThreatFieldType() == 4)) {
                        move.setX(threatField.getX());
                        move.setY(threatField.getY());
                        isWinning = true;
                        return true;
                    }
                }
            }
        } else {
            boolean hasX = false;
            for (ThreatField threatField : threatsX) {
                if ((threatField.getThreatFieldType() == 2) || ((threatField.getThreatFieldType() == 4) || (threatField.getThreatFieldType() == 5))) {
                    hasX = true;
                    break;
                }
            }

            if (!hasX) {
                for (ThreatField threatField : threatsO) {
                    if ((threatField.getThreatFieldType() == 3) || (threatField.getThreatFieldType() == 4)) {
                        move.setX(threatField.getX());
                        move.setY(threatField.getY());
                        isWinning = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Takes the first of the AI's own type-5 fields, in list order.
     */
    private boolean playWinFour() {
        if (shape) {
            for (ThreatField threatField : threatsX) {
                if (threatField.getThreatFieldType() == 5) {
                    move.setX(threatField.getX());
                    move.setY(threatField.getY());
                    isWinning = true;
                    return true;
                }
            }
        } else {
            for (ThreatField threatField : threatsO) {
                if (threatField.getThreatFieldType() == 5) {
                    move.setX(threatField.getX());
                    move.setY(threatField.getY());
                    isWinning = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * When the opponent has a type-6 field, that cell is taken as the block and true is returned
     * whatever follows; the rest only decides isWinning. If several opponent fields have type 6,
     * only the first in list order is blocked.
     */
    private boolean defendFive() {
        if (shape) {
            for (ThreatField field : threatsO) {
                if (field.getThreatFieldType() == 6) {
                    move.setX(field.getX());
                    move.setY(field.getY());
                    // If the blocking cell is also one of the AI's own fields of type 4 or higher,
                    // the block is the AI's own threat as well, and isWinning is set.
                    for (ThreatField threatFieldX : threatsX) {
                        if (threatFieldX.getThreatFieldType() >= 4) {
                            if (((field.getX() == threatFieldX.getX()) && (field.getY() == threatFieldX.getY() ))) {
                                Log.i("ClearMoves", " win By defend five by four");
                                isWinning = true;
                                return true;
                            }
                        }
                    }
                    // Otherwise each of the AI's single threats with a non-zero type goes to
                    // isWinningByDefend, stopping at the first that reports a win; if none does,
                    // isWinning is left as it was.
                    for (Threat threat : threatsSingleX) {
                        if (threat.getThreatType() != 0) {
                            if (isWinningByDefend(threat)) {
                                break;
                            }
                        }
                    }
                    return true;
                }
            }
        } else {
            for (ThreatField field : threatsX) {
                if (field.getThreatFieldType() == 6) {
                    move.setX(field.getX());
                    move.setY(field.getY());
                    for (ThreatField threatFieldO:threatsO) {
                        if (threatFieldO.getThreatFieldType() >= 4) {
                            if (((field.getX() == threatFieldO.getX()) && (field.getY() == threatFieldO.getY() ))) {
                                Log.i("ClearMoves", " clear win By defend five by four");
                                isWinning = true;
                                return true;
                            }
                        }
                    }
                    for (Threat threat : threatsSingleO) {
                        if (threat.getThreatType() != 0) {
                            if (isWinningByDefend(threat)) {
                                break;
                            }
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Judges whether the AI can still win after blocking. Any field of type 3 or higher on the
     * side given by threat.getShape() counts as a win at once. Only when there is none is
     * WinningCombinations asked whether this threat leads to a win.
     */
    private boolean isWinningByDefend(Threat threat) {
        if (threat.getShape()) {
            for (ThreatField threatField:threatsX) {
                if (threatField.getThreatFieldType() >= 3) {
                    Log.i("ClearMoves", " win threats By defend five");
                    isWinning = true;
                    return true;
                }
            }
        } else {
            for (ThreatField threatField:threatsO) {
                if (threatField.getThreatFieldType() >= 3) {
                    Log.i("ClearMoves", " win threats By defend five");
                    isWinning = true;
                    return true;
                }
            }
        }
        WinningCombinations winningCombinations = new WinningCombinations(hraciPole, controller, shape, threatsSingleX, threatsSingleO, threatsX, threatsO, evaluationDepth, thinkNumCombinations);
        boolean isWinningCombination = winningCombinations.tryDefendByThreatLeadsToWin(threat);
        if (isWinningCombination) {
            Log.i("ClearMoves", " win combination By defend five");
            isWinning = true;
            return true;
        }
        return false;
    }

    /**
     * Takes the first of the AI's own type-6 fields; because it runs first, a winning cell of its
     * own is never passed over for a block.
     */
    private boolean playFive() {
        if (shape) {
            for (ThreatField threatField : threatsX)
                if (threatField.getThreatFieldType() == 6) {
                    move.setX(threatField.getX());
                    move.setY(threatField.getY());
                    isWinning = true;
                    return true;
                }
        } else {
            for (ThreatField threatField : threatsO)
                if (threatField.getThreatFieldType() == 6) {
                    move.setX(threatField.getX());
                    move.setY(threatField.getY());
                    isWinning = true;
                    return true;
                }
        }
        return false;
    }
}
