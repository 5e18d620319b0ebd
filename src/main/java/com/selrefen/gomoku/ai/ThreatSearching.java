/*
 * Classifies Gomoku threats on a 15×15 board held in hraciPole. findAllThreats scans every cell
 * equal to Controller.POLE_NIC once for each shape. For each of four directions, findEndStructure
 * walks outward on both sides to measure the stones and gaps, and matchThreat turns the two ends
 * into a Threat type. returnThreatAtPosition gathers the non-empty directional results into a
 * ThreatField. Results pile up in the four lists until resetThreats clears them. The constructor
 * reads the overlap_wins preference, which decides whether runs longer than five count as FIVE.
 */
package com.selrefen.gomoku.ai;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selrefen.gomoku.Controller;
import com.selrefen.gomoku.GomokuContext;

import java.util.ArrayList;

public class ThreatSearching {

	/**
	 * Codes for how one side of a structure ends. END_INTERRUPT has the same value 0 as
	 * END_VOID_VOID, so the two names match the same ends in comparisons.
	 */
	public static final int END_VOID_VOID = 0;
	public static final int END_VOID_FULL = 1;
	public static final int END_INTERRUPT = 0;
	public static final int END_FULL = 2;

	/**
	 * Sentinel for "no gap recorded". A recorded gap position is at least 1, because a gap at
	 * shift ±1 followed by a stone at ±2 gives |2|-1 = 1, so 0 cannot clash with a real position.
	 */
	private static final int NO_VOID = 0;

	/**
	 * Starts as an empty board and is replaced by setHraciPole.
	 */
	private int[][] hraciPole = new int[15][15];

	/**
	 * One ThreatField per threatened empty cell, per shape. Cells where no direction matched are
	 * not added.
	 */
	private final ArrayList<ThreatField> threatsX = new ArrayList<ThreatField>();
	private final ArrayList<ThreatField> threatsO = new ArrayList<ThreatField>();

	/**
	 * The same threats as the field lists, flattened to one Threat per direction per cell.
	 */
	private final ArrayList<Threat> threatsSingleX = new ArrayList<Threat>();
	private final ArrayList<Threat> threatsSingleO = new ArrayList<Threat>();

	private boolean overlapWins = false;

	public ThreatSearching() {
		super();
		// The overlap_wins preference defaults to false. When true, runs longer than five are
		// classified as FIVE in matchThreat.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(GomokuContext.getContext());
		overlapWins = sharedPref.getBoolean("overlap_wins", false);
	}

	/**
	 * Call this before each new findAllThreats, because findThreat only appends and a second scan
	 * would duplicate every entry.
	 */
	public void resetThreats() {
		this.threatsO.clear();
		this.threatsX.clear();
		this.threatsSingleO.clear();
		this.threatsSingleX.clear();
	}

	/**
	 * Stores the caller's array reference, so later moves on that board are seen by the next
	 * search without calling this again.
	 */
	public void setHraciPole(int[][] hraciPole) {
		this.hraciPole = hraciPole;
	}

	public ArrayList<ThreatField> getThreatsO() {
		return this.threatsO;
	}

	public ArrayList<ThreatField> getThreatsX() {
		return this.threatsX;
	}

	public ArrayList<Threat> getThreatsSingleO() {
		return this.threatsSingleO;
	}

	public ArrayList<Threat> getThreatsSingleX() {
		return this.threatsSingleX;
	}

	/**
	 * Only empty cells are tested; each one is evaluated as if the given shape were placed there,
	 * first for X (true) and then for O.
	 */
	public void findAllThreats() {

		for (int x = 0; x < 15; x++) {
			for (int y = 0; y < 15; y++) {
				if (this.hraciPole[x][y] == Controller.POLE_NIC) {
					findThreat(x, y, true);
					findThreat(x, y, false);
				}
			}
		}
	}

	/**
	 * Adds the field and all its directional threats to the lists of the matching shape, but only
	 * when at least one direction produced a threat.
	 */
	private void findThreat(int x, int y, boolean shape) {
		ThreatField threatField = returnThreatAtPosition(x, y, shape);

		if (threatField.isThreat()) {
			if (shape) {
				this.threatsX.add(threatField);
				for (Threat threat : threatField.getThreats()) {
					this.threatsSingleX.add(threat);
				}
			} else {
				this.threatsO.add(threatField);
				for (Threat threat : threatField.getThreats()) {
					this.threatsSingleO.add(threat);
				}
			}
		}
	}

	/**
	 * Directions 0 to 3 cover the four lines through a cell; Shift interprets the direction
	 * number. A fresh Threat per direction keeps one line's result from leaking into the next.
	 */
	public ThreatField returnThreatAtPosition(int x, int y, boolean shape) {
		ThreatField threatField = new ThreatField(x, y, shape);

		for (int direction = 0; direction <= 3; direction++) {
			Threat threat = new Threat(x, y, shape);
			findThreatInDirection(threat, x, y, shape, direction);
			if (threat.getThreatType() != Threat.NONE_THREAT) {
				threatField.setThreatType(threat);
			}
		}
		return threatField;
	}

	public void findThreatInDirection(Threat threat, int x, int y,
			boolean shape, int direction) {

		StructureEnd structureEndNegativeLine = findEndStructure(hraciPole, x,
				y, shape, direction, false);
		StructureEnd structureEndPositiveLine = findEndStructure(hraciPole, x,
				y, shape, direction, true);

		matchThreat(threat, structureEndNegativeLine, structureEndPositiveLine,
				direction);
	}

	/*
	 * Finds End of structure and returns StructureEnd object
	 * when end is interrupted by a second void, endType = 0
	 * when opponent's or blocked field is detected after a void, endType = 1
	 * when opponent's or blocked field is detected without a void, endType = 2
	 */
	public static StructureEnd findEndStructure(int[][] hraciPole, int x,
			int y, boolean shape, int direction, boolean findPositiveLine) {
		// lengthShift is the signed distance from (x,y); isVoid means the last cell seen was a
		// gap; numShape counts own stones on this side, including those beyond one gap.
		int lengthShift = 0;
		boolean isVoid = false;
		int voidInStructurePosition = NO_VOID;
		int numShape = 0;
		int myPiece = shape ? Controller.POLE_KRIZEK : Controller.POLE_KOLECKO;

		while (true) {
			if (findPositiveLine) {
				lengthShift++;
			} else {
				lengthShift--;
			}

			// Trace with +1 own, +2 gap, +3 own, +4 gap, +5 gap: numShape becomes 1, then the gap
			// sets isVoid, +3 records gap position 2 and numShape 2, and +5 is a second gap in a
			// row, which returns END_INTERRUPT with 2 stones and gap 2.
			if (Shift
					.getShiftField(hraciPole, x, y, lengthShift, direction) == myPiece) {
				if (isVoid) {
					if (voidInStructurePosition != NO_VOID) {
						return new StructureEnd(END_INTERRUPT, numShape,
								voidInStructurePosition);
					} else {
						// The gap is the cell just before this stone, so its distance from the
						// origin is |lengthShift| - 1.
						voidInStructurePosition = Math.abs(lengthShift) - 1;
						isVoid = false;
					}
				}
				numShape++;
			} else if (Shift
					.getShiftField(hraciPole, x, y, lengthShift, direction) == 2) {
				if (isVoid) {
					return new StructureEnd(END_INTERRUPT, numShape,
							voidInStructurePosition);
				} else {
					isVoid = true;
				}
			} else if (Shift.getShiftField(hraciPole, x, y, lengthShift,
					direction) == (shape ? 1
					: 0)
					|| Shift
							.getShiftField(hraciPole, x, y, lengthShift, direction) == Shift.POLE_OUT) {
				// An opposing stone, or a cell outside the board, stops the walk. Any other cell
				// value changes nothing, and the walk moves on.
				break;
			}
		}

		// A gap directly before the blocker still leaves one free cell, so the side is
		// END_VOID_FULL rather than END_FULL.
		if (isVoid) {
			return new StructureEnd(END_VOID_FULL, numShape,
					voidInStructurePosition);
		}

		return new StructureEnd(END_FULL, numShape, voidInStructurePosition);
	}

	private void matchThreat(Threat actualThreat,
			StructureEnd negativeStructureEnd,
			StructureEnd positiveStructureEnd, int direction) {
		// The negative side is called "forward" and the positive side "back". The +1 in
		// lengthThreat counts the empty origin cell as if the stone were already played there.
		int numShapeForward = negativeStructureEnd.numShape;
		int numShapeBack = positiveStructureEnd.numShape;
		int lengthThreat = numShapeForward + numShapeBack + 1;
		int distanceToVoidForward = negativeStructureEnd.voidInStructurePosition;
		final int distanceToVoidBack = positiveStructureEnd.voidInStructurePosition;

		//pokud se nevyskytuje mezera
		if (distanceToVoidForward == NO_VOID
				&& distanceToVoidBack == NO_VOID) {
			// With no gaps the line is one solid run: for example, two stones on each side give
			// lengthThreat 5, which is a FIVE.
			switch (lengthThreat) {
			case 5:
				actualThreat.setThreatType(Threat.FIVE, direction);
				break;
			case 4:
				// A four is open only when neither end is END_FULL; each of the four listed pairs
				// has both ends free.
				if ((negativeStructureEnd.endType == END_INTERRUPT
						&& positiveStructureEnd.endType == END_INTERRUPT)
						|| (negativeStructureEnd.endType == END_INTERRUPT
								&& positiveStructureEnd.endType == END_VOID_FULL)
						|| (negativeStructureEnd.endType == END_VOID_FULL
								&& positiveStructureEnd.endType == END_INTERRUPT)
						|| (negativeStructureEnd.endType == END_VOID_FULL
								&& positiveStructureEnd.endType == END_VOID_FULL)) {
					actualThreat.setThreatType(Threat.OPEN_FOUR, direction);
				}
				// Exactly one blocked end makes a closed four. Both ends blocked leaves the type
				// unchanged.
				if (negativeStructureEnd.endType == END_FULL
						&& (positiveStructureEnd.endType == END_INTERRUPT || positiveStructureEnd.endType == END_VOID_FULL)) {
					actualThreat.setThreatType(Threat.CLOSE_FOUR, direction);
				}
				if (positiveStructureEnd.endType == END_FULL
						&& (negativeStructureEnd.endType == END_INTERRUPT || negativeStructureEnd.endType == END_VOID_FULL)) {
					actualThreat.setThreatType(Threat.CLOSE_FOUR, direction);
				}
				break;
			case 3:
				// A three is open with both ends interrupted, or with one end free only through a
				// single gap. Both ends being VOID_FULL does not qualify here.
				if ((negativeStructureEnd.endType == END_INTERRUPT
						&& positiveStructureEnd.endType == END_INTERRUPT)
						|| (negativeStructureEnd.endType == END_INTERRUPT
								&& positiveStructureEnd.endType == END_VOID_FULL)
						|| (negativeStructureEnd.endType == END_VOID_FULL
								&& positiveStructureEnd.endType == END_INTERRUPT)) {
					actualThreat.setThreatType(Threat.OPEN_THREE, direction);
				}
				break;
			default:
				break;
			}
			// Without the preference, runs longer than five hit the default case and get no type.
			if ((overlapWins && lengthThreat > 5)) {
				// overlap - victory
				actualThreat.setThreatType(Threat.FIVE, direction);
			}

		//pokud je v jedné ze stran mezera
		} else if (distanceToVoidForward != NO_VOID
				|| distanceToVoidBack != NO_VOID) {

			//pokud jsou v obou stranách mezery
			if (distanceToVoidForward != NO_VOID
					&& distanceToVoidBack != NO_VOID) {

				//pokud je mezi dvěmi mezerami pětice
				if ((distanceToVoidForward + distanceToVoidBack - 1) == 5
						|| (overlapWins && (distanceToVoidForward
								+ distanceToVoidBack - 1) > 5)) {
					// The gaps sit at -a and +b, and every cell between them is own or the origin,
					// so a+b-1 cells form the run. For example, gaps at 3 and 3 give 5 cells and a
					// FIVE.
					actualThreat.setThreatType(Threat.FIVE, direction);
				} else {

					//pokud mezi dvěmi mezerami je čtveřice
					if (distanceToVoidForward == 2 && distanceToVoidBack == 2
							&& lengthThreat == 5) {
						// One stone on each side of the origin, gaps at distance 2, and one more
						// stone beyond each gap.
						actualThreat.setThreatType(Threat.OPEN_FOUR, direction);

					//jinak oddělením mezerami vznikne otevřená trojka
					//	protože začátek i konec je volný
					//	mezerami jsou to dvě trojky
					} else {
						// forwardTreat counts all negative-side stones plus the origin and the
						// back stones before the back gap. For example, 2 forward stones and a
						// back gap at 1 give 3, a three that spans the forward gap.
						int forwardTreat = distanceToVoidBack + numShapeForward;
						int backTreat = distanceToVoidForward + numShapeBack;

						if (forwardTreat == 3) {
							if ((negativeStructureEnd.endType == END_INTERRUPT || negativeStructureEnd.endType == END_VOID_FULL))
								actualThreat.setThreatType(Threat.OPEN_THREE, direction);
						} else if (forwardTreat == 4) {
							actualThreat.setThreatType(Threat.CLOSE_FOUR, direction);
						}
						// This runs after the ==3/==4 chain, so counts above four also become
						// CLOSE_FOUR.
						if (forwardTreat > 4) {
							actualThreat.setThreatType(Threat.CLOSE_FOUR, direction);
						}

						if (backTreat == 3) {
							if ((positiveStructureEnd.endType == END_INTERRUPT || positiveStructureEnd.endType == END_VOID_FULL)) {
								actualThreat.setThreatType(Threat.OPEN_THREE, direction);
							}
						} else if (backTreat == 4) {
							actualThreat.setThreatType(Threat.CLOSE_FOUR, direction);
						}
						if (backTreat > 4) {
							actualThreat.setThreatType(Threat.CLOSE_FOUR, direction);
						}
					}
				}
				return;
			}

			// Here exactly one side has a gap, and lengthThreat counts stones on both sides of
			// that gap.
			if (lengthThreat == 3) {
				if ((negativeStructureEnd.endType == END_INTERRUPT
						&& positiveStructureEnd.endType == END_INTERRUPT)
						|| (negativeStructureEnd.endType == END_INTERRUPT
								&& positiveStructureEnd.endType == END_VOID_FULL)
						|| (negativeStructureEnd.endType == END_VOID_FULL
								&& positiveStructureEnd.endType == END_INTERRUPT)
						|| (negativeStructureEnd.endType == END_VOID_FULL
								&& positiveStructureEnd.endType == END_VOID_FULL)) {
					actualThreat.setThreatType(Threat.OPEN_THREE, direction);
				}
			} else if (lengthThreat == 4) {
				actualThreat.setThreatType(Threat.CLOSE_FOUR, direction);
			} else if (distanceToVoidForward == NO_VOID) {
				// Only the back side has a gap, so the forward stones plus the origin and the back
				// stones before the gap form an unbroken run. For example, 2 + 3 = 5 gives a FIVE.
				if ((numShapeForward + distanceToVoidBack) == 5
						|| (overlapWins && (numShapeForward + distanceToVoidBack) > 5)) {
					actualThreat.setThreatType(Threat.FIVE, direction);
				}
			} else if ((numShapeBack + distanceToVoidForward) == 5
					|| (overlapWins && (numShapeBack + distanceToVoidForward) > 5)) {
				actualThreat.setThreatType(Threat.FIVE, direction);
			}
		}
	}
}
