package com.selrefen.gomoku.ai;

import android.util.Log;

import com.selrefen.gomoku.Controller;

import java.util.ArrayList;

/**
 * trida objektu, ktere hledaji defendy na nebezpecne kombinace
 */
public class FindDefends {
	private ArrayList<Combination> winCombinations = new ArrayList<Combination>();

	private final ThreatSearching threatSearching;

	private Combination winningCombination = new Combination();

	private final Controller controller;

	private final int[][] hraciPole;

	/**
	 * The snapshot is fixed at 15 by 15, and save and restore copy only that region, so hraciPole
	 * must be at least that size.
	 */
	private final int[][] hraciPoleSave = new int[15][15];

	public FindDefends(int[][] hraciPole, Controller controller, ThreatSearching threatSearching){
		this.hraciPole = hraciPole;
		this.controller = controller;
		this.threatSearching = threatSearching;
	}

	public void setWinningCombinations(ArrayList<Combination> winCombinations){
		this.winCombinations = winCombinations;
	}

	public Combination getWinningCombinaiton(){
		return winningCombination;
	}

	/**
	 * Hleda vuci kazde kombinaci tahu jakozpet defend, jestli na winning kombinaci neumim nijak reagovat, tak vraci false
	 * @param shape - shape of that, that looses, so it finds defends to he winning combinations of the other player.
	 * @param ignoreThrees - if we are near of the end of finding + we make last finding - we ignore three's - we do
	 * not find defends to three's
	 * @return false if some winning combination has no defend, true otherwise
	 */
	public boolean findDefendsToWinningCombinations(boolean shape, boolean ignoreThrees) {
		Log.i("defend", "find defends to wining combinations");
		// Taken once. The board is restored before and after every combination because findDefend
		// may return true with its trial stones still placed.
		saveOriginalField();
        Log.i("time", "defend combinations started");
		for(Combination combination : winCombinations){

			returnfieldToOriginalState();
			if (findDefend(combination, 0, ignoreThrees)){ // a defend was found, try the next combination
				returnfieldToOriginalState();
                continue;
			}
			returnfieldToOriginalState();
			// The first combination without a defence is kept for getWinningCombinaiton, and the
			// rest are not checked. An empty list gives true.
			winningCombination = combination;
			return false;
		}
        Log.i("time", "defend combinations ended");
		return true;
	}

	/**
	 * Metoda hledajici defend proti dane kombinaci
	 *
	 * @param combination - kombinace, proti ktere hledam defend
	 * @param i - index hledane pozice
	 * @param ignoreThrees - if we are near of the end of finding + we make last finding - we ignore three's - we do
	 * not find defends to three's
	 * @return true, kdyz našel defend, false jinak
	 */
	private boolean findDefend(Combination combination, int i, boolean ignoreThrees) {
		// i indexes the attacker's moves. A move whose square is already taken cannot be played,
		// so the sequence counts as defended.
		Threat threatTaken = combination.getMoves().get(i);

		if(hraciPole[threatTaken.getX()][threatTaken.getY()] == Controller.POLE_NIC) {
			hraciPole[threatTaken.getX()][threatTaken.getY()] = !threatTaken.getShape() ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
			Threat checkedThreat = new Threat(threatTaken.getX(), threatTaken.getY(), threatTaken.getShape());
			threatSearching.findThreatInDirection(checkedThreat, threatTaken.getX(), threatTaken.getY(), threatTaken.getShape(), threatTaken.getOrientation());
			// Last move: defended unless it still makes a five or an open four along its
			// orientation.
			if(i >= combination.getMoves().size()-1) {
				if (checkedThreat.getThreatType() == Threat.FIVE || checkedThreat.getThreatType() == Threat.OPEN_FOUR) {
					hraciPole[threatTaken.getX()][threatTaken.getY()] = Controller.POLE_NIC;
					return false;
				} else
					return true;
			}

			// An earlier move that no longer forms a threat (or forms only an open three while
			// threes are ignored) breaks the sequence.
			if(checkedThreat.getThreatType() == Threat.NONE_THREAT || (ignoreThrees && checkedThreat.getThreatType() == Threat.OPEN_THREE))
				return true;
			// Try defender stones on both sides along the threat's line. The walk stops at a
			// defender stone or the edge. An attacker stone resets the count, and two candidate
			// squares since the last attacker stone end the walk.
			for (int j = 0; j <= 1; j++) {
				int k = 0;
				int counter = 0;
				while (true) {
					if (j == 0)
						k++;
					else
						k--;
					int shiftField = Shift.getShiftField(hraciPole, threatTaken.getX(), threatTaken.getY(), k, threatTaken.getOrientation());
					if (shiftField==(threatTaken.getShape() ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK) || shiftField==Shift.POLE_OUT)
						break;
					if(shiftField==(threatTaken.getShape() ? Controller.POLE_KRIZEK : Controller.POLE_KOLECKO))
						counter = 0;
					if (shiftField==2) {
						counter++;

						Move defendMove = new Move();
						defendMove.setX(Shift.getShiftX(threatTaken.getX(), k, threatTaken.getOrientation()));
						defendMove.setY(Shift.getShiftY(threatTaken.getY(), k, threatTaken.getOrientation()));
						defendMove.setShape(!threatTaken.getShape());

						hraciPole[defendMove.getX()][defendMove.getY()] = !defendMove.getShape() ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
						Threat availableDefend = new Threat(threatTaken.getX(), threatTaken.getY(), threatTaken.getShape());
						threatSearching.findThreatInDirection(availableDefend, threatTaken.getX(), threatTaken.getY(), threatTaken.getShape(), threatTaken.getOrientation());
						// A candidate counts only if it removes the attacker's threat entirely.
						if(availableDefend.getThreatType() == Threat.NONE_THREAT) {
							ThreatField threat = threatSearching.returnThreatAtPosition(defendMove.getX(), defendMove.getY(), defendMove.getShape());
							if(threat.getThreatFieldType() != 0){
								// If the defender's square already forms a threat, the attacker's
								// next move is placed temporarily so that a threat it would block
								// is not counted.
								if (i+1 < combination.getMoves().size() && hraciPole[combination.getMove(i+1).getX()][combination.getMove(i+1).getY()] == Controller.POLE_NIC){
									hraciPole[combination.getMove(i+1).getX()][combination.getMove(i+1).getY()] = defendMove.getShape() ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
									threat = threatSearching.returnThreatAtPosition(defendMove.getX(), defendMove.getY(), defendMove.getShape());
									hraciPole[combination.getMove(i+1).getX()][combination.getMove(i+1).getY()] = Controller.POLE_NIC;
								}
							}
							if (threat.getThreatFieldType() > 1) { // jestli uz po tomto tahu je to dobre, uz hledat nemusis
								hraciPole[threatTaken.getX()][threatTaken.getY()] = Controller.POLE_NIC;
								hraciPole[defendMove.getX()][defendMove.getY()] = Controller.POLE_NIC;
								return true;
							}
							// Type 1 continues against the next move with threes ignored. Lower
							// types keep the caller's setting.
							if (threat.getThreatFieldType() == 1) {
								if(findDefend(combination, i+1, true)){
									return true;
								}
							}else {
								if (findDefend(combination, i + 1, ignoreThrees)) {
									return true;
								}
							}
						}
						// The defence failed against the rest of the sequence, so the next square
						// is tried.
						hraciPole[defendMove.getX()][defendMove.getY()] = Controller.POLE_NIC;
					}
					if(counter >= 2) {
						break;
					}
				}
			}

			hraciPole[threatTaken.getX()][threatTaken.getY()] = Controller.POLE_NIC;
			return false;
		} else
			return true;
	}

	/**
	 * The method merely returns the field that has been saved into
	 * hraciPoleSave to the array hraciPole.
	 */
	private void returnfieldToOriginalState(){
		// Restores exactly the snapshot from saveOriginalField, undoing all trial stones.
		for(int i = 0; i < 15; i++)
			for(int j = 0; j < 15; j++){
				 hraciPole[i][j] = hraciPoleSave[i][j];
				}
	}

	/**
	 * The method saves the field into the array hraciPoleSave
	 * from the field hraciPole.
	 */
	private void saveOriginalField() {
		for(int i = 0; i < 15; i++)
			for(int j = 0; j < 15; j++)
				hraciPoleSave[i][j] = hraciPole[i][j];
	}
}
