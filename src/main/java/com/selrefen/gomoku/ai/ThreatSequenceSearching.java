package com.selrefen.gomoku.ai;

import com.selrefen.gomoku.Controller;

import java.util.ArrayList;

/**
 * Board and threat lists are the caller's objects, so stones the caller places on the board are
 * seen by the searches here.
 */
public class ThreatSequenceSearching {
	
	private ArrayList<Threat> threatsSingleX = new ArrayList<Threat>();
	private ArrayList<Threat> threatsSingleO = new ArrayList<Threat>();

	/**
	 * Each instance reads the overlap_wins preference, so GomokuContext must already supply a
	 * context.
	 */
	private final ThreatSearching threatSearching = new ThreatSearching();
	private final FindCombinations findCombinations;
	private final FindDefends findDefends;
	
	public ThreatSequenceSearching(Controller controller, int[][] hraciPole, ArrayList<Threat> threatsSingleX, ArrayList<Threat> threatsSingleO, int evaluationDepth, int thinkNumCombinations) {
		super();
		this.threatsSingleX = threatsSingleX;
		this.threatsSingleO = threatsSingleO;
		threatSearching.setHraciPole(hraciPole);
		findCombinations = new FindCombinations(hraciPole, threatsSingleX, threatsSingleO, evaluationDepth, thinkNumCombinations, controller, threatSearching);
		findDefends = new FindDefends(hraciPole, controller, threatSearching);
	}
	
	//returns winning combination
	public Combination getWiningCombinaiton() {
		return findDefends.getWinningCombinaiton();
	}
	
	//clears previously found candidate combinations
	public void resetCombinations() {
		findCombinations.getWinCombinations().clear();
	}
	
	//from the found candidate combinations, finds defends to every combination
	//if there is no defends for a combination, then this is the winning combination
	public boolean findDefendsToWinningCombinations(boolean shape, boolean findFours) {
		findDefends.setWinningCombinations(findCombinations.getWinCombinations());
		return findDefends.findDefendsToWinningCombinations(shape, findFours);
	}
	
	//finds fours or threes for threat, thesecombinations will serve as candidates for winning combinations
	public void findWinningCombinationsForThreat(boolean shape, Threat threat, boolean findFours) {
		ArrayList<Threat> threats = new ArrayList<Threat>();
		threats.add(threat);
		findCombinations.findWinningCombinationsForArrayOfThreats(shape, findFours, threats);
	}
	
	//find fours or threes on board, these combinations will serve as candidates for winning combinations
	public void findWinningCombinations(boolean shape, boolean findFours) {
		ArrayList<Threat> threats = shape ? threatsSingleX : threatsSingleO;
		findCombinations.findWinningCombinationsForArrayOfThreats(shape, findFours, threats);
	}

}
