package com.selrefen.gomoku.ai;

import android.util.Log;

import com.selrefen.gomoku.Controller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The general purpose of this class is to find all possible WIN_FIVE_X Threats
 * and then when found these combinations of Threats to put to the ArrayList
 * winCombinations.
 */
public class FindCombinations {
	/**
	 * Upper bound for evaluationDepth. The retry in findWinningCombinationsForArrayOfThreats never
	 * raises the depth beyond it.
	 */
	private final int maxEvaluationDepth; // It is a maximum value of
											// evaluation depth.
	private final int thinkNumCombinations; // It is a number of combinations,
											// that the computer tries to find.
											// If the number of found
											// combinations is lower, the
											// evaluation depth will be
											// increased.
	private final ArrayList<Combination> winCombinations = new ArrayList<>();
	private int evaluationDepth; // maximum depth of finding WIN_FIVE_X Threats
	/**
	 * Shared with the caller and indexed [x][y]. The search writes trial stones into it and clears
	 * each one before returning, so the caller sees the board unchanged afterwards.
	 */
	private int[][] hraciPole;
	private ArrayList<Threat> threatsSingleX = new ArrayList<>();
	private ArrayList<Threat> threatsSingleO = new ArrayList<>();
	Controller controller;
	private final ThreatSearching threatSearching;

	/**
	 * @param hraciPole - a game field on which the game is played
	 * @param threatsX - array of threats of the X player.
	 * @param threatsO - array of threats of the O player.
	 * @param maxEvaluationDepth - a maximum value of evaluation of finding of winning combinations.
	 * @param thinkNumCombinations - a number of combinations, that the computer tries to find before it increase the evaluation depth.
	 * @param controller - Controller instance, that sets the game field on the GUI game field - for debbuging only
	 * @param threatSearching - threatSearching instance that has all information about the game field
	 */
	public FindCombinations(int[][] hraciPole, ArrayList<Threat> threatsX, ArrayList<Threat> threatsO, int maxEvaluationDepth, int thinkNumCombinations,Controller controller, ThreatSearching threatSearching) {
		this.controller = controller;
		this.threatSearching = threatSearching;
		this.threatsSingleX = threatsX;
		this.threatsSingleO = threatsO;
		this.hraciPole = hraciPole;
		this.maxEvaluationDepth = maxEvaluationDepth;
		this.thinkNumCombinations = thinkNumCombinations;
		// The search starts at half the maximum and deepens on demand. For example, a maximum of 7
		// starts at 3 (integer division) and may rise to 7.
		this.evaluationDepth = maxEvaluationDepth/2;
	}

	/**
	 * merely a setter for hraci pole
	 * @param hraciPole - a game field
	 */
	public void setHraciPole(int[][] hraciPole){
		this.hraciPole = hraciPole;
	}

	/**
	 * method returns maximum moves in one combination.
	 * @return private int evaluationDepth
	 */
	public int getEvaluationDepth() {
		return evaluationDepth;
	}

	/**
	 * make the size of the winCombinations 0
	 */
	public void clearCombinations(){
		winCombinations.clear();
	}

	/**
	 * Return all combinations of threats that lead to WIN
	 * @return private ArrayList<Combination> winCombinations - it is
	 * a combinations of immediate threats, to intercept will
	 * the enemy player try immediately or meet immediate threat.
	 */
	public ArrayList<Combination> getWinCombinations() {
		return winCombinations;
	}

	/**
	 * This is the main recursive method to find winnng combinations
	 * of moves
	 * @param shape - shape of the player whose combinations are searched
	 * @param immediateThreat - a boolean value. If it is true, it means, that only four threats
	 * will be considered in finding of combinations. If it is false, all threats
	 * will be considered.
	 * @param myThreats - an array of My threats (four's create winning combination only for that Player,
	 * which plays now)
	 */
	public void findWinningCombinationsForArrayOfThreats(boolean shape, boolean immediateThreat, ArrayList<Threat> myThreats){
		// Results of any earlier search are discarded, so the list only reflects this call.
		this.clearCombinations();
		Combination newCombination;

		Log.i("combinations", "threatX.size:"+threatsSingleX.size() );
		Log.i("combinations", "threatO.size:"+threatsSingleO.size() );

			Log.i("combination", "shape:"+shape +" immediateThreat:"+immediateThreat);
			for (Threat threat : myThreats) {
				newCombination = new Combination();
				if(!immediateThreat){
					Log.i("combination", "find combination for non immediate threat");
					findCombination(threat, newCombination, shape, immediateThreat);
				} else {
					// Relies on the threat type constants being ordered so that CLOSE_FOUR and
					// every stronger type compare as greater or equal.
					if (threat.getThreatType() >= Threat.CLOSE_FOUR){
						Log.i("combination", "find combination for four threat");
						findCombination(threat, newCombination, shape, immediateThreat);
					}
				}
			}
			this.evaluationDepth--;
			for (Threat threat : myThreats) {
				Log.i("combination", "play threat and find");
				if(!immediateThreat){
					Log.i("combination", "play threat and find - non imediate");
					playThreatAndFindWinningCombinations(shape, threat, myThreats, immediateThreat);
				}else{
					if (threat.getThreatType() >= Threat.CLOSE_FOUR){
						Log.i("combination", "play threat and find - immediate");
						playThreatAndFindWinningCombinations(shape, threat, myThreats, immediateThreat);
					}
				}
			}
			this.evaluationDepth++;

		Log.i("time", " EvalDepth:"+this.getEvaluationDepth()+" size:"+winCombinations.size());
		// Too few wins, so the depth rises by one and the search runs again. The raised depth is
		// kept afterwards, so later calls start from it. Recursion stops once the depth reaches
		// maxEvaluationDepth.
		if(winCombinations.size() < thinkNumCombinations && this.getEvaluationDepth() < maxEvaluationDepth ){
			this.evaluationDepth++;
			this.clearCombinations();
			findWinningCombinationsForArrayOfThreats(shape, immediateThreat, myThreats);
		}
		sortCombinaitonsByLength();
	}

	/**
	 * For every thread moves AI and thriggers finding of new winning combinations.
	 */
	private void playThreatAndFindWinningCombinations(boolean shape, Threat threat, ArrayList<Threat> myThreats, boolean immediateThreat){
		Combination newCombination;
		// Temporarily plays the threat with its own shape (false places POLE_KOLECKO, true
		// POLE_KRIZEK), then searches every other threat with it on the board.
		hraciPole[threat.getX()][threat.getY()] = !threat.getShape() ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
		for (Threat newthreat : myThreats) {
			// The threat's own square is now occupied, so it is not searched again.
			if(newthreat.getX() != threat.getX() || newthreat.getY() != threat.getY()) {
				newCombination = new Combination();
				newCombination.setNextMove(threat);
				if (!immediateThreat) {
					findCombination(newthreat, newCombination, shape, immediateThreat);
				} else {
					if (newthreat.getThreatType() >= Threat.CLOSE_FOUR)
						findCombination(newthreat, newCombination, shape, immediateThreat);
				}
			}
		}
		hraciPole[threat.getX()][threat.getY()] = Controller.POLE_NIC;
	}

	/**
	 * Method findes combinations of threats by keeping of
	 * opponent spinning onto defending me.
	 * @param newThreat - a new threat induced by previous threat.
	 * @param combination - a combination of threats we are building up by recursion.
	 */
	public void findCombination(Threat newThreat, Combination combination, boolean shapeOfNewThreat, boolean immediateThreat) {
		// Place the stone and record the move. Both are undone at the end in reverse order, which
		// keeps the board and the shared combination consistent for the caller's loop.
		hraciPole[newThreat.getX()][newThreat.getY()] = !shapeOfNewThreat ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
		combination.setNextMove(newThreat);

		ArrayList<NewThreatWithImmediate> newThreats = findNewThreats(newThreat, shapeOfNewThreat, immediateThreat);

		for(NewThreatWithImmediate newThr : newThreats){
			boolean newThreatWithImmadiate = newThr.immediateThreat;
			Threat aThreat = newThr.threat;

			// A five, or an open four along a different line than the move that created it, ends
			// the sequence as a win.
			if (aThreat.getThreatType() == Threat.FIVE || (aThreat.getThreatType() == Threat.OPEN_FOUR
					&& aThreat.getOrientation() != newThreat.getOrientation())) {
				// The combination is shared and shrunk by removeLastMove on return, so a win must
				// be stored as a copy.
				Combination tempCombination = new Combination();
				for(Threat oneOfMoves : combination.getMoves()){
					tempCombination.setNextMove(oneOfMoves);
				}
				tempCombination.setNextMove(aThreat);
				winCombinations.add(tempCombination);
			} else {
				// Depth limit. For example, with evaluationDepth 3 the combination grows to at
				// most 4 moves and a stored win holds at most 5.
				if (combination.getMoves().size() <= evaluationDepth){
					findCombination(aThreat, combination, shapeOfNewThreat, newThreatWithImmadiate);
				}
			}
		}

		combination.removeLastMove();
		hraciPole[newThreat.getX()][newThreat.getY()] = Controller.POLE_NIC;
	}

	/**
	 * Collects candidate moves for the player who just played newThreat, looking only along lines
	 * through that stone. Each candidate carries the immediacy its continuation should use.
	 */
	private ArrayList<NewThreatWithImmediate> findNewThreats(Threat newThreat, boolean shapeOfNewThreat, boolean immediateThreat){
		ArrayList<NewThreatWithImmediate> aThreats = new ArrayList<>();

		// walk both ways along each of the four orientations
		for (int j = 0; j <= 3; j++) {
			// k 0 walks forward and k 1 walks backward from the stone just placed.
			for (int k = 0; k <= 1; k++) {
				int i = 0;
				int counter = 0;
				while (true) {
					if (k == 0)
						i++;
					else
						i--;
					int shiftField = Shift.getShiftField(hraciPole, newThreat.getX(), newThreat.getY(), i, j);
					// Stops at an opponent stone or the board edge. The player's own stones are
					// walked over.
					if (shiftField==(shapeOfNewThreat ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK) || shiftField==Shift.POLE_OUT)
						break;
					if (shiftField==2) {
						int newX = Shift.getShiftX(newThreat.getX(), i, j);
						int newY = Shift.getShiftY(newThreat.getY(), i, j);

						counter++;
						Threat aThreat = new Threat(newX, newY, shapeOfNewThreat);
						// The candidate is evaluated only along orientation j, the line it was
						// found on.
						threatSearching.findThreatInDirection(aThreat, newX, newY, shapeOfNewThreat, j);

						if (aThreat.getThreatType() != Threat.NONE_THREAT) {
							boolean removeAttack = false;

							boolean nextIsImmidiate = false;

							// In immediate mode an open three is kept only if it also removes
							// every opponent open four. Such a three is then followed in
							// non-immediate mode.
							if(immediateThreat && aThreat.getThreatType() == Threat.OPEN_THREE){
								removeAttack = isAttackThreatDefendsAllFourThreats(shapeOfNewThreat, aThreat);
							}

							if(!immediateThreat || removeAttack || aThreat.getThreatType() != Threat.OPEN_THREE){
								if(removeAttack){

									nextIsImmidiate = false;
								} else{

									nextIsImmidiate = immediateThreat;
								}
								aThreats.add(new NewThreatWithImmediate(aThreat, nextIsImmidiate));
							}
						}
					}
					// At most three candidate squares per direction, so one call yields at most 4
					// x 2 x 3 = 24 new threats.
					if(counter > 2)
						break;
				}
			}
		}
		return aThreats;
	}

	private class NewThreatWithImmediate{
		public NewThreatWithImmediate(Threat threat, boolean immediateThreat){
			this.immediateThreat = immediateThreat;
			this.threat = threat;
		}
		boolean immediateThreat;
		Threat threat;
	}

	/**
	 * Returns true when, with the stone placed, none of the stored open fours of the other shape's
	 * list is still an open four, including when there are none. The square is cleared on both
	 * exits.
	 */
	private boolean isAttackThreatDefendsAllFourThreats(boolean shapeOfNewThreat, Threat newThreat) {
		hraciPole[newThreat.getX()][newThreat.getY()] = !shapeOfNewThreat ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK;
		for (Threat threat : shapeOfNewThreat ? threatsSingleO : threatsSingleX) {
			if(threat.getThreatType() == Threat.OPEN_FOUR){
				Threat newThreatP = new Threat(threat.getX(), threat.getY(), threat.getShape());
				threatSearching.findThreatInDirection(newThreatP, threat.getX(), threat.getY(), threat.getShape(), threat.getOrientation());
				if(newThreatP.getThreatType() == Threat.OPEN_FOUR) {
					hraciPole[newThreat.getX()][newThreat.getY()] = Controller.POLE_NIC;
					return false;
				}
			}
		}
		hraciPole[newThreat.getX()][newThreat.getY()] = Controller.POLE_NIC;
		return true;
	}

	/**
	 * Helper methon that sorts combinations by length.
	 */
	public void sortCombinaitonsByLength() {
		Collections.sort(winCombinations, new CompareCombinations());
	}
	
	/**
	 * Debug display. It blocks the calling thread for two seconds plus one per move and writes
	 * onto the GUI board through controller.
	 */
	private void showWinCombinations() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		for (Combination combination : winCombinations) {
			Log.i("combination", "showCombination");
			Log.i("combination", "length:"+combination.getMoves().size());
			for (Threat threat : combination.getMoves()) {
				Log.i("combination", " x:"+threat.getX()+" y:"+threat.getY());
				controller.setHraciPoleXY(threat.getX(), threat.getY(), !threat.getShape() ? Controller.POLE_KOLECKO : Controller.POLE_KRIZEK);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			for (Threat threat : combination.getMoves()) {
				controller.setHraciPoleXY(threat.getX(), threat.getY(), 2);
			}
		}
	}

	/**
	 * A subclass of the objects, that can be compared and sorted.
	 */
	public class CompareCombinations implements Comparator<Combination> {
		@Override
		public int compare(Combination leftC, Combination rightC) {
			// Shortest combination first. Sizes are non-negative list lengths, so the subtraction
			// cannot overflow.
			return leftC.getMoves().size() - rightC.getMoves().size();
		}
	}

}
