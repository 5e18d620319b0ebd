/*
 * Public mutable holder for one position record: hash values, move count, an id and ratings.
 */
package com.selrefen.gomoku.ai;

import java.math.BigInteger;

public class PositionExact {
    public String aiName = "";
    public int numMoves = 0;
    public int shortHash = 0;
    public int id;
    public BigInteger hash = new BigInteger("0");
    public int aiRating = 0;
    public int humanRating = 0;
    public int rating = 0;
}
