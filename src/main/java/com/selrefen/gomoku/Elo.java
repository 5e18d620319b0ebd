/*
 * Elo rating: the expected score follows from the rating gap, then the change is scaled by a K
 * factor of 32, 24 or 16 depending on the rating band. For example, 1000 against 1000 expects 0.5,
 * and a win gives 1000 + 32*0.5 = 1016.
 */
package com.selrefen.gomoku;

import android.util.Log;

public class Elo
{
	public static double calculateProbability(int eloA, int eloB) {
	        return (1 / ((1) +   (Math.pow(10,(double)(eloB-eloA) / 400))));
	        
	 }
	
	public static int calculateNewElo(int eloA, int eloB, double result) {

        double expectedA = calculateProbability(eloA, eloB);
        
        // A result of 2 encodes a draw and is scored as 0.5.
        if(result==2)
        	result = 0.5;
        
        Log.w("EloA/Elob", eloA +"/" +eloB + " (" +expectedA +")");
        
        double newElo = eloA + calculateKoeficient(eloA)*(result-expectedA);
        
        Log.i("pred zaokrouhlenim:", ""+newElo);
        newElo = Math.round(newElo);
        return (int) newElo;

    }
	
	public static int calculateKoeficient(int elo){
		if (elo < 2100) 
            return 32;
        if (elo < 2400) 
            return 24;
        
        return 16;
	}

}
