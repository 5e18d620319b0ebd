/*
 * Stores and looks up learned ratings for whole board positions. A board is read as a base-3
 * number over its 225 fields in each of its eight rotations and reflections, and the smallest of
 * these is the key, so symmetric positions share one record. savePositions walks a game's keys,
 * adding alternating ±300 to each record and linking each to the one before. getMoveRate reads the
 * record for the board after a trial move and squashes the rating into (-1, 1).
 * getPositionFromHash reverses the encoding to find the single field that separates a stored
 * position from a given board.
 */
package com.selrefen.gomoku.ai;

import android.content.Context;
import android.util.Log;

import com.selrefen.gomoku.Controller;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;

public class PositionExactHashing {

    /**
     * Each access in this class is bracketed by open and close.
     */
    HashDataSave hashDataSave;

    public PositionExactHashing(Context context) {
        hashDataSave = new HashDataSave(context);
    }

    /**
     * Writes the mark for shape (KOLECKO when false, else KRIZEK) to (x,y), rates the board, then
     * writes POLE_NIC back, so (x,y) must be free and the caller's array changes during the call.
     */
    public float getMoveRate(int[][] hraciPole, int x, int y, boolean shape){
        if (!shape) hraciPole[x][y] = Controller.POLE_KOLECKO;
        else hraciPole[x][y] = Controller.POLE_KRIZEK;
        float rate = getPositionRate(hraciPole);
        hraciPole[x][y] = Controller.POLE_NIC;
        return rate;
    }

    private void recycleSavedPositions(){
        ArrayList<PositionExact> positions = new ArrayList<>();
    }

    private float getPositionRate(int[][] hraciPole){
        hashDataSave.open();
        PositionExact positionExact = hashDataSave.selectHashedPosition(getHash(hraciPole));
        hashDataSave.close();
        float finalRating = 0;
        if (positionExact != null){
            float rating = positionExact.rating;
            // r / (|r| + 1000) keeps the result inside (-1, 1). Example: 300 gives about 0.23 and
            // -600 gives -0.375. An unknown position yields 0.
            finalRating = (rating / (Math.abs(rating) + 1000));
            Log.e("HASH", "rating:" + finalRating + " x:" + rating);
        }
        else {
            Log.e("HASH", "rating ZERO");
        }
        return finalRating;
    }

    /**
     * Ratings alternate along the list. If lastPositionAiShape is true, entries 0, 2, 4 get +300
     * and entries 1, 3 get -300; false flips the signs. Each returned id is passed to the next
     * entry so that entry is linked to the one before it.
     */
    public void savePositions(ArrayList<BigInteger> positionHashs, boolean lastPositionAiShape,
                                     int hardcoreAiLevel){

        Integer idLastSavedPosition = null;
        Integer rating;
        int cyklus = 0;
        for (BigInteger hash : positionHashs) {
            if ((cyklus % 2 == 1 && lastPositionAiShape) ||
                    (cyklus % 2 == 0 && !lastPositionAiShape)) rating = -300;
            else rating = 300;

            idLastSavedPosition = updateOrSavePosition(hash, rating, idLastSavedPosition);
            cyklus++;
        }
        // Runs the two store-wide calls once, after all entries are saved.
        reduceAllRatings();
    }

    private void reduceAllRatings(){
        hashDataSave.open();
        hashDataSave.forgotHashedPositions();
        hashDataSave.selectAllHashedPositions();
        hashDataSave.close();
    }

    /**
     * Adds rating to an existing record or inserts a new one, then returns the record id for the
     * next link. Example: a stored 300 plus -300 is written back as 0. For a new record the id is
     * read from the object after insertHashedPosition.
     */
    private int updateOrSavePosition(BigInteger hash, Integer rating, Integer idLastSavedPosition) {

        hashDataSave.open();
        PositionExact positionExact = hashDataSave.selectHashedPosition(hash);
        int idPosition = 0;

        if (positionExact != null) {
            Log.i("HASH", "EXISTS hash:" + hash + " addRating:" + rating
                    + " rating:" + positionExact.rating);
            rating += positionExact.rating;
            hashDataSave.updateHashedPosition(positionExact.id, 0, 0, rating);
            idPosition = positionExact.id;
        } else {
            Log.i("HASH", "NEW hash:" + hash + " addRating:" + rating);
            positionExact = new PositionExact();
            positionExact.hash = hash;
            positionExact.rating = rating;
            hashDataSave.insertHashedPosition(positionExact);
            idPosition = positionExact.id;
        }

        // The first position of a list has no predecessor, so it gets no link.
        if (idLastSavedPosition != null) {
            hashDataSave.insertPreviousHashedPos(idPosition, idLastSavedPosition);
        }
        hashDataSave.close();
        return idPosition;
    }

    /**
     * Decodes hash into one board per symmetry. Returns the field where the first such board
     * differs from hraciPole in exactly one place, or null if none does.
     */
    public static Move getPositionFromHash(BigInteger hash, int[][] hraciPole) {

        ArrayList<int[][]> hraciPole2 = new ArrayList<>();
        int[][] hraciPole3 = new int[15][15];
        int[][] hraciPole4 = new int[15][15];
        int[][] hraciPole5 = new int[15][15];
        int[][] hraciPole6 = new int[15][15];
        int[][] hraciPole7 = new int[15][15];
        int[][] hraciPole8 = new int[15][15];
        int[][] hraciPole9 = new int[15][15];
        int[][] hraciPole10 = new int[15][15];
        // Starts at the highest digit, 15 * 14 + 14 = 224, matching the encoding order k = 15j +
        // i.
        int k = 224;
        BigInteger cislo = hash;

        // decode the base-3 digits into all eight symmetric variants of the board
        int hodnotaPole = 0;
        for (int j = 14; j >= 0; j--) {
            for (int i = 14; i >= 0; i--) {

                // Integer division by 3^k yields the digit and the mod below removes it. Example:
                // hash 7 = 2 * 3 + 1 gives digit 2 at k = 1 with 1 remaining, then digit 1 at k =
                // 0.
                hodnotaPole = cislo.divide(BigInteger.valueOf(3).pow(k)).intValue();
                hraciPole3 = setValueOfField(hraciPole3, j, i, hodnotaPole);
                // Each variant puts the digit back on the same field the matching variant in
                // getHash read it from. So whichever orientation produced the minimum, one of
                // these boards is in the original orientation.
                hraciPole4 = setValueOfField(hraciPole4, 14 - j, i, hodnotaPole);
                hraciPole5 = setValueOfField(hraciPole5, j, 14 - i, hodnotaPole);
                hraciPole6 = setValueOfField(hraciPole6, 14 - j, 14 - i, hodnotaPole);
                hraciPole7 = setValueOfField(hraciPole7, i, j, hodnotaPole);
                hraciPole8 = setValueOfField(hraciPole8, 14 - i, j, hodnotaPole);
                hraciPole9 = setValueOfField(hraciPole9, i, 14 - j, hodnotaPole);
                hraciPole10 = setValueOfField(hraciPole10, 14 - i, 14 - j, hodnotaPole);

                cislo = cislo.mod(BigInteger.valueOf(3).pow(k));
                k--;
            }
        }

        hraciPole2.add(hraciPole3);
        hraciPole2.add(hraciPole4);
        hraciPole2.add(hraciPole5);
        hraciPole2.add(hraciPole6);
        hraciPole2.add(hraciPole7);
        hraciPole2.add(hraciPole8);
        hraciPole2.add(hraciPole9);
        hraciPole2.add(hraciPole10);

        Move move;
        for (int[][] pole : hraciPole2) {
            logHraciPole(pole);
            // Only the first variant with a single differing field is used.
            move = compareHraciPole(pole, hraciPole);
            if (move != null) return move;
        }
        return null;
    }

    /**
     * Writes one log line per first index j; values 1 and 0 get letters, anything else an
     * underscore.
     */
    private static void logHraciPole(int[][] hraciPole) {
        String caraRadky;
        for (int j = 0; j < 15; j++) {
            caraRadky = "";
            for (int i = 0; i < 15; i++) {
                switch (hraciPole[j][i]) {
                    case 1:
                        caraRadky = caraRadky + "O";
                        break;
                    case 0:
                        caraRadky = caraRadky + "X";
                        break;
                    default:
                        caraRadky = caraRadky + "_";
                }
            }
            Log.e("HASH", "line:" + caraRadky);
        }
    }

    /**
     * Stops as soon as a second difference is found, and identical boards also return null. The
     * returned move uses j as x.
     */
    private static Move compareHraciPole(int[][] hraciPole1, int[][] hraciPole2) {
        int numMoves = 0;

        Move finalMove = new Move();

        for (int i = 0; i < 15; i++) {
            for (int j = 0; j < 15; j++) {
                if (hraciPole1[j][i] != hraciPole2[j][i]) {
                    finalMove.setX(j);
                    finalMove.setY(i);
                    numMoves++;
                }
                if (numMoves > 1) {
                    Log.e("HASH", "rozdilna pole");
                    return null;
                }
            }
        }
        if (numMoves == 1) {
            Log.e("HASH", "odpovidajici si pole");
            return finalMove;
        }
        else {
            Log.e("HASH", "error pole");
            return null;
        }
    }

    /**
     * Digit 1 becomes KOLECKO, 2 becomes KRIZEK and anything else POLE_NIC, the inverse of
     * valueOfField.
     */
    private static int[][] setValueOfField(int[][] hraciPole, int j, int i, int hodnota) {
        switch (hodnota) {
            case 1:
                hraciPole[j][i] = Controller.POLE_KOLECKO;
                break;
            case 2:
                hraciPole[j][i] = Controller.POLE_KRIZEK;
                break;
            default:
                hraciPole[j][i] = Controller.POLE_NIC;
                break;
        }
        return hraciPole;
    }

    /**
     * In every variant, the field read at (j,i) takes digit k = 15j + i. Example: a lone KOLECKO
     * on [0][0] gives 1 in the first variant but lands at k = 210 in the second, giving 3^210; the
     * ascending sort picks 1.
     */
    public static BigInteger getHash(int[][] hraciPole) {

        ArrayList<BigInteger> hashList = new ArrayList<>();
        BigInteger hash = BigInteger.valueOf(0);
        BigInteger hash2 = BigInteger.valueOf(0);
        BigInteger hash3 = BigInteger.valueOf(0);
        BigInteger hash4 = BigInteger.valueOf(0);
        BigInteger hash5 = BigInteger.valueOf(0);
        BigInteger hash6 = BigInteger.valueOf(0);
        BigInteger hash7 = BigInteger.valueOf(0);
        BigInteger hash8 = BigInteger.valueOf(0);
        int k = 0;

        // base-3 encoding of all eight symmetric variants; the smallest one is the hash
        for (int j = 0; j < 15; j++) {
            for (int i = 0; i < 15; i++) {
                hash = hash.add(valueOfField(hraciPole, j, i, k));
                hash2 = hash2.add(valueOfField(hraciPole, 14 - j, i, k));
                hash3 = hash3.add(valueOfField(hraciPole, j, 14 - i, k));
                hash4 = hash4.add(valueOfField(hraciPole, 14 - j, 14 - i, k));
                hash5 = hash5.add(valueOfField(hraciPole, i, j, k));
                hash6 = hash6.add(valueOfField(hraciPole, 14 - i, j, k));
                hash7 = hash7.add(valueOfField(hraciPole, i, 14 - j, k));
                hash8 = hash8.add(valueOfField(hraciPole, 14 - i, 14 - j, k));
                k++;
            }
        }

        hashList.add(hash);
        hashList.add(hash2);
        hashList.add(hash3);
        hashList.add(hash4);
        hashList.add(hash5);
        hashList.add(hash6);
        hashList.add(hash7);
        hashList.add(hash8);

        Collections.sort(hashList);
        Log.i("HASH", "HASH:" + hashList.get(0));
        return hashList.get(0);
    }

    /**
     * KRIZEK adds 2 * 3^k and KOLECKO adds 3^k; any other value adds nothing.
     */
    private static BigInteger valueOfField(int[][] hraciPole, int j, int i, int k) {
        BigInteger pocet = BigInteger.valueOf(0);
        if (hraciPole[j][i] == Controller.POLE_KRIZEK) {
            pocet = BigInteger.valueOf(2).multiply(BigInteger.valueOf(3).pow(k));
        }
        if (hraciPole[j][i] == Controller.POLE_KOLECKO) {
            pocet = BigInteger.valueOf(3).pow(k);
        }
        if (hraciPole[j][i] == Controller.POLE_NIC) {
            pocet = BigInteger.valueOf(0);
        }
        return pocet;
    }

    public Move findGoodMoveInDatabase() {
        return null;
    }
}
