/*
 * Runs a 15×15 five-in-a-row game for one of three game types: it keeps the board and the side to
 * move, applies and undoes moves, saves each move through DataSave and replays them on start, and
 * scans every row, column and diagonal for a win or a dead board. A stone placed by tahHrace is
 * saved and shown, then kontrolaVyhry runs; when it finds a result it calls onWin, which records
 * the result, updates ControlPanel and deletes the saved game. In single-player and challenge
 * games, startGame, newGame and tahHrace call kreaturiaAI.zahrajTah whenever the opponent is on
 * move. So setPanel and setKreaturiaAI must be called before the first game starts, and
 * setChallenge before a challenge game starts. The win scan shares the counters pocetx, poceto,
 * moznyPocetX and moznyPocetO across its helper methods, so those helpers only give correct
 * results when called cell by cell in line order.
 */
package com.selrefen.gomoku;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.selrefen.gomoku.ai.KreaturiaAI;
import com.selrefen.gomoku.ai.PositionExactHashing;
import com.selrefen.gomoku.datasource.Challenge;
import com.selrefen.gomoku.datasource.DB;
import com.selrefen.gomoku.datasource.PlayerAI;
import com.selrefen.gomoku.datasource.PlayerHuman;
import com.selrefen.gomoku.datasource.PlayerImpl;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Controller {
    /**
     * Cell values stored in hraciPole. POLE_NIC marks an empty cell, and a saved record with
     * POLE_NIC is read back as an undone move.
     */
    public static final int POLE_KRIZEK = 0;
    public static final int POLE_KOLECKO = 1;
    public static final int POLE_NIC = 2;
    /**
     * Values of oorx. startGame and resetBoard always hand the first move to OORX_KRIZEK.
     */
    public static final boolean OORX_KRIZEK = true;
    public static final boolean OORX_KOLECKO = false;
    /**
     * Values of vyhra. VYHRA_NIKDO holds while the game is running; kontrolaVyhry sets one of the
     * other three before it calls onWin.
     */
    public static final int VYHRA_NIKDO = 0;
    public static final int VYHRA_KRIZKY = 1;
    public static final int VYHRA_KOLECKA = 2;
    public static final int VYHRA_REMIZA = 3;

    /**
     * gameType decides which branch of onWin records the result and whether the AI is asked to
     * move.
     */
    public static final int TYPE_SINGLE_PLAYER = 1;
    public static final int TYPE_TWO_PLAYERS = 2;
    public static final int TYPE_CHALLENGE = 3;

    /**
     * Mode value passed to the DB result inserts in insertMatchAI and onWin.
     */
    private static final int GAME_MODE_DEFAULT = 1;
    private static final int GAME_MODE_ONLINE = 2;
    /**
     * Values of endGameType. onWin sets them and endGameTapAction reads them to choose between a
     * new game, replaying a challenge level and moving to the next level.
     */
    public static final int END_GAME_TYPE_NOT_END = 0;
    public static final int END_GAME_TYPE_SINGLE_GAME = 1;
    public static final int END_GAME_TYPE_CHALLENGE_MATCH_WIN = 2;
    public static final int END_GAME_TYPE_CHALLENGE_LEVEL_WIN = 3;
    public static final int END_GAME_TYPE_CHALLENGE_LEVEL_LOOSE = 4;

    /**
     * When equal to oorx, playerA is on move. setPlayer1Shape sets it again for each game.
     */
    private boolean player1Shape; //urci jakymi znaky hraje player1
    //oorX a oorO znaci ci je zrovna na tahu X nebo O
    private boolean oorx; //true=X a false=O

    private Panel panel;
    /**
     * When false, a run of five only wins if the next cell in scan direction isn't the same stone,
     * so runs of six or more never count.
     */
    private boolean overlapWins = false; //zapne/vypne presahy pro vyhry

    /**
     * onWin and insertMatchAI reload playerA after results are written. playerB is cast to
     * PlayerAI for single-player results and to PlayerHuman for two-player results, so its runtime
     * type has to match gameType.
     */
    private PlayerHuman playerA;
    private PlayerImpl playerB;
    private final int gameType;
    private final Context context;
    /**
     * Receives the hashes collected in positionsToHash when a game ends.
     */
    private final PositionExactHashing positionsHashing;
    /**
     * Together with timestampEndGame, gives the average time per move that onWin uses after a
     * single-player loss.
     */
    private long timestampStartGame; //zacatek hry
    private long timestampEndGame; //konec hry

    //souradnice predposledniho tahu pro vraceni tahu
    int lastLastX;
    /**
     * lastLastX and lastLastY hold the move before the last one, which vratTah restores as the
     * last move; only one step back is kept.
     */
    int lastLastY;
    /**
     * Set by vratTah and cleared by the next placed stone, so the player can undo only once
     * between moves.
     */
    private boolean wasReturned = false;

    /**
     * Board hashes taken after each stone while pocetTahu is at most 15; onWin passes them on and
     * then clears the list.
     */
    private final ArrayList<BigInteger> positionsToHash = new ArrayList<>();

    private int endGameType = END_GAME_TYPE_NOT_END;

    /**
     * Needed before any single-player or challenge game starts, because startGame, newGame and
     * tahHrace call zahrajTah on it when the opponent is on move.
     */
    public void setKreaturiaAI(KreaturiaAI kreaturiaAI) {
        this.kreaturiaAI = kreaturiaAI;
    }

    private KreaturiaAI kreaturiaAI;
    //hraci pole
    private final int[][] hraciPole = new int[15][15];
    //remiza
    private boolean remiza;
    //vyherni kombinace
    private final boolean[][] vyherniKombinace = new boolean[15][15];
    //pocet krizku a kolecek po sobe
    private int pocetx, poceto, moznyPocetX, moznyPocetO;
    //vysledek kontroly vyhry
    private int vyhra;
    //souradnice posledniho tahu
    private int posledniTahX, posledniTahY;
    /**
     * Counts stones on the board: tahHrace adds one, vratTah and replayed undo records subtract
     * one. It limits hashing to the first 15 stones and divides the elapsed time in onWin's loss
     * branch.
     */
    private int pocetTahu = 0;
    /**
     * True after tahHrace placed a stone, false after it was called on an occupied cell.
     */
    private boolean byloHrano;
    /**
     * Set true by startGame before it checks a restored board, so that onWin only sets endGameType
     * and skips recording. kontrolaVyhry sets it false when it finds no result.
     */
    private Boolean prvniKontrola;
    /**
     * Read and changed by onWin, resignGame and the level methods; needed whenever gameType is
     * TYPE_CHALLENGE.
     */
    private Challenge challenge;
    /**
     * Only stores the references. The panel, the AI and the challenge are supplied later through
     * their setters.
     */
    public Controller(Context context, int gameType, PlayerHuman playerA, PlayerImpl playerB){
        this.playerA = playerA;
        this.playerB = playerB;
        this.gameType = gameType;
        this.context = context;
        positionsHashing = new PositionExactHashing(context);
    }

    public void setChallenge(Challenge challenge) {
        this.challenge = challenge;
    }

    public boolean player1OnMove(){
        // Same as oorx == player1Shape. Example: with player1Shape false (playerA on POLE_KOLECKO)
        // and oorx false, playerA is on move.
        return (player1Shape && oorx) || (!player1Shape && !oorx);
    }

    public int getGameType(){
        return gameType;
    }

    public void setPanel(Panel panel){
        this.panel = panel;
    }

    public boolean getoorx() {
        return oorx;
    }

    /**
     * Returns the live array, so a caller's writes change the board without updating pocetTahu,
     * oorx or the saved game.
     */
    public int[][] getHraciPole() {
        return hraciPole;
    }

    /**
     * Indexed [x][y], each from 0 to 14.
     */
    public int getHraciPoleXY(int x, int y) {
        return hraciPole[x][y];
    }

    /**
     * Writes the cell directly without turning the move, counting or saving; vratTah uses it to
     * clear a stone.
     */
    public void setHraciPoleXY(int x, int y, int value) {
        hraciPole[x][y] = value;
    }


    //ziskat X posledniho tahu
    public int getPosledniTahX() {
        return posledniTahX;
    }

    //ziskat Y posledniho tahu
    public int getPosledniTahY() {
        return posledniTahY;
    }

    //ziskat pocet tahu
    public int getPocetTahu() {
        return pocetTahu;
    }

    public boolean getByloHrano(){
        return byloHrano;
    }

    public int getVyhra(){
        return  vyhra;
    }

    /**
     * Marks the five cells of the run that kontrolaVyhry found; cleared by startGame and
     * resetBoard.
     */
    public boolean getVyherniKombinace(int x, int y){
        return vyherniKombinace[x][y];
    }

    /**
     * Reloads playerA so that isOnlineProfile reflects the stored profile. An online profile sends
     * the result to the queue; otherwise it is written directly. humanWon is null after a draw,
     * because onWin passes it unset. Exceptions are only logged.
     */
    private void insertMatchAI(Boolean humanWon){
        DB db = new DB(context);
        db.open();

        playerA = db.getHuman(playerA.getId());

        //online profile: match goes into the queue, otherwise the result is stored directly
        if(playerA.isOnlineProfile()){
            try {
                db.insertToQueue((PlayerAI) playerB, playerA, humanWon);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else{
            try {
                db.insertMatchAIResult((PlayerAI) playerB, playerA, humanWon, GAME_MODE_DEFAULT,  context);
            } catch (Exception e){
                // The failure path closes the DB and returns here; in the queue branch a failure
                // falls through to the shared close.
                db.close();
                e.printStackTrace();
                return;
            }
        }

        db.close();
    }

    /**
     * A single-player resign is recorded as a loss and a challenge resign finishes the challenge;
     * a two-player resign records nothing. Every type then deletes its saved game, so the next
     * startGame finds no stones.
     */
    public void resignGame(){
        //Notify about resign
        if(gameType == TYPE_SINGLE_PLAYER){
            insertMatchAI(false);
        }
        else if(gameType == TYPE_CHALLENGE){
            giveUpChallengeGame();
        }

        DataSave dataSave = new DataSave(context);
        dataSave.open();
        dataSave.deleteGame(gameType);
        dataSave.close();
    }

    private void giveUpChallengeGame(){
        // Finishes the challenge and saves it without changing its win or loss counts.
        challenge.state = Challenge.STATE_FINISHED;
        Log.e("resign challenge", challenge.toString());

        DB db = new DB(context);
        db.open();
        db.saveChallenge(challenge);
        db.close();


    }

    private void setPlayer1Shape() {
        // Clears any previous result before deciding shapes. player1Shape true gives playerA
        // POLE_KRIZEK, and since POLE_KRIZEK always moves first, false means the opponent opens.
        vyhra = VYHRA_NIKDO;
        player1Shape = true;

        DB db = new DB(context);
        db.open();

        switch (gameType) {
            case TYPE_SINGLE_PLAYER: {
                // When the DB reports that playerA's turn to start is next against this AI,
                // playerA gets POLE_KOLECKO; because this runs for every new game, the answer
                // decides who opens.
                if(!db.matchAiIsNext(playerA.getId(), playerB.getId())){
                    player1Shape = true;
                    Log.i("ids1", "hrac ma krizky");
                } else  {
                    player1Shape = false;
                    Log.i("ids1", "hrac ma kolecka");
                }
                break;
            }
            case TYPE_TWO_PLAYERS: {
                if(!db.playerAIsNext(playerA.getId(), playerB.getId())){
                    player1Shape = true;
                    Log.i("ids1", "hrac ma krizky");
                } else  {
                    player1Shape = false;
                    Log.i("ids1", "hrac ma kolecka");
                }
                break;
            }
            case TYPE_CHALLENGE: {
                // In a challenge playerA always plays POLE_KOLECKO, so the AI opens every
                // challenge game.
                player1Shape = false;
            }
        }

        db.close();
    }

    public void setOverlapWins(boolean overlap) {
        this.overlapWins = overlap;
    }

    //zacatek noveho kola hry
    public void startGame(){
        // Restores the saved game for this gameType: the board is cleared, then
        // loadHraciPoleFromDB sets shapes and replays the stored moves, which also restores oorx,
        // pocetTahu and the last move.
        timestampStartGame = Calendar.getInstance().getTimeInMillis();
        pocetTahu = 0; //reset pocitadla tahu
        oorx = OORX_KRIZEK; // krizek vzdy za zacina
        //vynulovani hraciho pole
        for(int i = 0; i < 15; i++)
            for(int j = 0; j < 15; j++) {
                // Clears the previous board and its winning marks before the replay writes into
                // it.
                hraciPole[i][j] = POLE_NIC;
                vyherniKombinace[i][j] = false;
            }
        //nacteni ulozene hry
        loadHraciPoleFromDB(context);

        // Shows whose turn it is using the oorx left by the replay.
        ControlPanel controlPanel = ControlPanel.getInstance();
        boolean hrajeHrace = oorx == player1Shape;

        controlPanel.renderWhoIsNext(hrajeHrace, oorx);

        //kontrola
        if (pocetTahu == 0){
            // No stones remain for this gameType, either because none were saved or because all
            // were undone; newGame clears, saves a new link and lets the AI open if it should.
            newGame();
        }
        else{
            // A restored board may already hold a result; this flag makes onWin stop after setting
            // endGameType, so the result isn't recorded twice.
            prvniKontrola = true;
            if(!kontrolaVyhry()){
                if(gameType == TYPE_SINGLE_PLAYER || gameType == TYPE_CHALLENGE) {
                    // After a replay that ends on the opponent's turn, the AI moves at once.
                    if (!player1OnMove()) {
                        Log.w("firstPlayerShape:", "player1Shape:" + (player1Shape) + " oorx:" + (oorx));
                        kreaturiaAI.zahrajTah();
                    }
                }
            }
        }

    }//konec nacteni posledni ulozene pozice

    //nacteni pole z databaze
    private void loadHraciPoleFromDB(Context context) {
        // Shapes are set first, since setPlayer1Shape also clears vyhra. Records are applied in
        // the order selectAll returns them, so that order must match insertion. Each row holds the
        // game type in [1], x in [2], y in [3] and a cell value in [4]; rows for other game types
        // are only logged.
        setPlayer1Shape();
        DataSave dataSave = new DataSave(context);
        dataSave.open();

        List<String[]> data = dataSave.selectAll();

        dataSave.close();

        String[] morska_panna = new String[data.size()];
        int i = 0;
        for (String[] pepa : data){
            String copycat = pepa[1]+" - "+pepa[2]+" - "+pepa[3]+" - "+pepa[4];

            // Example: POLE_KRIZEK at (7,7), POLE_KOLECKO at (7,8), then POLE_NIC at (7,8) gives
            // oorx false, true, false and pocetTahu 1, 2, 1. The last move stays (7,8), because
            // undo records don't move it.
            if(Integer.parseInt(pepa[1]) == gameType){
                hraciPole[Integer.parseInt(pepa[2])][Integer.parseInt(pepa[3])] = Integer.parseInt(pepa[4]);
                if (Integer.parseInt(pepa[4]) == POLE_NIC) {
                    //vraceny tah (vratTah)
                    oorx = !oorx;
                    pocetTahu--;
                } else {
                    //souradnice posledniho tahu
                    oorx = Integer.parseInt(pepa[4]) != POLE_KRIZEK;
                    posledniTahX = Integer.parseInt(pepa[2]);
                    posledniTahY = Integer.parseInt(pepa[3]);
                    pocetTahu++;
                }
                Log.i("prepis", "prepisuji souradice");
            }

            Log.i("ZAZNAM "+pepa[0]+": ", copycat);
            morska_panna[i] = copycat;
            i++;
        }
    }//konec uloz/nacti pole


    public void endGameTapAction(){
        // In a challenge, a lost level is replayed, a won level moves on, and any other state,
        // including a match that didn't end the level, starts the next game.
        switch (gameType) {
            case TYPE_SINGLE_PLAYER:
            case TYPE_TWO_PLAYERS: {
                newGame();
                break;
            }
            case TYPE_CHALLENGE: {
                if(endGameType == END_GAME_TYPE_CHALLENGE_LEVEL_LOOSE){
                    playChallengeAgain();
                } else if(endGameType == END_GAME_TYPE_CHALLENGE_LEVEL_WIN){
                    playNextLevel();
                }
                else {
                    newGame();
                }
                break;
            }
        }
    }

    public void playChallengeAgain(){
        //set params
        challenge.currentNumLooses = 0;
        challenge.currentNumWins = 0;
        challenge.state = Challenge.STATE_RUNNING;

        //reset scores on panel
        ControlPanel controlPanel = ControlPanel.getInstance();
        controlPanel.renderScore(playerA, playerB);

        //save challenge changes
        DB db = new DB(context);
        db.open();

        db.saveChallenge(challenge);

        db.close();

        newGame();
    }

    public void playNextLevel(){
        ControlPanel controlPanel = ControlPanel.getInstance();

        // When setNextChallengeParams reports no next level, the player goes back to the menu.
        if(challenge.setNextChallengeParams()){
            DB db = new DB(context);
            db.open();
            //reset challenge
            Challenge reloadedChallenge = db.getChallenge(challenge.aiId, challenge.humanId,
                    challenge.challengeType, challenge.neededNumWins);

            if(reloadedChallenge == null){
                challenge = new Challenge(challenge.aiName, challenge.aiId, challenge.humanId, challenge.challengeId);
                // -1 means no record yet: onWin replaces it with the loss count of the first
                // completion.
                challenge.recordNumLooses = -1;
            } else{
                //set params
                challenge = reloadedChallenge;
                challenge.currentNumLooses = 0;
                challenge.currentNumWins = 0;
            }

            challenge.state = Challenge.STATE_RUNNING;

            db.saveChallenge(challenge);

            db.close();

            // The panel gets the new challenge object before it renders scores and the start
            // dialog.
            controlPanel.setChallenge(challenge);
            //reset scores on panel
            controlPanel.renderScore(playerA, playerB);
            //show dialog
            controlPanel.showChallengeStartDialog();

            newGame();
        } else{
            controlPanel.toMenu(challenge.aiId);
        }
    }

    //nova hra
    public void newGame(){
        // Ends the current state and begins an empty game: timing and end state are reset, both
        // views are cleared, the board is reset, shapes are chosen again, a new link is saved, and
        // the AI opens when player1Shape is false.
        timestampStartGame = Calendar.getInstance().getTimeInMillis();
        endGameType = END_GAME_TYPE_NOT_END;

        //clear panel
        panel.onNewGame();
        ControlPanel controlPanel = ControlPanel.getInstance();
        controlPanel.onNewGame();

        //nastaveni hraciho pole
        resetBoard();


        // Called after resetBoard, so oorx is OORX_KRIZEK here and hrajeHrace is simply
        // player1Shape.
        setPlayer1Shape();

        boolean hrajeHrace = oorx == player1Shape;

        //nastavit panel who is next
        controlPanel.renderWhoIsNext(hrajeHrace, oorx);


        DataSave dataSave = new DataSave(context);
        dataSave.open();
        // Called once per new game, before any move is inserted for it.
        dataSave.insertLink(gameType, playerA, playerB);
        dataSave.close();

        if(gameType == TYPE_SINGLE_PLAYER || gameType == TYPE_CHALLENGE) {
            if (!player1OnMove()) {
                Log.w("firstPlayerShape:", "player1Shape:" + (player1Shape) + " oorx:" + (oorx));
                kreaturiaAI.zahrajTah();
            }
        }
    }//konec nova hra

    private void onWin() {
        // Called by kontrolaVyhry after vyhra is set. endGameType is set before the early return,
        // so a restored finished game still reacts correctly to a tap.
        timestampEndGame = Calendar.getInstance().getTimeInMillis();


        //akce po vyhre
        if(gameType == TYPE_CHALLENGE) {
            endGameType = END_GAME_TYPE_CHALLENGE_MATCH_WIN;
        } else{
            endGameType = END_GAME_TYPE_SINGLE_GAME;
        }

        // A result found on a restored board has already been handled, so sounds, records and the
        // saved-game deletion are skipped.
        if(prvniKontrola) {
            return;
        }

        if(!player1Shape){
            Log.i("ids1", "hrac ma kolecka");
        }

        // Example: player1Shape false and vyhra VYHRA_KOLECKA gives true. A draw always gives
        // false.
        boolean player1Win = (player1Shape && vyhra == VYHRA_KRIZKY) || (!player1Shape && vyhra == VYHRA_KOLECKA);

        PlayerHuman winPlayer = null;
        // Stays null on a draw and is passed that way to insertMatchAI.
        Boolean humanWon = null;
        if(gameType == TYPE_SINGLE_PLAYER){
            if(vyhra == VYHRA_REMIZA) {
                //set remis music
                SoundManager.getInstance(context).playSound("remise");

                //make Vibrate not needed

                //show dialog
                int eloDifference = Elo.calculateNewElo(playerA.getElo(), playerB.getElo(), 2.0) - playerA.getElo();
                int elo_total = playerA.getElo();
                int maxElo =  playerA.getMaxElo(context);
                ControlPanel controlPanel = ControlPanel.getInstance();
                controlPanel.showGameFinishedDialog( null, "", eloDifference, 0, elo_total, maxElo);
            } else if(player1Win){
                humanWon = true;

                //set WIN music
                SoundManager.getInstance(context).playSound("win");
                //calculate experience
                int experience = ExperienceCalculator.calculateSingleGameExperience(playerB.getName());
                ControlPanel.getInstance().renderExperience(experience);
                //vibration
                Vibrations.tryVibrate(Vibrations.WIN, context);
                //show rating dialog
                ControlPanel.getInstance().tryShowPlayerRatingDialog();
                //level experience
                tryShowExperienceLevelDialog(experience);

                //show dialog
                int eloDifference = Elo.calculateNewElo(playerA.getElo(), playerB.getElo(), 1.0) - playerA.getElo();
                int elo_total = playerA.getElo();
                int maxElo = playerA.getMaxElo(context);
                // Shows playerA's picture when the file can be read; on IOException the same
                // dialog opens without an image. PNG is lossless, so the quality value 50 has no
                // effect.
                try (FileInputStream stream = new FileInputStream(playerA.getPicturePath())) {
                    Bitmap bm = BitmapFactory.decodeStream(stream);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.PNG, 50, baos);
                    byte ph[] = baos.toByteArray();

                    ControlPanel.getInstance().showGameFinishedDialog( ph, playerA.getName(), eloDifference, experience, elo_total,
                            maxElo);
                } catch (IOException e) {
                    ControlPanel.getInstance().showGameFinishedDialog( null, playerA.getName(), eloDifference, experience, elo_total,
                            maxElo);
                }

            } else{
                humanWon = false;

                //set LOOSE music
                SoundManager.getInstance(context).playSound("loose");
                //make vibration
                Vibrations.tryVibrate(Vibrations.LOSS, context);
                // Milliseconds per stone. Example: 60000 ms over 80 stones gives 750, below 1000,
                // so hint 10001 is tried first and tryShowNextHint is the fallback when that
                // returns false.
                long averageTimeByMove = (timestampEndGame - timestampStartGame) / pocetTahu;
                if(averageTimeByMove < 1000){
                    if(!ControlPanel.getInstance().tryShowHint(10001)){
                        ControlPanel.getInstance().tryShowNextHint(playerA.getMaxElo(context), playerB.getElo());
                    }
                }
                else {
                   ControlPanel.getInstance().tryShowNextHint(playerA.getMaxElo(context), playerB.getElo());
                }
                //show dialog
                int eloDifference = Elo.calculateNewElo(playerA.getElo(), playerB.getElo(), 0.0) - playerA.getElo();
                int elo_total = playerA.getElo();
                // The loss dialog shows the AI's image, found as a drawable resource by the AI's
                // name.
                Drawable drawable = context.getResources().getDrawable(ChoseAiFragment.getResByName(playerB.getName()));
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
                byte ph[] = baos.toByteArray();

                ControlPanel.getInstance().showGameFinishedDialog( ph, playerB.getName(),
                        eloDifference, 0, elo_total, playerA.getMaxElo(context));
            }

            // Runs for a win, a loss and a draw alike.
            insertMatchAI(humanWon);

        }else if(gameType == TYPE_TWO_PLAYERS){
            //set remis music
            SoundManager.getInstance(context).playSound("remise");

            //make Vibrate not needed
            DB db = new DB(context);
            db.open();

            //set winner
            if(vyhra != VYHRA_REMIZA) {
                // winPlayer stays null on a draw.
                winPlayer = (player1Win)?playerA:(PlayerHuman) playerB;
            }

            try {
                db.insertMatchHumanResult(winPlayer, playerA, (PlayerHuman) playerB, GAME_MODE_DEFAULT, context);
                // playerB is reloaded so that renderScore below shows the values just stored.
                playerB = db.getHuman(playerB.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            db.close();
        } else if(gameType == TYPE_CHALLENGE){
            // A draw changes neither counter, but the challenge is still saved below.
            challenge.state = Challenge.STATE_RUNNING;

            //increse winer parameters
            if(vyhra == VYHRA_REMIZA){
                //set remis music
                SoundManager.getInstance(context).playSound("remise");

                //make Vibrate not needed
            } else{
                //change score in play panel
                if(player1Win){
                    challenge.currentNumWins++;

                    //set WIN music
                    SoundManager.getInstance(context).playSound("win");
                    //vibration
                    Vibrations.tryVibrate(Vibrations.WIN, context);
                } else {
                    challenge.currentNumLooses++;

                    //set LOOSE music
                    SoundManager.getInstance(context).playSound("loose");
                    //make vibration
                    Vibrations.tryVibrate(Vibrations.LOSS, context);
                }
            }

            //update challenge results
            if(challenge.challengeType == Challenge.TYPE_NUM_WINS) {
                //show dialog
                if(challenge.currentNumWins >= challenge.neededNumWins) {
                    endGameType = END_GAME_TYPE_CHALLENGE_LEVEL_WIN;
                    ControlPanel.getInstance().showChallengeCompleteDialog(challenge);
                    SoundManager.getInstance(context).playSoundAfterDelay("win_challenge", 500);

                    // The record keeps the fewest losses of any completion; -1 is always replaced.
                    if(challenge.recordNumLooses > challenge.currentNumLooses
                            || challenge.recordNumLooses == -1) {
                        challenge.recordNumLooses = challenge.currentNumLooses;
                    }
                    challenge.state = Challenge.STATE_FINISHED;
                }
            } else if(challenge.challengeType == Challenge.TYPE_BE_BETTER) {
                //show dialog
                if(challenge.currentNumWins >= challenge.neededNumWins) {
                    ControlPanel.getInstance().showChallengeCompleteDialog(challenge);
                    SoundManager.getInstance(context).playSoundAfterDelay("win_challenge", 500);
                    endGameType = END_GAME_TYPE_CHALLENGE_LEVEL_WIN;

                    if(challenge.recordNumLooses > challenge.currentNumLooses
                            || challenge.recordNumLooses == -1) {
                        challenge.recordNumLooses = challenge.currentNumLooses;
                    }
                    challenge.state = Challenge.STATE_FINISHED;
                } else if(challenge.currentNumLooses >= challenge.neededNumWins) {
                    endGameType = END_GAME_TYPE_CHALLENGE_LEVEL_LOOSE;
                    //set looses to complete
                    challenge.state = Challenge.STATE_FINISHED;
                    ControlPanel.getInstance().showChallengeFailedDialog();
                    SoundManager.getInstance(context).playSoundAfterDelay("loose_challenge", 500);
                }
            }

            DB db = new DB(context);
            db.open();
            // Stars are counted before and after the save, and only a rise opens the unlock
            // dialog, when unlockeNextChallengeAiName returns a name.
            int oldNumberOfStars = ChoseChallengeGroupFragment.calculateNumberOfStars(db);
            db.saveChallenge(challenge);
            int newNumberOfStars = ChoseChallengeGroupFragment.calculateNumberOfStars(db);
            db.close();

            if(oldNumberOfStars < newNumberOfStars){
                String newOpponentName = Challenge.unlockeNextChallengeAiName(oldNumberOfStars, newNumberOfStars);
                if(newOpponentName != null) {
                    ControlPanel.getInstance().showChallengeUnlockDialog(newOpponentName);
                }
            }
        }

        //smazani ulozene hry
        DataSave dataSave = new DataSave(context);
        // The saved game is deleted so the next startGame finds no stones for this gameType.
        dataSave.open();
        dataSave.deleteGame(gameType);
        dataSave.close();

        // refresh playerA
        DB db = new DB(context);
        db.open();
        // Reloaded so the score shows values written by the inserts above.
        playerA = db.getHuman(playerA.getId());
        db.close();

        ControlPanel controlPanel = ControlPanel.getInstance();
        controlPanel.renderScore(playerA, playerB);
        controlPanel.onWin(player1Win, vyhra, endGameType);

        if(gameType == TYPE_CHALLENGE ) {
            controlPanel.showAdds();
        }

        // Saved together with whether POLE_KRIZEK won and the final move count; on a draw the flag
        // is false.
        if(positionsToHash.size() != 0) {
            positionsHashing.savePositions(positionsToHash, (vyhra == VYHRA_KRIZKY), pocetTahu);
        }
        positionsToHash.clear();
    }
    //end onWin

    private void tryShowExperienceLevelDialog(int currentExperience){
        // Uses the active profile's total experience. If this game's experience reaches
        // expToNextLevel, the level is recomputed at the new total and shown. Example: total 900
        // with 100 needed and 120 earned gives a new total of 1020, and the dialog's third value
        // is 1020 plus the new level's expToNextLevel.
        DB db = new DB(context);
        db.open();
        PlayerHuman player = db.getActiveHumanProfile();
        int playerId = player.getId();
        db.close();

        int totalExperience = ExperienceCalculator.calculateTotalExperience(playerId);
        ExperienceCalculator.LevelInfo levelInfo = ExperienceCalculator.getLevelInfo(totalExperience);
        if(levelInfo.expToNextLevel <= currentExperience) {
            int newTotalExperience = totalExperience + currentExperience;
            levelInfo = ExperienceCalculator.getLevelInfo(newTotalExperience);

            ControlPanel.getInstance().showExperienceLevelDialog(
                    levelInfo.level, newTotalExperience,
                    newTotalExperience + levelInfo.expToNextLevel,
                    levelInfo.expToNextLevel, playerB.getName());
        }
    }

    //resetovani pole
    public void resetBoard(){
        // Clears the board and the winning marks, zeroes the move count and gives the move to
        // OORX_KRIZEK. It doesn't read DataSave, and it leaves posledniTah, lastLast and
        // positionsToHash untouched; vyhra is reset separately by setPlayer1Shape.
        pocetTahu = 0;
        oorx = OORX_KRIZEK;
        for(int a = 0; a < 15; a++)
            for(int b = 0; b < 15; b++) {
                hraciPole[a][b] = POLE_NIC;
                vyherniKombinace[a][b] = false;
            }

    }

    public void tahHrace(int x, int y, boolean withAnimation) {
        // On an occupied cell only byloHrano changes. Otherwise the steps run in order: count, set
        // the stone, turn the move, hash, keep the undo coordinates, save, render, check for a
        // result, and let the AI answer.
        Log.i("controller", "tahHrace x:" + x + " y:" + y);
        //kontrola druhu pole
        if (hraciPole[x][y] == POLE_NIC){
            //zvyseni poctu tahu
            pocetTahu++;
            //zmena prvku pole

            //animation prepare outside frames
            panel.resetujFramy(oorx);

            hraciPole[x][y] = oorx ?POLE_KRIZEK :POLE_KOLECKO;
            //zmena hrace na tahu
            oorx = !oorx;

            // Only boards from the first 15 stones are hashed.
            if (pocetTahu <= 15) {
                positionsToHash.add(PositionExactHashing.getHash(hraciPole));
            }

            Log.i("controller", "tahHrace was played x:" + x + " y:" + y);
            // nastaveni souradnic posledniho tahu pro vypocty
            lastLastX = posledniTahX;
            lastLastY = posledniTahY;
            wasReturned = false;
            posledniTahX = x;
            posledniTahY = y;
            byloHrano = true;

            Log.i("souradnice", x+" "+y);
            DataSave dataSave = new DataSave(context);
            dataSave.open();
            // Saved as strings; loadHraciPoleFromDB parses them back in the same order.
            dataSave.insert(""+gameType,""+x,""+y,""+hraciPole[x][y]);
            dataSave.close();

            ControlPanel controlPanel = ControlPanel.getInstance();
            // who is on move
            boolean hrajeHrace = oorx == player1Shape;
            controlPanel.renderWhoIsNext(hrajeHrace, oorx);

            panel.onMove(withAnimation);
            if(withAnimation) {
                Vibrations.tryVibrate(Vibrations.MOVE, context);
            }
            SoundManager.getInstance(context).playSound("put_stone");
            //kontrola vyhernich kombinaci
            kontrolaVyhry();

            if(gameType == TYPE_SINGLE_PLAYER || gameType == TYPE_CHALLENGE) {
                // The getVyhra check stops the AI from moving after kontrolaVyhry has ended the
                // game.
                if (!player1OnMove() && getVyhra() == VYHRA_NIKDO) {

                    Log.w("player1Shape:", "player1Shape:" + (player1Shape) + " oorx:" + (oorx) +
                            " player1OnMove:"+player1OnMove());

                    kreaturiaAI.zahrajTah();
                }
            }
        }
        else
            byloHrano = false;
    }


    /**
     * kontrola jednoho policka
     */
    private boolean kontrolaVyhryPolicko(int x, int y) {
        // Counters carry over between calls along one line; kontrolaVyhry zeroes them at the start
        // of each line. Example: POLE_KRIZEK at y=3..7 in a column makes pocetx reach 5 at y=7,
        // which sets vyhra and returns true. A sixth stone at y=8 gives 6, which never matches.
        if(hraciPole[x][y] == POLE_KRIZEK)
            pocetx++;
        else
            pocetx = 0;
        if(hraciPole[x][y] == POLE_KOLECKO)
            poceto++;
        else
            poceto = 0;
        if(pocetx == 5 || poceto == 5) {
            if(pocetx == 5)
                vyhra = VYHRA_KRIZKY;
            else
                vyhra = VYHRA_KOLECKA;
            return true;
        }

        return false;

    }

    /**
     * kontrola presahu
     */
    private boolean neniPresah(int x, int y) {
        // Looks at the cell just past the end of a five. If it holds the same stone, the run is
        // too long: vyhra goes back to VYHRA_NIKDO and false keeps the scan going. A neighbour
        // beyond the board edge counts as no overlap, so a five ending at the edge wins.
        if(x <= 14 && x >= 0 && y <= 14 && x >= 0) {
            if (vyhra == VYHRA_KRIZKY) {
                if (hraciPole[x][y] == POLE_KRIZEK) {
                    vyhra = VYHRA_NIKDO;
                    return false;
                }
            } else if (vyhra == VYHRA_KOLECKA) {
                if (hraciPole[x][y] == POLE_KOLECKO) {
                    vyhra = VYHRA_NIKDO;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * kontrola remizy pro jedno policko
     */
    private void kontrolaRemizyPolicko(int x, int y) {
        // Counts cells in a row that are either empty or held by one side. Once either count
        // reaches 5, that side can still make five on this line, so the board isn't a draw.
        // Example: POLE_KRIZEK, POLE_KRIZEK, POLE_NIC, POLE_KOLECKO, POLE_NIC gives moznyPocetX 1,
        // 2, 3, 0, 1.
        if(hraciPole[x][y] == POLE_KRIZEK || hraciPole[x][y] == POLE_NIC)
            moznyPocetX++;
        else
            moznyPocetX = 0;
        if(hraciPole[x][y] == POLE_KOLECKO || hraciPole[x][y] == POLE_NIC)
            moznyPocetO++;
        else
            moznyPocetO = 0;
        if(moznyPocetX == 5 || moznyPocetO == 5)
            remiza = false;

    }

    private boolean isFullField(){
        // Counts empty cells; true only when there are none.
        int no = 0;
        for(int a = 0; a < 15; a++)
            for(int b = 0; b < 15; b++)
                if(hraciPole[a][b] == POLE_NIC)
                    no++;
        return no == 0;
    }

    /**
     * kontrola vyhry
     */
    public boolean kontrolaVyhry(){

        //zjisteni vyherni kombinace
        remiza = true;
        //kontrola vsech sloupcu
        for(int x = 0; x < 15; x++) {
            // Scans columns, rows and both diagonal directions, each line from one end with fresh
            // counters. The first five that passes the overlap test has its cells marked back
            // along the line, calls onWin and returns true. After the scans, a board where no line
            // still has room for five, or a full board, is a draw.
            pocetx = 0;
            poceto = 0;
            moznyPocetX = 0;
            moznyPocetO = 0;
            //kontrola konkretniho sloupce
            for (int y = 0; y < 15; y++) {
                // When the overlap test rejects a five, scanning continues and the draw test below
                // still runs for this cell.
                if (kontrolaVyhryPolicko(x, y))
                    if(overlapWins || neniPresah(x, y + 1)){
                        vyherniKombinace[x][y] = true;
                        vyherniKombinace[x][y - 1] = true;
                        vyherniKombinace[x][y - 2] = true;
                        vyherniKombinace[x][y - 3] = true;
                        vyherniKombinace[x][y - 4] = true;
                        onWin();
                        return true;
                    }
                // Once any line has room for five, the draw test is skipped for the rest of the
                // scan.
                if(remiza)
                    kontrolaRemizyPolicko(x, y);
            }
        }
        //kontrola vsech radku
        for(int y = 0; y < 15; y++) {
            pocetx = 0;
            poceto = 0;
            moznyPocetX = 0;
            moznyPocetO = 0;
            for (int x = 0; x < 15; x++) {
                if (kontrolaVyhryPolicko(x, y))
                    if(overlapWins || neniPresah(x + 1, y)){
                        vyherniKombinace[x][y] = true;
                        vyherniKombinace[x - 1][y] = true;
                        vyherniKombinace[x - 2][y] = true;
                        vyherniKombinace[x - 3][y] = true;
                        vyherniKombinace[x - 4][y] = true;
                        onWin();
                        return true;
                    }
                if(remiza)
                    kontrolaRemizyPolicko(x, y);
            }
        }
        //kontrola vsech uhlopricek zleva nahoru
        //hlavni uhlopricky zleva nahoru
        for(int a = 4; a < 15; a++) {
            pocetx = 0;
            poceto = 0;
            moznyPocetX = 0;
            moznyPocetO = 0;
            for (int b = 0; b <= a; b++) {
                int x = a - b;
                int y = b;
                if (kontrolaVyhryPolicko(x, y))
                    if(overlapWins || neniPresah(x - 1, y + 1)){
                        vyherniKombinace[x][y] = true;
                        vyherniKombinace[x + 1][y - 1] = true;
                        vyherniKombinace[x + 2][y - 2] = true;
                        vyherniKombinace[x + 3][y - 3] = true;
                        vyherniKombinace[x + 4][y - 4] = true;
                        onWin();
                        return true;
                    }
                if(remiza)
                    kontrolaRemizyPolicko(x, y);
            }
        }
        //vedlejsi uhloprecky zleva nahoru
        for(int a = 10; a >= 0; a--) {
            pocetx = 0;
            poceto = 0;
            moznyPocetX = 0;
            moznyPocetO = 0;
            for (int b = 0; b < 15 - a; b++) {
                int x = a + b;
                int y = 14 - b;
                if (kontrolaVyhryPolicko(x, y))
                    if(overlapWins || neniPresah(x + 1, y - 1)){
                        vyherniKombinace[x][y] = true;
                        vyherniKombinace[x - 1][y + 1] = true;
                        vyherniKombinace[x - 2][y + 2] = true;
                        vyherniKombinace[x - 3][y + 3] = true;
                        vyherniKombinace[x - 4][y + 4] = true;
                        onWin();
                        return true;
                    }
                if(remiza)
                    kontrolaRemizyPolicko(x, y);
            }
        }
        //kontrola vsech uhlopricek zprava nahoru
        //hlavni uhlopricky zprava nahoru
        for(int a = 4; a < 15; a++) {
            pocetx = 0;
            poceto = 0;
            moznyPocetX = 0;
            moznyPocetO = 0;
            for (int b = 0; b <= a; b++) {
                int x = (14 - a) + b;
                int y = b;
                if (kontrolaVyhryPolicko(y, x))
                    if(overlapWins || neniPresah(y + 1, x + 1)){
                        vyherniKombinace[y][x] = true;
                        vyherniKombinace[y - 1][x - 1] = true;
                        vyherniKombinace[y - 2][x - 2] = true;
                        vyherniKombinace[y - 3][x - 3] = true;
                        vyherniKombinace[y - 4][x - 4] = true;
                        onWin();
                        return true;
                    }
                if(remiza)
                    kontrolaRemizyPolicko(y, x);
            }
        }
        //vedlejsi uhloprecky zprava nahoru
        for(int a = 1; a < 15; a++) {
            pocetx = 0;
            poceto = 0;
            moznyPocetX = 0;
            moznyPocetO = 0;
            for (int b = 0; b < 15 - a; b++) {
                int x = a + b;
                int y = b;
                if (kontrolaVyhryPolicko(x, y))
                    if(overlapWins || neniPresah(x + 1, y + 1)){
                        vyherniKombinace[x][y] = true;
                        vyherniKombinace[x - 1][y - 1] = true;
                        vyherniKombinace[x - 2][y - 2] = true;
                        vyherniKombinace[x - 3][y - 3] = true;
                        vyherniKombinace[x - 4][y - 4] = true;
                        onWin();
                        return true;
                    }
                if(remiza)
                    kontrolaRemizyPolicko(x, y);
            }
        }

        // Reached only when no five was found.
        prvniKontrola = false;
        // remiza still true means no line has five cells in a row that either side could fill.
        if(remiza || isFullField()){
            vyhra = VYHRA_REMIZA;
            onWin();
            return true;
        }
        return false;
    }

    /**
     * Takes back the last stone: clears the cell, gives the move back, lowers the count, saves a
     * POLE_NIC record so a replay undoes it too, and makes the move before it the last move. A
     * second call before the next stone does nothing. positionsToHash and vyherniKombinace are
     * left as they are.
     */
    public void vratTah() {
        if(!wasReturned) {
            setHraciPoleXY(posledniTahX, posledniTahY, POLE_NIC);
            oorx = !oorx;
            pocetTahu--;

            DataSave dataSave = new DataSave(context);
            dataSave.open();
            // The cell now holds POLE_NIC, and loadHraciPoleFromDB reads that value as an undo.
            dataSave.insert(""+gameType,""+posledniTahX,""+posledniTahY,""+hraciPole[posledniTahX][posledniTahY]);
            dataSave.close();

            //move point back to previous last one
            posledniTahX = lastLastX;
            posledniTahY = lastLastY;
            wasReturned = true;
        }
    }
}
