/*
 * Chooses a move for one of four computer personalities by reading threats off the board and
 * picking among them at random, with random chances of skipping or missing a threat. playExact
 * refreshes the threat lists from ThreatSearching, then pickMove walks a priority list of attacks
 * and blocks that depends on the personality. Each attempt goes through playThreatOrDefend or
 * playThreatFieldOrDefend, which may fail by chance through errByNumOfMoves. On success it picks
 * one matching threat at random, writes it into the shared finalMove and records in lastMoveType
 * whether it was a block. Call setAiShape before playExact, and read the result with getFinalMove
 * after playExact returns true.
 */
package com.selrefen.gomoku.ai;

import android.util.Log;

import com.selrefen.gomoku.Controller;

import java.util.ArrayList;
import java.util.Random;

public class DummyExactPositionEvaluation {

    /**
     * Personality ids given to the constructor and matched in pickMove and errByNumOfMoves; with
     * any other value pickMove returns false.
     */
    public final static int DUMMY_AI_ELI = 0;
    public final static int DUMMY_AI_VITEK = 1;
    public final static int DUMMY_AI_BLONDYNA = 2;
    public final static int DUMMY_AI_MARIANA = 3;

    /**
     * Values for the defend flag and lastMoveType: true takes the field from the opponent's threat
     * list, false from the AI's own.
     */
    private final static boolean DEFEND = true;
    private final static boolean ATTACK = false;

    private final int dummyAIType;

    /**
     * The constructor replaces this array with the caller's own array without copying it, so
     * changes the caller makes to the board are seen by the next playExact.
     */
    private int[][] hraciPole = new int[15][15];
    private final ThreatSearching threatSearching = new ThreatSearching();
    /**
     * Cached by playExact: the ThreatField lists feed playThreatFieldOrDefend and the single
     * Threat lists feed playThreatOrDefend.
     */
    private ArrayList<ThreatField> threatsX = new ArrayList<ThreatField>();
    private ArrayList<ThreatField> threatsO = new ArrayList<ThreatField>();
    private ArrayList<Threat> threatsSingleX = new ArrayList<Threat>();
    private ArrayList<Threat> threatsSingleO = new ArrayList<Threat>();
    /**
     * Side the AI plays; true makes attacks read the X lists and blocks read the O lists.
     */
    private boolean aiShape;
    /**
     * One Move object reused for every pick; a failed pick leaves the previous coordinates in
     * place.
     */
    private final Move finalMove = new Move();
    /**
     * Whether the last accepted pick was a block; it persists across playExact calls and changes
     * the skip odds in randomPlayThreatOrDefend.
     */
    private boolean lastMoveType = DEFEND;

    public DummyExactPositionEvaluation(int[][] pole, int dummyAIType){
        hraciPole = pole;
        this.dummyAIType = dummyAIType;
    }

    /**
     * aiShape defaults to false, so this must be called before playExact when the AI plays the
     * other side.
     */
    public void setAiShape(boolean aiShape) {
        this.aiShape = aiShape;
    }

    /**
     * Recomputes threats for the current board, then makes up to three picks and accepts the first
     * whose field AlfaBetaEvaluation.smysluplnePole marks true. Returns false as soon as pickMove
     * finds nothing; if all three picks land on unmarked fields it still returns true with the
     * third pick in finalMove.
     */
    public boolean playExact(){
        threatSearching.resetThreats();
        threatSearching.setHraciPole(hraciPole);
        threatSearching.findAllThreats();
        // The search must finish before the lists are read, because pickMove only consults these
        // cached copies.
        threatsX = threatSearching.getThreatsX();
        threatsO = threatSearching.getThreatsO();
        threatsSingleX = threatSearching.getThreatsSingleX();
        threatsSingleO = threatSearching.getThreatsSingleO();

        // Each pickMove call draws fresh random numbers, so a retry can land on a different field.
        for (int i = 0 ; i < 3 ; i++) {
            if (pickMove()) {
                if (AlfaBetaEvaluation.smysluplnePole(1, hraciPole)[finalMove.getX()][finalMove.getY()]) {
                    return true;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Walks the personality's priority list and stops at the first attempt that writes finalMove.
     * A new Random is created on each call. Returns false when every attempt fails or the type
     * matches no case.
     */
    private boolean pickMove(){
        Random random = new Random();
        switch (dummyAIType){
            // Eli completes its own five, then blocks the opponent's five, then tries its own open
            // four (skipped with chance 1/4 or 1/2) and its own closed four, then blocks an open
            // four. Every attempt can also fail through errByNumOfMoves.
            case DUMMY_AI_ELI:
                Log.i("dummyAI", "dummyAI tryDefendFive");
                if(playThreatOrDefend(aiShape, Threat.FIVE, ATTACK)){
                    Log.i("dummyAI", "dummyAI DefendFive");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayFive");
                if(playThreatOrDefend(aiShape, Threat.FIVE, DEFEND)){
                    Log.i("dummyAI", "dummyAI PlayFive");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayOpenFour");
                if(randomPlayThreatOrDefend(aiShape, Threat.OPEN_FOUR, ATTACK, 4, 2)){
                    Log.i("dummyAI", "dummyAI PlayOpenFour");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayCloseFour");
                if(playThreatOrDefend(aiShape, Threat.CLOSE_FOUR, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayCloseFour");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryDefendOpenFour");
                if(playThreatOrDefend(aiShape, Threat.OPEN_FOUR, DEFEND)){
                    Log.i("dummyAI", "dummyAI DefendyOpenFour");
                    return true;
                }
                // nextInt(4) == 0 holds with chance 1/4, so these lower-priority tries usually do
                // not run and the method falls through to false.
                if (random.nextInt(4) == 0) {
                    if(playThreatOrDefend(aiShape, Threat.OPEN_THREE, ATTACK)){
                        return true;
                    }
                }
                if (random.nextInt(4) == 0) {
                    if(defendCloseFourOrOpenThree()){
                        return true;
                    }
                }
                break;
            // errByNumOfMoves never fires for Vitek, so its only randomness is which matching
            // threat is chosen and the order inside defendCloseFourOrOpenThree. It checks the
            // combined threat fields (win four, closed four with open three, double open three)
            // before single closed fours and open threes, and it blocks a win four by way of
            // single open fours.
            case DUMMY_AI_VITEK:
                Log.i("dummyAI", "dummyAI tryPlayFive");
                if(playThreatOrDefend(aiShape, Threat.FIVE, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayFive");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryDefendFive");
                if(playThreatOrDefend(aiShape, Threat.FIVE, DEFEND)){
                    Log.i("dummyAI", "dummyAI DefendFive");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayWinFour");
                if(playThreatFieldOrDefend(aiShape, ThreatField.WIN_FOUR, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayWinFour");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryDefendWinFour");
                if(playThreatOrDefend(aiShape, Threat.OPEN_FOUR, DEFEND)){
                    Log.i("dummyAI", "dummyAI DefendWinFour");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayCloseFourOpenThree");
                if(playThreatFieldOrDefend(aiShape, ThreatField.CLOSE_FOUR_OPEN_THREE, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayCloseFourOpenThree");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryDefendCloseFourOpenThree");
                if(playThreatFieldOrDefend(aiShape, ThreatField.CLOSE_FOUR_OPEN_THREE, DEFEND)){
                    Log.i("dummyAI", "dummyAI DefendCloseFourOpenThree");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayDoubleOpenThree");
                if(playThreatFieldOrDefend(aiShape, ThreatField.DOUBLE_OPEN_THREE, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayDoubleOpenThree");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryDefendDoubleOpenThree");
                if(playThreatFieldOrDefend(aiShape, ThreatField.DOUBLE_OPEN_THREE, DEFEND)){
                    Log.i("dummyAI", "dummyAI DefendDoubleOpenThree");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayCloseFour");
                if(playThreatOrDefend(aiShape, Threat.CLOSE_FOUR, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayCloseFour");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayOpenThree");
                if(playThreatOrDefend(aiShape, Threat.OPEN_THREE, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayOpenThree");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryDefendCloseFourOrOpenThree");
                if(nearDefendCloseFourOrOpenThree()){
                    Log.i("dummyAI", "dummyAI DefendCloseFourOrOpenThree");
                    return true;
                }
                break;
            // Blondyna sends even five-completion and five-blocking through
            // randomPlayThreatOrDefend with 8 and 4. After an attack, attacking with a five is
            // skipped with chance 1/8; after a block, with chance 1/4. errByNumOfMoves adds more
            // misses as the board fills.
            case DUMMY_AI_BLONDYNA:
                Log.i("dummyAI", "dummyAI blondyna lastMoveType:" + lastMoveType);
                Log.i("dummyAI", "dummyAI tryPlayFive");
                if(randomPlayThreatOrDefend(aiShape, Threat.FIVE, ATTACK, 8, 4)){
                    Log.i("dummyAI", "dummyAI PlayFive");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryDefendFive");
                if(randomPlayThreatOrDefend(aiShape, Threat.FIVE, DEFEND, 8, 4)){
                    Log.i("dummyAI", "dummyAI DefendFive");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayOpenFour");
                if(randomPlayThreatOrDefend(aiShape, Threat.OPEN_FOUR, ATTACK, 3, 2)){
                    Log.i("dummyAI", "dummyAI PlayOpenFour");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayCloseFour");
                if(playThreatOrDefend(aiShape, Threat.CLOSE_FOUR, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayCloseFour");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryDefendOpenFour");
                if(randomPlayThreatOrDefend(aiShape, Threat.OPEN_FOUR, DEFEND, 3, 2)){
                    Log.i("dummyAI", "dummyAI DefendOpenFour");
                    return true;
                }
                if (random.nextInt(4) == 0) {
                    Log.i("dummyAI", "dummyAI tryPlayOpenThree");
                    if(playThreatOrDefend(aiShape, Threat.OPEN_THREE, ATTACK)){
                        Log.i("dummyAI", "dummyAI PlayOpenThree");
                        return true;
                    }
                }
                if (random.nextInt(4) == 0) {
                    Log.i("dummyAI", "dummyAI tryDefendCloseFourOfOpenThree");
                    if(defendCloseFourOrOpenThree()){
                        Log.i("dummyAI", "dummyAI DefendCloseFourOfOpenThree");
                        return true;
                    }
                }
                // Falls through to return false, leaving finalMove untouched.
                Log.i("dummyAI", "dummyAI playRandomMove");
                break;
            // Mariana follows a fixed order with no random skips and no errByNumOfMoves misses. It
            // blocks closed fours and open threes, with the result checked against smysluplnePole,
            // before it plays its own open three.
            case DUMMY_AI_MARIANA:
                Log.i("dummyAI", "dummyAI tryDefendFive");
                if(playThreatOrDefend(aiShape, Threat.FIVE, ATTACK)){
                    Log.i("dummyAI", "dummyAI DefendFive");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayFive");
                if(playThreatOrDefend(aiShape, Threat.FIVE, DEFEND)){
                    Log.i("dummyAI", "dummyAI PlayFive");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayOpenFour");
                if(playThreatOrDefend(aiShape, Threat.OPEN_FOUR, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayOpenFour");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayCloseFour");
                if(playThreatOrDefend(aiShape, Threat.CLOSE_FOUR, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayCloseFour");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryDefendOpenFour");
                if(playThreatOrDefend(aiShape, Threat.OPEN_FOUR, DEFEND)){
                    Log.i("dummyAI", "dummyAI DefendyOpenFour");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryDefendCloseFourOrOpenThree");
                if(nearDefendCloseFourOrOpenThree()){
                    Log.i("dummyAI", "dummyAI DefendCloseFourOrOpenThree");
                    return true;
                }
                Log.i("dummyAI", "dummyAI tryPlayOpenThree");
                if(playThreatOrDefend(aiShape, Threat.OPEN_THREE, ATTACK)){
                    Log.i("dummyAI", "dummyAI PlayOpenThree");
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Repeats defendCloseFourOrOpenThree up to four times (i from 0 to 3) until the pick lands on
     * a field marked in smysluplnePole. The mask is computed once because nothing here changes the
     * board. Returns false when a try finds nothing, and true with the last pick if all four land
     * on unmarked fields.
     */
    private boolean nearDefendCloseFourOrOpenThree(){
        boolean[][] smysluplnePole = AlfaBetaEvaluation.smysluplnePole(1, hraciPole);
        for (int i = 0; i <= 3; i++) {
            if (defendCloseFourOrOpenThree()) {
                if (smysluplnePole[finalMove.getX()][finalMove.getY()]) {
                    return true;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * A coin flip decides whether the opponent's open threes or closed fours are blocked first;
     * the other kind is tried only if the first fails. Each attempt rolls errByNumOfMoves
     * separately.
     */
    private boolean defendCloseFourOrOpenThree(){
        Random random = new Random();
        if(random.nextBoolean()) {
            Log.i("dummyAI", "dummyAI tryDefendOpenThree");
            if (playThreatOrDefend(aiShape, Threat.OPEN_THREE, DEFEND)) {
                Log.i("dummyAI", "dummyAI DefendOpenThree");
                return true;
            }
            Log.i("dummyAI", "dummyAI tryDefendCloseFour");
            if (playThreatOrDefend(aiShape, Threat.CLOSE_FOUR, DEFEND)) {
                Log.i("dummyAI", "dummyAI DefendCloseFour");
                return true;
            }
        } else {
            Log.i("dummyAI", "dummyAI tryDefendOpenThree");
            if (playThreatOrDefend(aiShape, Threat.CLOSE_FOUR, DEFEND)) {
                Log.i("dummyAI", "dummyAI DefendOpenThree");
                return true;
            }
            Log.i("dummyAI", "dummyAI tryDefendCloseFour");
            if (playThreatOrDefend(aiShape, Threat.OPEN_THREE, DEFEND)) {
                Log.i("dummyAI", "dummyAI DefendCloseFour");
                return true;
            }
        }
        return false;
    }

    /**
     * Same scheme as playThreatOrDefend but on the combined ThreatField lists and their field
     * types: the first pass counts matches and the second stops at the randomly chosen one.
     */
    private boolean playThreatFieldOrDefend(boolean doesXPlay, int threatFieldType, boolean defend){
        if(errByNumOfMoves()){
            return false;
        }
        if (defend) {
            // A block takes a field from the opponent's list, so the side is flipped: with aiShape
            // true and defend true, threatsO is scanned.
            doesXPlay = !doesXPlay;
        }
        int threatFieldNum = 0;
        if(doesXPlay){
            for(ThreatField threatField : threatsX){
                if(threatField.getThreatFieldType() == threatFieldType){
                    threatFieldNum++;
                }
            }
        } else {
            for(ThreatField threatField : threatsO){
                if(threatField.getThreatFieldType() == threatFieldType){
                    threatFieldNum++;
                }
            }
        }
        if(threatFieldNum == 0){
            return false;
        }
        Random random = new Random();
        // Uniform index among the matches; with three matching fields and randomNumber 2, the
        // third match in list order is taken.
        int randomNumber = random.nextInt(threatFieldNum);
        Log.i("DummyExact", "DummyExact randomNumber:"+ randomNumber + " threatNum:" + threatFieldNum + " defend:" + defend + " threatType:" + threatFieldType);
        int counter = 0;
        if(doesXPlay){
            for(ThreatField threatField : threatsX){
                if(threatField.getThreatFieldType() == threatFieldType){
                    if(counter == randomNumber){
                        finalMove.setX(threatField.getX());
                        finalMove.setY(threatField.getY());
                        // Stored for the skip odds of later randomPlayThreatOrDefend calls.
                        if(defend){
                            lastMoveType = true;
                        } else {
                            lastMoveType = false;
                        }
                        return true;
                    }
                    counter ++;
                }
            }
        } else {
            for(ThreatField threatField : threatsO){
                if(threatField.getThreatFieldType() == threatFieldType){
                    if(counter == randomNumber){
                        finalMove.setX(threatField.getX());
                        finalMove.setY(threatField.getY());
                        if(defend){
                            lastMoveType = true;
                        } else {
                            lastMoveType = false;
                        }
                        return true;
                    }
                    counter ++;
                }
            }
        }
        return false;
    }

    /**
     * Puts a random skip in front of playThreatOrDefend: the attempt is dropped when the roll is
     * 0. That happens with chance 1/smallNum if the requested kind matches lastMoveType, and
     * 1/bigNum otherwise. Example: smallNum 3, bigNum 2, last move a block, attack requested;
     * nextInt(2) gives 0 half the time, so the move is tried only half the time.
     */
    private boolean randomPlayThreatOrDefend(boolean doesXPlay, int threatType, boolean defend, int smallNum, int bigNum){
        Random random = new Random();
        int randomMnozina;
        // nextInt(0) would throw, so a zero argument turns off skipping by forcing a non-zero
        // value.
        if(smallNum == 0 || bigNum == 0){
            randomMnozina = 1;
        } else if(defend == lastMoveType){
            randomMnozina = random.nextInt(smallNum);
        } else {
            randomMnozina = random.nextInt(bigNum);
        }
        if(randomMnozina != 0) {
            return playThreatOrDefend(doesXPlay, threatType, defend);
        }
        return false;
    }

    /**
     * Random blunder check at the start of every threat attempt; true makes that attempt report
     * failure. Only Blondyna and Eli can err, with chance 1/n, where n shrinks as stones are added
     * but never goes below a floor.
     */
    private boolean errByNumOfMoves(){
        Random random = new Random();
        int randomMnozina;
        int numberOfMoves;
        switch (dummyAIType){
            case DUMMY_AI_BLONDYNA:
                // n is 25 minus the stones on the board, with a floor of 3: 10 stones give 1/15,
                // and 22 or more give 1/3.
                numberOfMoves = 25 - getNumberOfMoves();
                if(numberOfMoves < 3){
                    numberOfMoves = 3;
                }
                randomMnozina = numberOfMoves;
                if(random.nextInt(randomMnozina) == 0){
                    return true;
                }
                break;
            case DUMMY_AI_ELI:
                // n is 50 minus the stones, with a floor of 5: 20 stones give 1/30, and 45 or more
                // give 1/5.
                numberOfMoves = 50 - getNumberOfMoves();
                if(numberOfMoves < 5){
                    numberOfMoves = 5;
                }
                randomMnozina = numberOfMoves;
                Log.i("dummyAI", "dummyAI err randomMnozina:" + randomMnozina);
                if(random.nextInt(randomMnozina) == 0){
                    Log.i("dummyAI", "dummyAI err by numOfMoves");
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Picks one random field of the given type from the acting side's single-threat list and
     * stores it in finalMove. Returns false on a blunder roll or when no threat of that type
     * exists; finalMove and lastMoveType are then unchanged.
     */
    private boolean playThreatOrDefend(boolean doesXPlay, int threatType, boolean defend){
        if(errByNumOfMoves()){
            return false;
        }
        if (defend) {
            doesXPlay = !doesXPlay;
        }
        int threatNum = 0;
        if(doesXPlay){
            for(Threat threat : threatsSingleX){
                if(threat.getThreatType() == threatType){
                    threatNum ++;
                }
            }
        } else {
            for(Threat threat : threatsSingleO){
                if(threat.getThreatType() == threatType){
                    threatNum ++;
                }
            }
        }
        // Also keeps nextInt from being called with 0, which throws.
        if(threatNum == 0){
            return false;
        }
        Random random = new Random();
        int randomNumber = random.nextInt(threatNum);
        Log.i("DummyExact", "DummyExact randomNumber:"+ randomNumber + " threatNum:" + threatNum + " defend:" + defend + " threatType:" + threatType);
        // Only matching entries advance counter, so the pass stops at the randomNumber-th match,
        // counted from zero.
        int counter = 0;
        if(doesXPlay){
            for(Threat threat : threatsSingleX){
                if(threat.getThreatType() == threatType){
                    if(counter == randomNumber){
                        finalMove.setX(threat.getX());
                        finalMove.setY(threat.getY());
                        if(defend){
                            lastMoveType = true;
                        } else {
                            lastMoveType = false;
                        }
                        return true;
                    }
                    counter ++;
                }
            }
        } else {
            for(Threat threat : threatsSingleO){
                if(threat.getThreatType() == threatType){
                    if(counter == randomNumber){
                        finalMove.setX(threat.getX());
                        finalMove.setY(threat.getY());
                        if(defend){
                            lastMoveType = true;
                        } else {
                            lastMoveType = false;
                        }
                        return true;
                    }
                    counter ++;
                }
            }
        }
        return false;
    }

    /**
     * Counts every cell in the fixed 15x15 range whose value differs from Controller.POLE_NIC,
     * stones of both sides alike.
     */
    private int getNumberOfMoves(){
        int numberOfMoves = 0;
        for (int x = 0; x < 15; x++) {
            for (int y = 0; y < 15; y++) {
                if (hraciPole[x][y] != Controller.POLE_NIC) {
                    numberOfMoves++;
                }
            }
        }
        return numberOfMoves;
    }

    /**
     * Returns the shared object itself, so its coordinates change if this instance picks again.
     */
    public Move getFinalMove() {
        return finalMove;
    }

}
