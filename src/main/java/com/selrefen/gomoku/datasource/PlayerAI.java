/*
 * An AI opponent: only a name and elo, kept by PlayerImpl.
 */
package com.selrefen.gomoku.datasource;

public class PlayerAI extends PlayerImpl {

    public PlayerAI(String name, int elo) {
        super(name, elo);
    }
}
