package com.selrefen.gomoku.ai;

import android.content.Context;
import android.util.Log;

import com.selrefen.gomoku.Controller;
import com.selrefen.gomoku.Panel;

public class Heuristics
{
	
	Panel panel;
	Controller controller;
	
	public static final boolean EVALUATION_TYPE_ALFA_BETA = true;
	public static final boolean EVALUATION_TYPE_THREATS = false;
	private final boolean evaluationType;
	
	private final int defendExactEvaluationDepth;
	private final float exactDefendRandomCoeficient;
	
	private final int thinkNumCombinations;
	
	private final boolean standardEvalValues;
	
	float heuristicsRandomCoeficient;
	
	AlfaBetaEvaluation alfaBetaEvaluation;
	
	/**prohledavani jestli pozice neni prohrana, tj. jestli jsme nemeli tah v nekterych
	 * tazich ulozenych v looseMoves*/
	private static final int DEFEND_NUM_COMBINATIONS = 100;
	PositionEvaluateByThreats positionEvaluateByThreats;
	private final boolean[][] looseMoves = new boolean[15][15];
	int numTestedLoosingMoves;
	
	boolean aiShape;
	private final int[][] hraciPoleSave = new int[15][15];
	
	/**hraci pole, na kterem bude probihat evaluace, odpovida hracimu poli controlleru*/
	private int[][] hraciPole = new int[15][15];
	
	private final int[][] evaluatedFields = new int[15][15];
	
	private final boolean[][] smysluplnePole = new boolean[15][15];
	
	PositionExactHashing positionExactHashing;
	
	/**tah vygenerovany rutinou*/
	private Move finalMove = new Move();
	
	/**
	 * 
	 * @param hraciPole hraci pole, na kterem probiha vyhodnocovani aktualni pozice
	 * @param aiShape tvar, za ktery hraje AI
	 * @param controller reference na controller
	 * */
	public Heuristics(final int[][] hraciPole, final boolean aiShape,
			Controller controller, Panel panel,
			final Context context,
			final boolean evaluationType,
			final int defendExactEvaluationDepth,
			final float exactDefendRandomCoeficient,
			float heuristicsRandomCoeficient,
			final int thinkNumCombinations,
			final boolean standardEvalValues) {
		
		this.controller = controller;
		this.hraciPole = hraciPole;
		this.aiShape = aiShape;
		this.panel = panel;
		this.evaluationType = evaluationType;
		this.defendExactEvaluationDepth = defendExactEvaluationDepth;
		this.exactDefendRandomCoeficient = exactDefendRandomCoeficient;
		this.heuristicsRandomCoeficient = heuristicsRandomCoeficient;
		this.thinkNumCombinations = thinkNumCombinations;
		this.standardEvalValues = standardEvalValues;
		
		positionExactHashing = new PositionExactHashing(context);
	}
	
	public boolean playBestMove() {
		
		// Rejections from the previous turn must not carry over into this search.
		resetLooseMoves();
		numTestedLoosingMoves = 0;
		
		// The evaluators are rebuilt every turn so they see the current board and looseMoves.
		positionEvaluateByThreats = new PositionEvaluateByThreats(hraciPole,
				aiShape, controller, heuristicsRandomCoeficient, standardEvalValues);
		alfaBetaEvaluation = new AlfaBetaEvaluation(hraciPole, aiShape,
				controller, panel, heuristicsRandomCoeficient);
		
		return playNonLoosingMove();
	}

	public Move getFinalMove() {
		return finalMove;
	}
	
	private void resetLooseMoves() {
		for (int x = 0; x < 15; x++) {
			for (int y = 0; y < 15; y++) {
				looseMoves[x][y] = false;
			}
		}
	}
	
	
	/**hledame tah, ktery existuji neprohrani pozici
	 * 
	 * @return
	 * true - tah nalezen
	 * false - tah nenalezen*/
	private boolean playNonLoosingMove() {
		numTestedLoosingMoves++;
		
		/**vybereme tah podle zvoleneho typu evaluace */
		final Move m;
		// EVALUATION_TYPE_THREATS is false, so evaluationType false selects this branch.
		if (evaluationType == Heuristics.EVALUATION_TYPE_THREATS) {
			if (numTestedLoosingMoves >= 15)
				return false;
			if (!positionEvaluateByThreats.playBestMove(looseMoves)) {
				return false;
			}
			m = positionEvaluateByThreats.getFinalMove();

		} else {
			// Alfa-beta gets at most 6 candidates and the threats evaluator at most 14, because
			// the counter is incremented before this check.
			if (numTestedLoosingMoves >= 7)
				return false;
			if (!alfaBetaEvaluation.playBestMove(looseMoves)) {
				return false;
			}
			m = alfaBetaEvaluation.getFinalMove();
		}

		float moveRate = positionExactHashing.getMoveRate(hraciPole, m.getX(), m.getY(),
				aiShape);
		Log.i("random", "x:" + m.getX() + " y:" + m.getY() + " rating:" + moveRate);
		boolean isLooseByRand = false;
		if (moveRate < 0)
		{
			// Math.random() lies in [0,1), so randVal lies in (-1,0] and the move is rejected with
			// probability -moveRate. For example, a rate of -0.3 rejects it about 30% of the time,
			// and a rate of -1 or lower always rejects it.
			double randVal = -Math.random();
			if (randVal > moveRate)
			{
				isLooseByRand = true;
				Log.e("random", "isLooseByRand = true");
			}
		}

		if (!isLooseMove(m.getX(), m.getY()) && !isLooseByRand) {
			// finalMove is only replaced on success. A false return leaves the previous move in
			// place.
			finalMove = m;

			Log.i("AIMove", "eval x:" + m.getX() + " y:" + m.getY());

			Log.i("AIMove", "EvaluationMove");
			return true;

		}
		else {
			// The rejected move is marked so the evaluator skips it on the next try. Recursion
			// stops through the counter limits above.
			looseMoves[m.getX()][m.getY()] = true;
			return playNonLoosingMove();
		}
		
	}
	
	/**testuji jestli pozice po zahrani tahu (x, y) neni prohrana
	 * 
	 * @param x zahrany tah
	 * 
	 * @param y zahrany tah
	 * @return
	 * true - pozice je prohrana
	 * false - pozice neni prohrana*/
	private boolean isLooseMove(final int x, final int y) {
		// The AI stone is placed directly on the shared board. Every return path must reset it to
		// POLE_NIC, or the board keeps a phantom move.
		hraciPole[x][y] = aiShape == false? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
		Log.i("positionEvaluate","isLoose x:"+x+" y:"+y);
		
		/**zahrali jsme tah tak hledame jaky tah
		 * by zahral soupr pro vyhru
		 * 
		 * pokud nalezne tah tak tahle pozice je prohrana*/
		ExactPositionEvaluation epe = new ExactPositionEvaluation(hraciPole,
				!aiShape, controller, defendExactEvaluationDepth,
				exactDefendRandomCoeficient, thinkNumCombinations);
		
		// The position counts as lost only if the opponent's exact search both finishes and
		// reports a win.
		if (epe.playExact())
			/**existuje vyherni tah, takze jsme prohrali*/
			if (epe.isWinning())
			{
				hraciPole[x][y] = Controller.POLE_NIC;
				
				Log.i("looseMoves", "Loose x:"+x+" y:"+y);
				return true;
			}
		
		hraciPole[x][y] = Controller.POLE_NIC;
		return false;
	}

	
}
