/*
 * Turns wins against named AI opponents into experience points, and those points into levels. Each
 * AI name maps to a fixed per-win factor. The total queries DB for win counts against each AI and
 * sums each count times its factor. getLevelInfo then finds the highest level whose cumulative
 * threshold the total has reached.
 */
package com.selrefen.gomoku;

import android.util.Log;

import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerHuman;

public class ExperienceCalculator {

	/**
	 * Result of getLevelInfo. levelExperience is the cumulative experience at which the current
	 * level starts, and expToNextLevel is the number of points still missing to the next one.
	 */
	public static class LevelInfo{
		int level;
		int levelExperience;
		int expToNextLevel;
		
		public LevelInfo(int level, int levelExperience, int expToNextLevel) {
			super();
			this.level = level;
			this.levelExperience = levelExperience;
			this.expToNextLevel = expToNextLevel;
		}
		
	}
	
	private static final int FACTOR_BLONDYNA = 2;
	private static final int FACTOR_MARTINA = 4;
	private static final int FACTOR_ELI = 4;
	private static final int FACTOR_VITEK = 8;
	private static final int FACTOR_ELEKTRA = 12;
	private static final int FACTOR_BEDRICH = 8;
	private static final int FACTOR_PETR = 16;
	private static final int FACTOR_JIRKA = 16;
	private static final int FACTOR_DEVIL = 32;
	private static final int FACTOR_GOD = 32;
	
	
	public static int calculateTotalExperience(int userId){
		
		// Opens and closes its own DB on the app context; when a DB is already open, use the
		// overload instead.
		DB db = new DB(GomokuContext.getContext());
		db.open();
		int result = calculateTotalExperience(userId, db);
		db.close();
		return result;
		
	}
	
	
	/**
	 * Initialize before database usage!
	 */
	public static int calculateTotalExperience(int userId, DB db){
		
		PlayerHuman h = db.getHuman(userId);
		
		// Each AI is looked up by exact name, using the same names as
		// calculateSingleGameExperience.
		int numWinsBlondyna = db.getNumOfWinsHuman(h, db.getAi("Blondýna"));
		int numWinsMartina = db.getNumOfWinsHuman(h, db.getAi("Martina"));
		int numWinsEli = db.getNumOfWinsHuman(h, db.getAi("Eli"));
		int numWinsBedrich = db.getNumOfWinsHuman(h, db.getAi("Bedřich"));
		int numWinsVitek = db.getNumOfWinsHuman(h, db.getAi("Vítek"));
		int numWinsElektra = db.getNumOfWinsHuman(h, db.getAi("Elektra"));
		int numWinsPetr = db.getNumOfWinsHuman(h, db.getAi("Petr"));
		int numWinsJirka = db.getNumOfWinsHuman(h, db.getAi("Jirka"));
		int numWinsDevil = db.getNumOfWinsHuman(h, db.getAi("Devil"));
		int numWinsGod = db.getNumOfWinsHuman(h, db.getAi("God"));
		
		Log.i("experience", "numWinsEli:" + numWinsEli);
		return calculateExperience(numWinsBlondyna, numWinsMartina, numWinsEli, numWinsBedrich, numWinsVitek, numWinsElektra, numWinsJirka, numWinsPetr, numWinsDevil, numWinsGod);
		
	}
	
	/**
	 * Level n costs (n+1)*50 more points, so levels start at 0, 50, 150, 300 and so on. For
	 * example, 200 passes 50 and 150 and stops at 300, giving level 2, levelExperience 150 and
	 * expToNextLevel 100. Negative input stays at level 0.
	 */
	public static LevelInfo getLevelInfo(int experience){
		
 		int level  = 0;
 		int lowerBound = 0;
		while(experience >= lowerBound+((level+1)*50) ){    
			lowerBound = lowerBound+((level+1)*50);
			level++;
		}
		
		int expLeft = lowerBound+((level+1)*50) - experience;

        return new LevelInfo(level, lowerBound ,expLeft );
	}
	
	
	
	/**
	 * Counts are passed by position in the parameter order, which differs from the order of the
	 * sums below: Vitek comes before Elektra and Jirka before Petr. For example, 3 wins over Eli
	 * and 1 over God give 3*4 + 32 = 44.
	 */
	public static int calculateExperience(int numWinsBlondyna,int numWinsMartina,int numWinsEli,int numWinsBedrich,
			int numWinsVitek,int numWinsElektra,int numWinsJirka,int numWinsPetr,int numWinsDevil,int numWinsGod){
		
		int expierience = 0;
		expierience +=   numWinsBlondyna * FACTOR_BLONDYNA;
		expierience +=   numWinsMartina * FACTOR_MARTINA;
		expierience +=   numWinsEli * FACTOR_ELI;
		expierience +=   numWinsBedrich * FACTOR_BEDRICH;
		expierience +=   numWinsElektra * FACTOR_ELEKTRA;
		expierience +=   numWinsVitek * FACTOR_VITEK;
		expierience +=   numWinsPetr * FACTOR_PETR;
		expierience +=   numWinsJirka * FACTOR_JIRKA;
		expierience +=   numWinsDevil * FACTOR_DEVIL;
		expierience +=   numWinsGod * FACTOR_GOD;
		
		
		
		Log.i("experience", "experience:" + expierience);
		
		return expierience;
		
	}
	
	/**
	 * @return 0 - when no ai defined with such a name. Otherwise positive value.
	 */
	public static int calculateSingleGameExperience(String aiName){
		
		// Names are matched exactly and case-sensitively.
		if(aiName.equals("Blondýna")) return FACTOR_BLONDYNA;
		
		if(aiName.equals("Martina")) return FACTOR_MARTINA;
		
		if(aiName.equals("Eli")) return FACTOR_ELI;
		
		if(aiName.equals("Bedřich")) return FACTOR_BEDRICH;
		
		if(aiName.equals("Elektra")) return FACTOR_ELEKTRA;
		
		if(aiName.equals("Vítek")) return FACTOR_VITEK;
		
		if(aiName.equals("Petr")) return FACTOR_PETR;
		
		if(aiName.equals("Jirka")) return FACTOR_JIRKA;
		
		if(aiName.equals("Devil")) return FACTOR_DEVIL;
		
		if(aiName.equals("God")) return FACTOR_GOD;
		
		
		return 0;
		
	}
	
}
