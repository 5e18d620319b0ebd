/*
 * Records one cell's coordinates and shape, plus a threat type and line orientation that can be
 * changed through the setters. A new Threat has type NONE_THREAT, and ThreatField collects these
 * per cell.
 */
package com.selrefen.gomoku.ai;

public class Threat {

    /**
     * Values 3 and 4 are left free here, and ThreatField uses them for its combined types.
     */
    public static final int NONE_THREAT = 0;
    public static final int OPEN_THREE = 1;
    public static final int CLOSE_FOUR = 2;
    public static final int OPEN_FOUR = 5;
    public static final int FIVE = 6;

    /**
     * Orientation codes for the four line directions through a cell.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int DIAGONAL_DOWN = 2;
    public static final int DIAGONAL_UP = 3;

    private final int x;
    private final int y;
    private final boolean shape;
    private int threatType = NONE_THREAT;
    /**
     * Defaults to 0, which reads as HORIZONTAL until a setter assigns it.
     */
    private int orientation;

    public Threat(int x, int y, boolean shape) {
        this.x = x;
        this.y = y;
        this.shape = shape;
    }

    public void setThreatType(int threatType, int orientation) {
        this.threatType = threatType;
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }


    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean getShape() {
        return shape;
    }

    public int getThreatType() {
        return threatType;
    }

    public int getOrientation() {
        return orientation;
    }
}
