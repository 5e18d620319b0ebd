/*
 * Package-private holder of an x, y pair and a boolean shape flag.
 */
package com.selrefen.gomoku.ai;

public class RelativeMove {
    int x;
    int y;
    boolean shape;

    public RelativeMove(int x, int y, boolean shape){
        this.shape = shape;
        this.x = x;
        this.y = y;
    }
}
