/*
 * Turns an offset along one of four line directions into board coordinates and reads the field
 * there, reporting POLE_OUT past the 15 by 15 edge.
 */
package com.selrefen.gomoku.ai;

public class Shift {

    /**
     * Returned instead of a field value for off-board coordinates; walks compare against it to
     * stop.
     */
    public static final int POLE_OUT = 3;
    public static final boolean DIRECTION_FORWARD = true;
    public static final boolean DIRECTION_BACKWARD = false;

    public static int getShiftField(int[][] hraciPole,
                               int startX, int startY, int range, int direction) {

        int x = getShiftX(startX, range, direction);
        int y = getShiftY(startY, range, direction);

        // Example: (14,0) along DIAGONAL_UP with range 1 gives (15,-1), so POLE_OUT.
        if (x < 0 || x >= 15 || y < 0 || y >= 15) return POLE_OUT;
        return hraciPole[x][y];
    }

    /**
     * Horizontal and both diagonals move x by range; vertical leaves it. Any unlisted direction
     * returns x unchanged.
     */
    public static int getShiftX(int x, int range, int direction) {

        int newX = x;

        switch (direction) {
            case Threat.HORIZONTAL:
                newX += range;
                break;
            case Threat.DIAGONAL_DOWN:
                newX += range;
                break;
            case Threat.VERTICAL:
                break;
            case Threat.DIAGONAL_UP:
                newX += range;
                break;
        }
        return newX;
    }

    /**
     * DIAGONAL_DOWN moves y with x and DIAGONAL_UP against it, so range 1 from (3,3) reaches (4,4)
     * and (4,2) respectively.
     */
    public static int getShiftY(int y, int range, int direction) {

        int newY = y;

        switch (direction) {
            case Threat.HORIZONTAL:
                break;
            case Threat.DIAGONAL_DOWN:
                newY += range;
                break;
            case Threat.VERTICAL:
                newY += range;
                break;
            case Threat.DIAGONAL_UP:
                newY -= range;
                break;
        }
        return newY;
    }

}
