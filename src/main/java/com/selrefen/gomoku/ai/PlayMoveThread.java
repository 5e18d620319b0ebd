/*
 * Holds everything needed to work out the AI's reply on a separate thread: the board, the
 * coordinates of the last move, the AI's stone shape, search depths, random coefficients,
 * combination limits and the Android objects for reaching the UI. The constructor stores each
 * argument in a field.
 */
package com.selrefen.gomoku.ai;

import android.content.Context;
import android.os.Handler;

import com.selrefen.gomoku.Controller;
import com.selrefen.gomoku.Panel;

public class PlayMoveThread extends Thread {
	private final Controller controller;
	private final int lastX;
	private final int lastY;
	private AI ai;
	/**
	 * The constructor replaces this 15x15 array with the caller's array reference, not a copy, so
	 * both sides see later changes to the board.
	 */
	private int[][] hraciPole = new int[15][15];
	/**
	 * These initial values are always overwritten by the single constructor, so they never reach a
	 * constructed instance.
	 */
	private int attackExactEvaluationDepth = 6;
	private int defendExactEvaluationDepth = 5;
	private boolean heuristicsEvaluationType = false;
	private float exactAttackRandomCoeficient = 0;
	private float exactDefendRandomCoeficient = 0;
	private float heuristicsRandomCoeficient = 0;
	private int THINK_NUM_ATTACK_COMBINATIONS = 500;
	private int THINK_NUM_DEFEND_COMBINATIONS = 100;

	private final Context context;
	private final boolean aiShape;  // tvar kamenu, kterymi hraje AI
	private final Panel panel;
	private final Handler handler;

	/**
	 * x and y are stored as lastX and lastY.
	 */
	public PlayMoveThread(final Handler handler,
	                      final int[][] hraciPole,
	                      final boolean aiShape,
	                      final int x,
	                      final int y,
	                      final Controller controller,
	                      final int attackExactEvaluationDepth,
	                      final int defendExactEvaluationDepth,
	                      final boolean heuristicsEvaluationType,
	                      final float exactAttackRandomCoeficient,
	                      final float exactDefendRandomCoeficient,
	                      final float heuristicsRandomCoeficient,
	                      final int THINK_NUM_ATTACK_COMBINATIONS,
	                      final int THINK_NUM_DEFEND_COMBINATIONS,
	                      final Context context,
	                      final Panel panel) {
		this.hraciPole = hraciPole;
		this.aiShape = aiShape;
		this.lastX = x;
		this.lastY = y;
		this.controller = controller;
		this.attackExactEvaluationDepth = attackExactEvaluationDepth;
		this.defendExactEvaluationDepth = defendExactEvaluationDepth;
		this.heuristicsEvaluationType = heuristicsEvaluationType;
		this.exactAttackRandomCoeficient = exactAttackRandomCoeficient;
		this.exactDefendRandomCoeficient = exactDefendRandomCoeficient;
		this.heuristicsRandomCoeficient = heuristicsRandomCoeficient;
		this.THINK_NUM_ATTACK_COMBINATIONS = THINK_NUM_ATTACK_COMBINATIONS;
		this.THINK_NUM_DEFEND_COMBINATIONS = THINK_NUM_DEFEND_COMBINATIONS;
		this.context = context;
		this.panel = panel;
		this.handler = handler;
	}

	/**
	 * Runs on the new thread once start() is called, not on the thread that constructed this
	 * object.
	 */
	@Override
	public void run() {
	}
}
