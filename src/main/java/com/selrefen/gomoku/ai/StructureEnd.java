/*
 * Holds three public integer fields, endType, numShape and voidInStructurePosition, each assigned
 * from its constructor argument.
 */
package com.selrefen.gomoku.ai;

public class StructureEnd {
    public int endType;
    public int numShape;
    public int voidInStructurePosition;

    public StructureEnd(int endType, int numShape, int voidInStructurePosition){
        this.endType = endType;
        this.numShape = numShape;
        this.voidInStructurePosition = voidInStructurePosition;
    }
}
