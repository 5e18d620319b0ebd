/*
 * Chooses a winning move for one shape on a shared board and leaves it in finalMove. Each search
 * builds a fresh ThreatSequenceSearching over the current board and the threat lists given at
 * construction, then asks whether some candidate combination has no defence. Several steps
 * temporarily place a stone in hraciPole, rescan, and reset that cell to Controller.POLE_NIC.
 * playWinningCombination tries a combination built only of fours first. If the opponent holds no
 * field of type 4 or more, it then tries threes, guarded by a check for an opponent
 * four-combination reply. Otherwise it looks for one of its own threats that also blunts the
 * opponent's.
 */
package com.selrefen.gomoku.ai;

import android.util.Log;

import com.selrefen.gomoku.Controller;

import java.util.ArrayList;

public class WinningCombinations {
	
	//arrays of threats, includes only one threat on coordinates
	private ArrayList<Threat> threatsSingleX = new ArrayList<Threat>();
	private ArrayList<Threat> threatsSingleO = new ArrayList<Threat>();
	
	//array of threat field, that might be multiple threats on field
	private ArrayList<ThreatField> threatsX = new ArrayList<ThreatField>();
	private ArrayList<ThreatField> threatsO = new ArrayList<ThreatField>();
	
	private int[][] hraciPole = new int[15][15];
	
	/**
	 * The move found by the last successful search. Searches overwrite it, including the
	 * opponent-side search in opponentHasFourThreatWinningCombination.
	 */
	private final Move finalMove = new Move();
	
	private final int evaluationDepth;
	private final Controller controller;
	private final boolean shape;
	private final int thinkNumCombinations;
	
	/**
	 * Every array and list is kept by reference. The board is edited in place during checks and
	 * must not be read by others meanwhile; the threat lists are not rebuilt after those edits.
	 */
	public WinningCombinations(int[][] hraciPole, Controller controller, boolean shape, ArrayList<Threat> threatsSingleX, ArrayList<Threat> threatsSingleO, ArrayList<ThreatField> threatsX, ArrayList<ThreatField> threatsO, int evaluationDepth, int thinkNumCombinations) {
		super();
		this.evaluationDepth = evaluationDepth;
		this.hraciPole = hraciPole;
		this.controller = controller;
		this.shape = shape;
		this.threatsO = threatsO;
		this.threatsX = threatsX;
		this.threatsSingleO = threatsSingleO;
		this.threatsSingleX = threatsSingleX;
		this.thinkNumCombinations = thinkNumCombinations;
	}
	
	public Move getMove() {
		return this.finalMove;
	}
	
	public boolean playWinningCombination() {
		
		if (findWinningCombination(shape, true)) {
			Log.i("winningCombinations", "I have winning comb. with fourths");
			return true;
		}
		
		// Threes are tried only while the opponent has no field of type 4 or more; otherwise the
		// answer must come from a defending threat.
		if (!hasOponnentOpenThree(shape)) {
			if (findWinningCombination(shape, false)) {
				Log.i("winningCombinations", "I have winning comb. with threes");
				if (!opponentHasFourThreatWinningCombination(shape)) {
					Log.i("winningCombinations", "opponent HAS NOT winning comb. with fourths");
					return true;
				}
			}
		} else {
			//defend oponent's open three, but verify that there is found winning combination from my threat
			if (shape) {
				// The first own threat that both passes the defence check and starts an undefended
				// combination wins, so list order decides among equal candidates.
				for (Threat threat: threatsSingleX) {
					if (tryDefendByThreatLeadsToWin(threat)) {
						return true;
					}
				}
			} else {
				for (Threat threat: threatsSingleO) {
					if (tryDefendByThreatLeadsToWin(threat)) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * The combination search runs only when placing this threat leaves the opponent no field of
	 * type 4 or more. Fours are tried before threes, and a threes result still needs the opponent
	 * four-combination check.
	 */
	public boolean tryDefendByThreatLeadsToWin(Threat threat) {
		if (areThreatsDefendetByThreat(threat)) {
			Log.i("winningCombinations", "threats are defendet by threat");
			if (findWinningCombinationForThreat(threat, true)) {
				Log.i("winningCombinations", "defend by threat - win comb with fours");
				return true;
			} else {
				if (findWinningCombinationForThreat(threat, false)) {
					Log.i("winningCombinations", "defend by threat - win comb with threes");
					if (!opponentHasFourThreatWinningCombination(shape)) {
						Log.i("winningCombinations", "efend by threat - opponent HAS NOT winning comb. with fourths");
						return true;
					}
				}
			}
			Log.i("winningCombinations", "defend by threat - no win combination");
		}
		return false;
	}
	
	private boolean findWinningCombinationForThreat(Threat threat, boolean findFours) {
		
		Log.i("AIMove", "findWinningCombinationForThreat");
		ThreatSequenceSearching threatSequenceSearching = new ThreatSequenceSearching(controller, hraciPole, threatsSingleX, threatsSingleO, evaluationDepth, thinkNumCombinations);
		
		threatSequenceSearching.resetCombinations();
		threatSequenceSearching.findWinningCombinationsForThreat(shape, threat, findFours);
		
		// false means at least one candidate combination had no defence; move 0 of that
		// combination is the one to play now.
		if (!threatSequenceSearching.findDefendsToWinningCombinations(shape, findFours)) {
			Threat threatTmp = threatSequenceSearching.getWiningCombinaiton().getMove(0);
			finalMove.setX(threatTmp.getX());
			finalMove.setY(threatTmp.getY());
			Log.i("AIMove", "winning combination by defend found");
			return true;
		} else {
			return false;
		}
	}
	
	private boolean areThreatsDefendetByThreat(Threat threat) {
		ThreatSearching threatSearching = new ThreatSearching();
		Log.i("AIMove", "defender threat x:" + threat.getX() + " y:" + threat.getY());
		// A true shape places POLE_KRIZEK, a false one POLE_KOLECKO. The cell is reset to POLE_NIC
		// on every return path, which relies on threat cells having been empty when they were
		// found.
		hraciPole[threat.getX()][threat.getY()] = (!threat.getShape()) ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;	
		threatSearching.setHraciPole(hraciPole);
		if (threat.getShape()) {
			for (Threat threatFor: threatsSingleO) {
				// Opponent threats whose cells are now occupied are skipped, and the rest are
				// reclassified on the changed board.
				if (hraciPole[threatFor.getX()][threatFor.getY()] == Controller.POLE_NIC) {
					if (threatSearching.returnThreatAtPosition(threatFor.getX(), threatFor.getY(), threatFor.getShape()).getThreatFieldType() >= 4) {
				    	//no defend, because threat leads to opponents threat or winning combination
						Log.i("AIMove", "O isThreatsDefendetByThreat false x:" + threatFor.getX() + " y:" + threatFor.getY());
						hraciPole[threat.getX()][threat.getY()] = Controller.POLE_NIC;
						return false;
				    }
				}
			}
		} else {
			for (Threat threatFor: threatsSingleX) {
				if (hraciPole[threatFor.getX()][threatFor.getY()] == Controller.POLE_NIC) {
					if (threatSearching.returnThreatAtPosition(threatFor.getX(), threatFor.getY(), threatFor.getShape()).getThreatFieldType() >= 4) {
				    	//no defend, because threat leads to opponents threat or winning combination
						Log.i("AIMove", "X isThreatsDefendetByThreat false x:" + threatFor.getX() + " y:" + threatFor.getY() + " type:" + threatSearching.returnThreatAtPosition(threatFor.getX(), threatFor.getY(), threatFor.getShape()).getThreatFieldType());
						hraciPole[threat.getX()][threat.getY()] = Controller.POLE_NIC;
						return false;
				    }	
				}
			}
		}
		hraciPole[threat.getX()][threat.getY()] = Controller.POLE_NIC;
		Log.i("AIMove", "isThreatsDefendetByThreat true");
        return true;
	}
	
	private boolean opponentHasFourThreatWinningCombination(boolean shape) {
		// The chosen move is placed for our shape so the opponent search sees the board after it.
		hraciPole[finalMove.getX()][finalMove.getY()] = (!shape) ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
		// Saved because findWinningCombination(!shape, ...) may overwrite finalMove. They are
		// written back only on the false path; on the true path finalMove keeps the opponent's
		// move.
		int xStored = finalMove.getX();
		int yStored = finalMove.getY();
		if (findWinningCombination(!shape, true)) {
			hraciPole[xStored][yStored] = Controller.POLE_NIC;
			return true;
		}
		finalMove.setX(xStored);
		finalMove.setY(yStored);
		hraciPole[finalMove.getX()][finalMove.getY()] = Controller.POLE_NIC;
		return false;
	}
	
	/**
	 * Checks the opponent's field lists (threatsO for shape true), and any field with type 4 or
	 * more counts.
	 */
	private boolean hasOponnentOpenThree(boolean shape) {
		if (shape) {
			for (ThreatField threatField : threatsO) {
			    if (threatField.getThreatFieldType() >= 4) {
			    	return true;
			    }
			}
		} else {
			for (ThreatField threatField : threatsX) {
			    if (threatField.getThreatFieldType() >= 4) {
			    	return true;
			    }
			}
		}
		return false;
	}
	
	private boolean findWinningCombination(boolean shape, boolean findFours) {
		
		ThreatSequenceSearching threatSequenceSearching = new ThreatSequenceSearching(controller, hraciPole, threatsSingleX, threatsSingleO, evaluationDepth, thinkNumCombinations);
		
		threatSequenceSearching.resetCombinations();
		threatSequenceSearching.findWinningCombinations(shape, findFours);
		
		// The first move of the undefended combination becomes finalMove; when every candidate has
		// a defence, finalMove is left as it was.
		if (!threatSequenceSearching.findDefendsToWinningCombinations(shape, findFours)) {
			Threat threat = threatSequenceSearching.getWiningCombinaiton().getMove(0);
			finalMove.setX(threat.getX());
			finalMove.setY(threat.getY());
			Log.i("AIMove", "winning combination found");
			return true;
		} else {
			return false;
		}
	}
}
