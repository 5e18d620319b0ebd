/*
 * Holds the id, name and elo shared by human and AI players.
 */
package com.selrefen.gomoku.datasource;

/**
 * Common type of the human and the AI player
 */
public abstract class PlayerImpl {

    /**
     * Stays 0 until setId is called, since the constructor never sets it.
     */
    private int id;
    protected String name;
    private int elo;

    public PlayerImpl(String name, int elo) {
        this.name = name;
        this.elo = elo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getElo() {
        return elo;
    }
}
