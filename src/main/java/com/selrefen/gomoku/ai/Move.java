/*
 * A plain mutable holder of one board move: the x and y coordinates and a boolean shape, read and
 * written through getters and setters.
 */
package com.selrefen.gomoku.ai;

public class Move {

    private int x;
    private int y;
    private boolean shape;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean getShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }
}
