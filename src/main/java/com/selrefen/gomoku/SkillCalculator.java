package com.selrefen.gomoku;

/**
 * Skill of a player by his max elo: no crown below ELO_NONE_TRESHOLD, then a crown for each band
 * (the elo bands ControlPanel.tryShowNextHint splits players and AIs by).
 */
public class SkillCalculator {

	public static final int ELO_NONE_TRESHOLD = 1000;
	private static final int ELO_SILVER_TRESHOLD = 1400;
	private static final int ELO_GOLD_TRESHOLD = 1600;
	private static final int ELO_DIAMOND_TRESHOLD = 1900;

	/**
	 * @param maxElo the highest elo the player has reached
	 * @param small true for the small crown (menu), false for the big one
	 * @return drawable id of the crown of the skill band
	 */
	public static int getCrownId(int maxElo, boolean small) {
		if (maxElo >= ELO_DIAMOND_TRESHOLD) return small ? R.drawable.crown_small_4 : R.drawable.crown_4;
		if (maxElo >= ELO_GOLD_TRESHOLD) return small ? R.drawable.crown_small_3 : R.drawable.crown_3;
		if (maxElo >= ELO_SILVER_TRESHOLD) return small ? R.drawable.crown_small_2 : R.drawable.crown_2;
		return small ? R.drawable.crown_small_1 : R.drawable.crown_1;
	}
}
