/*
 * Stores and reads the game's players, challenge progress and match history in SQLite through a
 * single writable handle obtained from SqliteHelper. open() must run before any other method,
 * because every query dereferences the handle it sets. Recording a match first computes new
 * ratings with Elo.calculateNewElo, then inserts the match row, then writes the new rating into
 * the player's row. Read methods turn cursor rows into PlayerHuman, PlayerAI, Challenge, MatchAI
 * and MatchHuman objects by column position. The win, draw and parity counters add rows from the
 * matches_ai_online_queue table when the human is an online profile.
 */
package com.selrefen.gomoku.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selrefen.gomoku.Elo;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DB {
    /**
     * Null until open() assigns it, so calling any query method first throws NullPointerException;
     * close() closes it but does not reset it, so open() is needed again after close().
     */
    private SQLiteDatabase database;
    private final SqliteHelper dbHelper;
    /**
     * Readers use fixed cursor positions that follow this order (0 id, 1 name, 2 elo), so
     * reordering the array breaks createAi, getAi and getAllAIs.
     */
    private static final String[] players_ai_columns = { "player_ai_id", "player_ai_name", "player_ai_elo" };
    /**
     * Positions 0 to 6 are read by index in createHuman, getHumans, getHuman and
     * getActiveHumanProfile, so this order must stay in step with those getInt/getString calls.
     */
    private static final String[] players_human_columns = { "player_human_id", "player_human_name", "player_human_elo", "player_human_note", "player_human_path", "player_human_validity", "player_human_active_profile" };
    public DB(Context context){
        dbHelper = new SqliteHelper(context);
    }

    /**
     * getWritableDatabase opens the file and lets the helper create or upgrade the schema first;
     * it throws SQLException if the database cannot be opened for writing.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the helper and then the handle; only this method is synchronized, so it does not stop
     * other threads that are inside a query at the same time.
     */
    public  synchronized void close(){
        if(dbHelper!= null)dbHelper.close();
        if(database!= null)database.close();

    }

    /**
     * Inserts a new profile and returns the same object with its generated id, or null when the
     * insert hits a constraint violation.
     */
    public PlayerHuman createHuman(PlayerHuman humanPlayer){
        ContentValues values = new ContentValues();
        values.put("player_human_name",humanPlayer.getName() );
        values.put("player_human_elo",humanPlayer.getElo() );
        // A null note or picture path is stored as an empty string, so rows created here never
        // hold NULL in these two columns.
        if (humanPlayer.getNote() != null) {
            values.put("player_human_note", humanPlayer.getNote());
        }else{
            values.put("player_human_note", "");
        }
        if (humanPlayer.getPicturePath() != null) {
            values.put("player_human_path", humanPlayer.getPicturePath());
        }else{
            values.put("player_human_path", "");
        }
        // A new profile always starts valid and inactive; activation is a separate step done by
        // activateHuman.
        values.put("player_human_validity",1 );
        values.put("player_human_active_profile",0 );
        long humanId;
        try {
            // Unlike insert(), insertWithOnConflict with CONFLICT_NONE throws on a constraint
            // violation instead of returning -1, which is what lets the catch below turn it into a
            // null result.
            humanId = database.insertWithOnConflict("players_human", null, values, SQLiteDatabase.CONFLICT_NONE);
        }catch(SQLiteConstraintException e){
            Log.i("Duplikatni primarni kli", "Error Constraint");
            return null;
        }

        // The row id returned by the insert is matched against player_human_id, so this lookup
        // depends on that column holding the row id; column 0 of the result is that id.
        Cursor cursor = database.query("players_human", players_human_columns, "player_human_id = " + humanId, null, null, null, null);

        cursor.moveToFirst();
        humanPlayer.setId(cursor.getInt(0));
        humanPlayer.setValidity(true);
        // The profile that receives id 1 is made the active one as soon as it is created; later
        // profiles stay inactive until activateHuman is called for them.
        if(humanPlayer.getId() == 1){
            activateHuman(humanPlayer);
        }

        cursor.close();
        return humanPlayer;
    }

    /**
     * Makes the given profile the only active one by clearing the flag on every row and then
     * setting it on one row.
     */
    public void activateHuman(PlayerHuman humanPlayer){
        ContentValues values;
        // deactivate all
        values = new ContentValues();
        values.put("player_human_active_profile",0 );
        // Clearing must come before setting; in the reverse order the second update would reset
        // the profile just activated and leave no active profile.
        database.update("players_human", values, null, null);
        // activate

        values = new ContentValues();
        values.put("player_human_active_profile",1 );
        // If no row has this id, nothing is set and every profile is left inactive.
        database.update("players_human", values, "player_human_id = "+humanPlayer.getId(), null);
    }

    /**
     * Inserts an AI player and returns the same object with its generated id, or null on a
     * constraint violation; the id is read back from column 0 as in createHuman.
     */
    public PlayerAI createAi(PlayerAI aiPlayer){
        ContentValues values = new ContentValues();
        values.put("player_ai_name",aiPlayer.getName() );
        values.put("player_ai_elo",aiPlayer.getElo() );

        long aiId;
        try {
            aiId = database.insertWithOnConflict("players_ai", null, values, SQLiteDatabase.CONFLICT_NONE);
        }catch(SQLiteConstraintException e){
            Log.i("Duplikatni primarni kl", "Error Constraint");
            return null;
        }

        Cursor cursor = database.query("players_ai",players_ai_columns, "player_ai_id = " + aiId, null, null, null, null);

        cursor.moveToFirst();
        aiPlayer.setId(cursor.getInt(0));
        cursor.close();
        return aiPlayer;
    }
    /**
     * Writes every field of the challenge as one row and returns the same object, or null if a
     * constraint exception escapes.
     */
    public Challenge saveChallenge(Challenge challenge){
        ContentValues values;
        values = new ContentValues();
        values.put("challenge_type",challenge.challengeType);
        values.put("challenge_needed_num_wins" ,challenge.neededNumWins);
        values.put("challenge_num_loses", challenge.currentNumLooses);
        values.put("challenge_num_wins", challenge.currentNumWins);
        values.put("player_ai_id",challenge.aiId );
        values.put("player_human_id",challenge.humanId );
        values.put("challenge_record_loses",challenge.recordNumLooses);
        values.put("challenge_state", challenge.state);
        try {
            // CONFLICT_REPLACE deletes any existing row that collides on a unique or primary key
            // before inserting, so this call both creates and overwrites challenge rows; which
            // columns collide is decided by the table's schema.
            database.insertWithOnConflict("challenges", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }catch(SQLiteConstraintException e){
            Log.i("Nasrat","...");
            return null;
        }
        return challenge;
    }

    /**
     * Returns the challenges that one human has with one AI, limited to state 2 and to rows whose
     * record_loses is not -1; an empty list when none match.
     */
    public List<Challenge> getChallengeByAi(int aiId, int humanId){
        List<Challenge> challenges = new ArrayList<Challenge>();
        String query = "SELECT ";
        query += "challenge_needed_num_wins, ";
        query += "challenge_type, ";
        query += "challenge_num_loses, ";
        query += "challenge_num_wins, ";
        query += "challenge_record_loses, ";
        query += "challenge_state, ";
        query += "player_human_id, ";
        query += "challenges.player_ai_id, ";
        query += "player_ai_name ";
        query += "FROM challenges ";
        // LEFT JOIN keeps a challenge even when its AI row is missing; player_ai_name is then NULL
        // and getString(8) yields null.
        query += "LEFT JOIN players_ai ON challenges.player_ai_id=players_ai.player_ai_id ";
        query += "WHERE challenges.player_ai_id = " + aiId + " AND challenge_state = 2 AND challenge_record_loses != -1 AND player_human_id = "+humanId+" ";

        // Sorted by challenge_type first and, inside one type, by challenge_needed_num_wins
        // ascending.
        query += " ORDER BY challenge_type ASC, challenge_needed_num_wins";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            // Positions follow the SELECT list: 0 needed wins, 1 type, 2 losses, 3 wins, 4 record
            // losses, 5 state, 6 human id, 7 AI id, 8 AI name; the constructor takes name, AI id,
            // human id, type and needed wins in that order.
            Challenge challenge = new Challenge(cursor.getString(8), cursor.getInt(7), cursor.getInt(6), cursor.getInt(1), cursor.getInt(0));
            challenge.state = cursor.getInt(5);
            challenge.currentNumLooses = cursor.getInt(2);
            challenge.currentNumWins = cursor.getInt(3);
            challenge.recordNumLooses = cursor.getInt(4);

            challenges.add(challenge);
            cursor.moveToNext();
        }
        cursor.close();
        return challenges;
    }

    /**
     * Same row mapping and ordering as getChallengeByAi, but across all AIs and every state, still
     * skipping rows whose record_loses is -1.
     */
    public List<Challenge> getAllChallenges(int humanId){
        List<Challenge> challenges = new ArrayList<Challenge>();
        String query = "SELECT ";
        query += "challenge_needed_num_wins, ";
        query += "challenge_type, ";
        query += "challenge_num_loses, ";
        query += "challenge_num_wins, ";
        query += "challenge_record_loses, ";
        query += "challenge_state, ";
        query += "player_human_id, ";
        query += "challenges.player_ai_id, ";
        query += "player_ai_name ";
        query += "FROM challenges ";
        query += "LEFT JOIN players_ai ON challenges.player_ai_id=players_ai.player_ai_id ";
        query += "WHERE challenge_record_loses != -1 AND player_human_id = "+humanId+" ";

        query += " ORDER BY challenge_type ASC, challenge_needed_num_wins";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            Challenge challenge = new Challenge(cursor.getString(8), cursor.getInt(7), cursor.getInt(6), cursor.getInt(1), cursor.getInt(0));
            challenge.state = cursor.getInt(5);
            challenge.currentNumLooses = cursor.getInt(2);
            challenge.currentNumWins = cursor.getInt(3);
            challenge.recordNumLooses = cursor.getInt(4);
            challenges.add(challenge);
            cursor.moveToNext();
        }
        cursor.close();
        return challenges;
    }
    /**
     * Looks up one challenge by AI, human, type and needed-win count; returns null if there is
     * none, and if several rows match the loop keeps the last one read.
     */
    public Challenge getChallenge(int aiId, int humanId, int challengeType, int neededNumWins){
        Challenge challenge = null;
        String query = "SELECT ";
        query += "challenge_needed_num_wins, ";
        query += "challenge_type, ";
        query += "challenge_num_loses, ";
        query += "challenge_num_wins, ";
        query += "challenge_record_loses, ";
        query += "challenge_state, ";
        query += "player_human_id, ";
        query += "challenges.player_ai_id, ";
        query += "player_ai_name ";
        query += "FROM challenges ";
        query += "LEFT JOIN players_ai ON challenges.player_ai_id=players_ai.player_ai_id ";
        query += "WHERE challenges.player_ai_id = " + aiId + " AND player_human_id = "+humanId+" AND challenge_type = "+challengeType+" AND challenge_needed_num_wins = "+neededNumWins+" ";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            challenge = new Challenge(cursor.getString(8), cursor.getInt(7), cursor.getInt(6), cursor.getInt(1), cursor.getInt(0));
            challenge.state = cursor.getInt(5);
            challenge.currentNumLooses = cursor.getInt(2);
            challenge.currentNumWins = cursor.getInt(3);
            challenge.recordNumLooses = cursor.getInt(4);

            cursor.moveToNext();

        }
        cursor.close();
        return challenge;
    }

    /**
     * Returns the human's challenge in state 1, or null if none; when more than one row has state
     * 1, only the last row read is returned.
     */
    public Challenge getActiveChallenge(int humanId){
        Challenge challenge = null;
        String query = "SELECT ";
        query += "challenge_needed_num_wins, ";
        query += "challenge_type, ";
        query += "challenge_num_loses, ";
        query += "challenge_num_wins, ";
        query += "challenge_record_loses, ";
        query += "challenge_state, ";
        query += "player_human_id, ";
        query += "challenges.player_ai_id, ";
        query += "player_ai_name ";
        query += "FROM challenges ";
        query += "LEFT JOIN players_ai ON challenges.player_ai_id=players_ai.player_ai_id ";
        query += "WHERE challenge_state = 1 AND player_human_id = " + humanId + " ";
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            challenge = new Challenge(cursor.getString(8), cursor.getInt(7), cursor.getInt(6), cursor.getInt(1), cursor.getInt(0));
            challenge.state = cursor.getInt(5);
            challenge.currentNumLooses = cursor.getInt(2);
            challenge.currentNumWins = cursor.getInt(3);
            challenge.recordNumLooses = cursor.getInt(4);

            cursor.moveToNext();
        }
        cursor.close();
        return challenge;
    }

    /**
     * Records a finished game against an AI, updates the human's stored Elo and returns the built
     * MatchAI.
     */
    public MatchAI insertMatchAIResult(PlayerAI playerAI, PlayerHuman playerHuman, Boolean humanWon, int playmode, Context context) throws Exception {
        Date date = new Date();
        Timestamp timestamp = new Timestamp(date.getTime());
        int result;
        // humanWon is three-valued: null means a draw, TRUE a human win and FALSE an AI win,
        // mapped to the MatchAI result constants.
        if(humanWon == null){
            result = MatchAI.RESULT_DRAW;
        }else if(humanWon){
            result = MatchAI.RESULT_HUMAN_WON;
        }else{
            result = MatchAI.RESULT_AI_WON;
        }
        // The new rating is computed from both players' ratings before the game and is stored with
        // the match as the human's Elo after it.
        int newElo = Elo.calculateNewElo(playerHuman.getElo(), playerAI.getElo(), result);
        MatchAI matchAI = new MatchAI(timestamp, result, playmode, playerAI, playerHuman, newElo );
        // The preference update runs before any database write, so it happens even if the inserts
        // below do not store anything.
        playerHuman.updateMaxEloInPreferences(context, newElo);
        ContentValues values = new ContentValues();

        values.put("matches_ai_id", matchAI.getPlayerAI().getId());
        values.put("matches_ai_winner", matchAI.getWinnerId());
        values.put("matches_ai_winner_human", matchAI.getWinnerHuman());
        values.put("matches_human_id", matchAI.getPlayerHuman().getId());
        values.put("matches_ai_mode", matchAI.getMode());
        values.put("matches_human_elo", matchAI.getPlayerElo());
        // Stored as Timestamp.toString() text; formatTimestamp parses it back, and the "until"
        // filters in the counters compare against this text form.
        values.put("matches_ai_timestamp", matchAI.getTimestamp().toString());

        // The second argument is SQLiteDatabase's nullColumnHack, consulted only when values is
        // empty; values always holds seven entries here. insert() reports failure by returning -1
        // rather than throwing, and that return value is not checked.
        database.insert("matches_ai",
                "matches_ai_id,matches_ai_winner,matches_ai_winner_human,matches_human_id,matches_ai_mode,matches_human_elo,matches_ai_timestamp", values);

        ContentValues valuesHuman = new ContentValues();
        valuesHuman.put("player_human_elo", newElo);
        // Writes only the Elo column of this human's row; this method makes no setter call on
        // playerHuman itself.
        updateHuman(playerHuman, valuesHuman);

        return matchAI;
    }

    /**
     * Queues a game result for an online profile without touching Elo; the returned MatchAI
     * carries mode 0 and Elo 0.
     */
    public  MatchAI insertToQueue(PlayerAI playerAI, PlayerHuman playerHuman, Boolean humanWon) throws Exception {

        int result;
        if(humanWon == null){
            result = MatchAI.RESULT_DRAW;
        }else if(humanWon){
            result = MatchAI.RESULT_HUMAN_WON;
        }else{
            result = MatchAI.RESULT_AI_WON;
        }
        Date date = new Date();
        Timestamp timestamp = new Timestamp(date.getTime());
        MatchAI matchAI = new MatchAI(timestamp, result, 0, playerAI, playerHuman, 0);
        ContentValues values = new ContentValues();

        values.put("matches_ai_online_queue_ai_id", playerAI.getId());
        values.put("matches_ai_online_queue_human_id", playerHuman.getId());
        values.put("matches_ai_online_queue_result", result);
        // This timestamp text is the only value deleteFromQueue matches on, so it acts as the key
        // of the queued row.
        values.put("matches_ai_online_queue_timestamp", timestamp.toString());

        database.insert("matches_ai_online_queue",
                "matches_ai_online_queue_ai_id,"+
                        "matches_ai_online_queue_human_id,"+
                        "matches_ai_online_queue_result,"+
                        "matches_ai_online_queue_timestamp", values);

        return matchAI;
    }

    public void deleteFromQueue(String timestamp){
         // Removes every queued row whose timestamp text equals the argument exactly, so the
         // string must be in the same Timestamp.toString() form that insertToQueue stored; two
         // rows saved in the same millisecond are removed together.
         database.delete("matches_ai_online_queue", "matches_ai_online_queue_timestamp = ?", new String[]{String.valueOf(timestamp)});
    }

    /**
     * Reads the whole queue, oldest first by timestamp text, as MatchAI objects with mode 2 and
     * Elo 0.
     */
    public List<MatchAI> getAllQueueMatchesAI(){
        List<MatchAI> matches = new ArrayList<MatchAI>();
        String query = "SELECT ";
        query += "matches_ai_online_queue_timestamp, ";
        query += "matches_ai_online_queue_ai_id, ";
        query += "matches_ai_online_queue_human_id, ";
        query += "matches_ai_online_queue_result, ";
        query += "player_ai_elo ";

        query += "FROM matches_ai_online_queue ";
        // Inner JOIN: a queued row whose AI id has no players_ai row is left out of the result.
        query += "JOIN players_ai ON matches_ai_online_queue_ai_id=player_ai_id ";
        query += "ORDER BY matches_ai_online_queue_timestamp";

        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            // Only the AI's rating is selected, so its name is built from it: an AI with Elo 1400
            // gets the name "Ai-1400". The human carries only its id.
            PlayerAI playerAI = new PlayerAI("Ai-"+cursor.getInt(4), cursor.getInt(4));
            playerAI.setId(cursor.getInt(1));
            PlayerHuman playerHuman = new PlayerHuman();
            playerHuman.setId(cursor.getInt(2));

            try {
                Timestamp timestamp = formatTimestamp(cursor.getString(0));
                MatchAI match = new MatchAI(timestamp, cursor.getInt(3) /* result */, 2, playerAI, playerHuman, 0);
                matches.add(match);
            } catch (ParseException e) {
                Log.i("nasrat", " proc nevim :D");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.moveToNext();
        }
        cursor.close();
        return matches;

    }

    /**
     * Records a game between two profiles, updates both stored ratings and returns the built
     * MatchHuman; winner null means a draw.
     */
    public MatchHuman insertMatchHumanResult(PlayerHuman winner, PlayerHuman playerA, PlayerHuman playerB, int playmode, Context context) throws Exception {
        Date date = new Date();
        Timestamp timestamp = new Timestamp(date.getTime());

        int resultForA;
        // Result codes passed to Elo: 1 win, 0 loss, 2 draw. For A id 3, B id 5 and winner id 5,
        // resultForA is 0; a winner matching neither id also gives 0.
        if(winner != null) {
            if (playerA.getId() == winner.getId()) {
                resultForA = 1;
            } else {
                resultForA = 0;
            }
        }else{
            resultForA = 2;
        }
        int newEloA = Elo.calculateNewElo(playerA.getElo(), playerB.getElo(), resultForA);

        int resultForB;
        // For the same case resultForB is 1; on a draw it copies resultForA, which is 2.
        if(winner != null) {
            if (playerB.getId() == winner.getId()) {
                resultForB = 1;
            } else {
                resultForB = 0;
            }
        }else{
            resultForB = resultForA;
        }
        // Both new ratings use the other player's rating before this game, because neither player
        // object is changed before both calls.
        int newEloB = Elo.calculateNewElo(playerB.getElo(), playerA.getElo(), resultForB);

        MatchHuman matchHuman = new MatchHuman(timestamp, winner, playmode, playerA, playerB, newEloA, newEloB);
        playerA.updateMaxEloInPreferences(context, newEloA);
        playerB.updateMaxEloInPreferences(context, newEloB);

        ContentValues values = new ContentValues();

        values.put("matches_human_id_a", matchHuman.getPlayerA().getId());
        values.put("matches_human_id_b", matchHuman.getPlayerB().getId());
        values.put("matches_human_winner", matchHuman.getWinnerId());
        values.put("matches_human_mode", matchHuman.getMode());
        values.put("matches_human_elo_a", matchHuman.getPlayerAelo());
        values.put("matches_human_elo_b", matchHuman.getPlayerBelo());
        values.put("matches_human_timestamp", matchHuman.getTimestamp().toString());

        // The explicit BEGIN/COMMIT wraps only the match insert; the two rating updates below run
        // after COMMIT. insert() returns -1 on failure rather than throwing, so COMMIT still runs
        // in that case.
        database.execSQL("BEGIN");
        database.insert("matches_human", "matches_human_id_a" +
                ",matches_human_id_b" +
                ",matches_human_winner" +
                ",matches_human_mode" +
                ",matches_human_elo_a" +
                ",matches_human_elo_b" +
                ",matches_human_timestamp", values);
        database.execSQL("COMMIT");


        ContentValues valuesA = new ContentValues();
        valuesA.put("player_human_elo", newEloA);
        // A's and B's rows are updated one at a time with only the Elo column; the player objects
        // are not changed here.
        updateHuman(playerA, valuesA);

        ContentValues valuesB = new ContentValues();
        valuesB.put("player_human_elo", newEloB);
        updateHuman(playerB, valuesB);



        return matchHuman;
    }


    /**
     * Deletes only the profile row; matches and challenges that refer to this id are left as they
     * are by this method.
     */
    public void deleteHuman(PlayerHuman human){
        long id = human.getId();
        database.delete("players_human", "player_human_id = " + id, null);
    }

    public void deleteHuman(long id){
        database.delete("players_human", "player_human_id = " + id, null);
    }

    /**
     * Writes whatever columns values holds into the row with this human's id; if no row has that
     * id, nothing changes.
     */
    public void updateHuman(PlayerHuman human, ContentValues values){
        long id = human.getId();
        database.update("players_human", values, "player_human_id = " + id, null);
    }


    /**
     * Rewrites Elo, name, note, picture path and validity from the object but leaves the
     * active-profile flag alone.
     */
    public void updateHuman(PlayerHuman human) throws SQLiteConstraintException{
        ContentValues values = new ContentValues();
        values.put("player_human_elo", human.getElo());
        values.put("player_human_name", human.getName());
        // Unlike createHuman, a null note or path is written as NULL here.
        values.put("player_human_note", human.getNote());
        values.put("player_human_path", human.getPicturePath());
        values.put("player_human_validity", human.getValidity());
        try {
            database.update("players_human", values, "player_human_id = " + human.getId(), null);
        }catch(SQLiteConstraintException e){
            // The original exception is replaced by a new SQLiteConstraintException carrying only
            // a fixed message.
            throw new SQLiteConstraintException("update nelze provest, toto jmeno jiz existuje");
        }
    }
    public void updateHuman(int humanId, ContentValues values){
        database.update("players_human", values, "player_human_id = " + humanId, null);
    }

    public void deleteAI(PlayerAI ai){
        long id = ai.getId();
        database.delete("players_ai", "player_ai_id = " + id, null);
    }

    /**
     * Returns profiles sorted by Elo ascending; onlyValid is unboxed, so passing null throws
     * NullPointerException.
     */
    public List<PlayerHuman> getHumans(Boolean onlyValid){
        List<PlayerHuman> humans = new ArrayList<PlayerHuman>();
        String where = null;
        String[] clausule = null;
        // When filtering, the validity column is compared with the string argument "1"; otherwise
        // where and its arguments stay null and every row is returned.
        if (onlyValid) {
            clausule = new String[] {
                    "1"
            };
            where = "player_human_validity = ?";
        }

        Cursor cursor = database.query("players_human", players_human_columns, where, clausule, null, null, "player_human_elo ASC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            PlayerHuman human = new PlayerHuman(cursor.getString(1), cursor.getInt(2));
            human.setId(cursor.getInt(0));
            human.setNote(cursor.getString(3));
            human.setPicturePath(cursor.getString(4));
            // Validity and active flags are true only for the stored value 1; any other value
            // reads as false.
            human.setValidity(cursor.getInt(5) == 1);
            human.setActiveProfile(cursor.getInt(6) == 1);
            humans.add(human);
            cursor.moveToNext();
        }
        cursor.close();
        return humans;
    }

    public List<PlayerHuman> getAllHumans(){
        return getHumans(false);
    }

    public List<PlayerHuman> getValidHumans(){
        return getHumans(true);
    }

    /**
     * Builds one history for the human from both match tables; a UNION puts AI matches and
     * human-vs-human matches into one 14-column shape, with the given human always in the human_a
     * columns.
     */
    public List<MatchImpl> getAllMatches (PlayerHuman human){

        List<MatchImpl> all = new ArrayList<MatchImpl>();

        String query = "SELECT ";
        // Column positions used below: 0 timestamp, 1 winner, 2 mode, 3 AI id, 4 and 5 human ids,
        // 6 and 7 Elos, 8 and 9 names, 10 and 11 picture paths, 12 AI name, 13 AI Elo.
        query += "matches_ai_timestamp AS timestamp, " +
                "matches_ai_winner_human AS winner, " +
                "matches_ai_mode AS mode, " +
                "matches_ai_id AS ai_id, " +
                "matches_human_id AS human_a_id, " +
                "NULL AS human_b_id, " +
                "matches_human_elo AS human_a_elo, " +
                "NULL AS human_b_elo, " +
                "player_human_name AS human_a_name, " +
                "NULL AS human_b_name, " +
                "player_human_path AS human_a_picture_path, " +
                "NULL AS human_b_picture_path, " +
                "player_ai_name AS ai_name, " +
                "player_ai_elo AS ai_elo ";

        query += "FROM matches_ai ";
        // Inner joins: an AI match whose human or AI row no longer exists is left out of the
        // history.
        query += "JOIN players_human ON player_human_id=matches_human_id ";
        query += "JOIN players_ai ON matches_ai_id=player_ai_id ";
        query += "WHERE matches_human_id = " + human.getId() + " ";


       // UNION, not UNION ALL, so rows identical in every column appear once; there is no ORDER
       // BY, so the list comes back in whatever order SQLite yields.
       query += "UNION SELECT ";

        // The CASE expressions swap sides so the asked-for human lands in human_a: for human 7 and
        // a row with id_a 4 and id_b 7, human_a_id is 7, human_a_elo is elo_b and human_a_name is
        // humanB's name, while human_b holds player 4.
        query += "matches_human_timestamp AS timestamp, " +
                "matches_human_winner AS winner, " +
                "matches_human_mode AS mode, " +
                "NULL AS ai_id, " +
                "CASE WHEN matches_human_id_a = " + human.getId() + " THEN matches_human_id_a ELSE matches_human_id_b END AS human_a_id, " +
                "CASE WHEN matches_human_id_a != "+human.getId()+" THEN matches_human_id_a ELSE matches_human_id_b END AS human_b_id, " +
                "CASE WHEN matches_human_id_a != "+human.getId()+" THEN matches_human_elo_b ELSE matches_human_elo_a END AS human_a_elo, " +
                "CASE WHEN matches_human_id_a != "+human.getId()+" THEN matches_human_elo_a ELSE matches_human_elo_b END AS human_b_elo, " +
                "CASE WHEN matches_human_id_a = " + human.getId() + " THEN humanA.player_human_name ELSE humanB.player_human_name END AS human_a_name , " +
                "CASE WHEN matches_human_id_a != "+human.getId()+" THEN humanA.player_human_name ELSE humanB.player_human_name END AS human_b_name, " +
                "CASE WHEN matches_human_id_a = " + human.getId() + " THEN humanA.player_human_path ELSE humanB.player_human_path END AS human_a_picture_path , " +
                "CASE WHEN matches_human_id_a != "+human.getId()+" THEN humanA.player_human_path ELSE humanB.player_human_path END AS human_b_picture_path, " +
                "NULL AS ai_name, NULL AS ai_elo ";

        query += "FROM matches_human ";
        // LEFT JOINs keep a human match even if one player's profile row is gone; its name and
        // path then read as null.
        query += "LEFT JOIN players_human AS humanA ON humanA.player_human_id=matches_human_id_a ";
        query += "LEFT JOIN players_human AS humanB ON humanB.player_human_id=matches_human_id_b ";
        query += "WHERE matches_human_id_a = "+human.getId()+" OR matches_human_id_b = "+human.getId()+" ";

        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){

            // For AI rows the Elo in column 6 is the human's Elo stored with that match, so humanA
            // carries that rating, not the profile's current one.
            PlayerHuman humanA = new PlayerHuman(cursor.getString(8), cursor.getInt(6));
            humanA.setId(cursor.getInt(4));
            humanA.setPicturePath(cursor.getString(10));
            int mode = cursor.getInt(2);
            Log.i("hrac A|B id = ", " "+cursor.getInt(4) + "|" + cursor.getInt(5));
            Log.w("human elo a|b", cursor.getInt(6)+" | "+cursor.getInt(7));

            try {

                Timestamp timestamp = formatTimestamp(cursor.getString(0));
                MatchImpl match = null;

                // it is AI match
                if(cursor.getString(3) != null){
                    Log.i("hra AI!!!!", "human id = "+cursor.getInt(4));
                    PlayerAI ai = new PlayerAI(cursor.getString(12), cursor.getInt(13));
                    ai.setId(cursor.getInt(3));
                    // For AI rows the winner column holds the stored result code, passed on as the
                    // MatchAI result.
                    int winner = cursor.getInt(1);
                    match = new MatchAI(timestamp, winner, mode, ai, humanA, humanA.getElo());
                }else{ // human vs human match
                    Log.i("hra HUMANS!!!!", "asdf");
                    PlayerHuman humanB = new PlayerHuman(cursor.getString(9), cursor.getInt(7));
                    humanB.setId(cursor.getInt(5));
                    humanB.setPicturePath(cursor.getString(11));
                    // Maps the stored winner id to the matching player object; any other value,
                    // such as the -1 that getNumOfRemis counts as a draw, gives a null winner.
                    PlayerHuman winner = cursor.getInt(1) == humanA.getId() ? humanA : cursor.getInt(1) == humanB.getId() ? humanB : null;
                    match = new MatchHuman(timestamp, winner, mode, humanA, humanB, humanA.getElo(), humanB.getElo());
                }

                all.add(match);

            } catch (ParseException e) {
                Log.i("parsovani timestampu", "chce se to podivat do kodu :)");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return all;

    }

    /**
     * Returns the AI matches of every human, each with the Elo stored for that match; inner joins
     * drop matches whose AI or human row is missing.
     */
    public List<MatchAI> getAllMatchesAI(){
        List<MatchAI> all = new ArrayList<MatchAI>();
        String query = "SELECT ";
        query += "matches_ai_timestamp, " +
                "matches_ai_winner_human, " +
                "matches_ai_mode, " +
                "matches_ai_id, " +
                "matches_human_id, " +
                "matches_human_elo, " +
                "player_ai_id, " +
                "player_ai_name, " +
                "player_ai_elo, " +
                "player_human_id, " +
                "player_human_name, " +
                "player_human_elo, " +
                "player_human_path ";
        query += "FROM matches_ai ";
        query += "JOIN players_ai ON matches_ai_id=player_ai_id ";
        query += "JOIN players_human ON matches_human_id=player_human_id ";

        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()){
            PlayerAI playerAI = new PlayerAI(cursor.getString(7), cursor.getInt(8));
            playerAI.setId(cursor.getInt(6));

            PlayerHuman playerHuman = new PlayerHuman(cursor.getString(10), cursor.getInt(11));
            playerHuman.setId(cursor.getInt(9));
            playerHuman.setPicturePath(cursor.getString(12));
            try {

                Timestamp timestamp = formatTimestamp(cursor.getString(0));
                // Positions: 0 timestamp, 1 result, 2 mode, 5 stored human Elo; the AI and human
                // objects come from positions 6 to 12.
                MatchAI match = new MatchAI(timestamp, cursor.getInt(1), cursor.getInt(2) /*mode*/, playerAI, playerHuman, cursor.getInt(5));
                all.add(match);

            } catch (ParseException e) {
                Log.i("nepodarilo se nasrat", " proc nevim :D");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            cursor.moveToNext();
        }
        cursor.close();
        return all;
    }


    // Timestamp.toString() drops trailing zeros of the fraction, so it is padded back to three digits before parsing
    private Timestamp formatTimestamp (String timestamp) throws ParseException {
        // The pattern needs exactly three fraction digits; without padding, "08:28:01.8" would be
        // read as 8 milliseconds instead of 800.
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        // Strings of any other length, such as an already full 23-character form, reach parse
        // unchanged; text that does not fit the pattern throws ParseException, which the callers
        // catch and skip.
        switch (timestamp.length()){
            case 20:// 2016-01-20 08:28:00.
                timestamp += "000";
                break;
            case 21:// 2016-01-20 08:28:01.8
                timestamp += "00";
                break;
            case 22:// 2016-01-20 08:28:01.83
                timestamp += "0";
                break;
        }
        Date dateFromDb = df2.parse(timestamp);
        return new Timestamp(dateFromDb.getTime());
    }

    /**
     * Counts this human's matches_ai rows with winner value 1 against any AI; queued online
     * results are not included.
     */
    public int getNumOfWinsUntilNow(PlayerHuman playerHuman){
        StringBuilder sb = new StringBuilder();
        // SELECT
        sb.append("SELECT COUNT(*) ");
        sb.append("FROM matches_ai ");
        sb.append("WHERE matches_human_id=" + playerHuman.getId() +" AND matches_ai_winner_human= 1 ");
        String query = sb.toString();

        Cursor cursor = database.rawQuery(query, null);
        int count =0;
        if (cursor != null) {
            cursor.moveToFirst();

            // COUNT(*) returns exactly one row, so this loop runs once and count ends up as that
            // value.
            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return count;

    }



    // return number of rows which fit (playerHuman played against ai) AND (playerHuman has won OR not against given ai)
    // and until the "until" (timestamp in string format)
    public int getNumOfWins(PlayerHuman playerHuman,PlayerAI ai, Boolean hasWon, String until){
        int count = 0;

        // hasWon is unboxed, so null throws NullPointerException; draws match neither constant and
        // are never counted here.
        int winnerHuman = hasWon ? MatchAI.RESULT_HUMAN_WON : MatchAI.RESULT_AI_WON;
        // until is bound as a parameter and compared as text with <=, so it must use the stored
        // Timestamp.toString() form; a match stored at exactly that time is included.
        String[] untilArgs = until != null ? new String[]{until} : null;
        StringBuilder sb = new StringBuilder();
        // SELECT
        sb.append("SELECT COUNT(*) ");
        sb.append("FROM matches_ai ");
        // WHERE
        sb.append("WHERE matches_human_id=" + playerHuman.getId() +" AND matches_ai_id=" + ai.getId() + " AND matches_ai_winner_human=" + winnerHuman + " ");
        if(until != null)
            sb.append("AND matches_ai_timestamp<=? ");
        String query = sb.toString();

        Cursor cursor = database.rawQuery(query, untilArgs);

        if (cursor != null)
        {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();
        // pocita i zapasy z tabulky ONLINE
        if(playerHuman.isOnlineProfile()){
            StringBuilder sb2 = new StringBuilder();
            sb2.append("SELECT COUNT(*) ");
            sb2.append("FROM matches_ai_online_queue ");
            sb2.append("WHERE matches_ai_online_queue_human_id=" + playerHuman.getId() +" AND matches_ai_online_queue_ai_id=" + ai.getId() + " AND matches_ai_online_queue_result=" + winnerHuman+" ");
            if(until != null)
                sb2.append("AND matches_ai_online_queue_timestamp<=? ");
            String query2 = sb2.toString();
            cursor = database.rawQuery(query2, untilArgs);

            if (cursor != null)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    Log.e("count: ", cursor.getInt(0) + " ");
                    count += cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } // END OF ONLINE STUFF

        return count;
    }


    /**
     * Counts draws against one AI, using the literal result value 2 in both the local and queue
     * tables, with the same until rule as getNumOfWins.
     */
    public int getNumOfRemis(PlayerHuman playerHuman,PlayerAI ai, String until){
        int count = 0;

        String[] untilArgs = until != null ? new String[]{until} : null;
        StringBuilder sb = new StringBuilder();
        // SELECT
        sb.append("SELECT COUNT(*) ");

        sb.append("FROM matches_ai ");
        // WHERE
        sb.append("WHERE matches_human_id=" + playerHuman.getId() +" AND matches_ai_id=" + ai.getId() + " AND matches_ai_winner_human = 2 ");
        if(until != null)
            sb.append("AND matches_ai_timestamp<=? ");
        String query = sb.toString();

        Cursor cursor = database.rawQuery(query, untilArgs);

        if (cursor != null)
        {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();

        // pocita i zapasy z tabulky ONLINE
        if(playerHuman.isOnlineProfile()){
            StringBuilder sb2 = new StringBuilder();
            sb2.append("SELECT COUNT(*) ");
            sb2.append("FROM matches_ai_online_queue ");
            sb2.append("WHERE matches_ai_online_queue_human_id=" + playerHuman.getId() +" AND matches_ai_online_queue_ai_id=" + ai.getId() + " AND matches_ai_online_queue_result=2 ");
            if(until != null)
                sb2.append("AND matches_ai_online_queue_timestamp<=? ");
            String query2 = sb2.toString();
            cursor = database.rawQuery(query2, untilArgs);

            if (cursor != null)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    Log.e("count: ", cursor.getInt(0) + " ");
                    count += cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } // END OF ONLINE STUFF

        return count;
    }

    public int getNumOfWins(PlayerHuman playerHuman,PlayerHuman otherPlayerHuman, Boolean hasWon, String until){
        int count;
        // Counts games between the two in either slot won by idWinner: for player 3, other 5 and
        // hasWon false, it counts rows between 3 and 5 whose winner is 5.
        int idWinner = hasWon ? playerHuman.getId() : otherPlayerHuman.getId();

        StringBuilder sb = new StringBuilder();
        // SELECT
        sb.append("SELECT COUNT(*) ");
        sb.append("FROM matches_human ");
        // WHERE
        sb.append("WHERE ((matches_human_id_a=" + playerHuman.getId() +" AND matches_human_id_b=" + otherPlayerHuman.getId() + " AND matches_human_winner=" + idWinner + ") OR (matches_human_id_a=" + otherPlayerHuman.getId() +" AND matches_human_id_b=" + playerHuman.getId() + " AND matches_human_winner=" + idWinner + ")) ");
        // The until filter sits outside the parenthesised OR, so it limits both orderings of the
        // pair.
        if(until != null)
            sb.append(" AND matches_human_timestamp<=? ");
        String query = sb.toString();

        Cursor cursor = database.rawQuery(query, until != null ? new String[]{until} : null);

        count =0;
        Log.i("SELECT", query);
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return count;
    }


    public int getNumOfRemis(PlayerHuman playerHuman,PlayerHuman otherPlayerHuman, String until){
        int count;

        StringBuilder sb = new StringBuilder();
        // SELECT
        sb.append("SELECT COUNT(*) ");
        sb.append("FROM matches_human ");
        // WHERE
        sb.append("WHERE ((matches_human_id_a=" + playerHuman.getId() +" AND matches_human_id_b=" + otherPlayerHuman.getId() + " AND matches_human_winner = -1) OR (matches_human_id_a=" + otherPlayerHuman.getId() +" AND matches_human_id_b=" + playerHuman.getId() + " AND matches_human_winner = -1)) ");
        if(until != null)
            sb.append(" AND matches_human_timestamp<=? ");
        String query = sb.toString();

        Cursor cursor = database.rawQuery(query, until != null ? new String[]{until} : null);

        count =0;
        Log.i("SELECT", query);
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();

        Log.i("Pocet remiz je: ", ""+count);

        return count;
    }



    /**
     * In the A/B wrappers, A counts a's wins over b and B counts b's wins over a, through hasWon
     * true or false.
     */
    public int getNumOfWinsHumanA(PlayerHuman a,PlayerHuman b){
        return getNumOfWins(a,b,true,null);
    }
    public int getNumOfWinsHumanB(PlayerHuman a,PlayerHuman b){
        return getNumOfWins(a,b,false,null);
    }
    public int getNumOfWinsHumanA(PlayerHuman a,PlayerHuman b, String until){
        return getNumOfWins(a,b,true,until);
    }
    public int getNumOfWinsHumanB(PlayerHuman a,PlayerHuman b, String until){
        return getNumOfWins(a,b,false,until);
    }
    /**
     * In the Human/Ai wrappers, Human counts the human's wins and Ai the AI's wins in the games
     * between them.
     */
    public int getNumOfWinsHuman(PlayerHuman playerHuman,PlayerAI ai){
        return getNumOfWins(playerHuman,ai,true,null);
    }

    public int getNumOfWinsAi(PlayerHuman playerHuman,PlayerAI ai){
        return getNumOfWins(playerHuman,ai,false,null);
    }

    public int getNumOfWinsHuman(PlayerHuman playerHuman,PlayerAI ai, String until){
        return getNumOfWins(playerHuman,ai,true,until);
    }

    public int getNumOfWinsAi(PlayerHuman playerHuman,PlayerAI ai, String until){
        return getNumOfWins(playerHuman,ai,false,until);
    }

    // tells whether the number of matches the human has played against the ai is odd
    public Boolean matchAiIsNext(int humanId, int aiId){
        int count = 0;
        StringBuilder sb = new StringBuilder();
        // SELECT
        sb.append("SELECT COUNT(*) ");

        sb.append("FROM matches_ai ");
        // WHERE
        sb.append("WHERE matches_human_id=" + humanId +" AND matches_ai_id=" + aiId );
        String query = sb.toString();

        Cursor cursor = database.rawQuery(query, null);

        if (cursor != null)
        {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();
        // getHuman returns null for an unknown id, which makes this call throw
        // NullPointerException.
        if(getHuman(humanId).isOnlineProfile()){
            StringBuilder sb2 = new StringBuilder();
            sb2.append("SELECT COUNT(*) ");
            sb2.append("FROM matches_ai_online_queue ");
            sb2.append("WHERE matches_ai_online_queue_human_id=" +humanId +" AND matches_ai_online_queue_ai_id=" +aiId);
            String query2 = sb2.toString();
            cursor = database.rawQuery(query2, null);

            if (cursor != null)
            {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    Log.e("count: ", cursor.getInt(0) + " ");
                    count += cursor.getInt(0);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } // END OF ONLINE STUFF

        // Parity of all games between the pair, queued ones included for online profiles: 3 games
        // gives true, while 0 or 4 gives false.
        return (count % 2) != 0;
    }

    // number of matches played between the two humans
    public int getNumOfMatches(PlayerHuman playerA,PlayerHuman playerB){
        int count;

        StringBuilder sb = new StringBuilder();
        // SELECT
        sb.append("SELECT COUNT(*) ");
        sb.append("FROM matches_human ");
        // WHERE
        sb.append("WHERE ((matches_human_id_a=" + playerA.getId() +" AND matches_human_id_b=" + playerB.getId() + ") OR (matches_human_id_a=" + playerB.getId() +" AND matches_human_id_b=" + playerA.getId() + ")) ");

        String query = sb.toString();

        Cursor cursor = database.rawQuery(query, null);

        count =0;
        Log.i("SELECT", query);
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                count = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();


        return count;
    }
    /**
     * Loads both profiles by id and returns true when the number of games between them is odd,
     * e.g. 5 games gives true; an unknown id yields a null profile and getNumOfMatches then throws
     * NullPointerException.
     */
    public Boolean playerAIsNext(int idA, int idB){
        return (getNumOfMatches(getHuman(idA),getHuman(idB)) % 2) != 0;
    }

    /**
     * Returns the profile with this id, or null if there is none.
     */
    public PlayerHuman getHuman(int humanId){
        String where = "player_human_id=?";
        String[] values = new String[1];
        values[0] = ""+humanId;
        Cursor cursor = database.query("players_human", players_human_columns,where , values, null, null, null);
        PlayerHuman human = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            human = new PlayerHuman(cursor.getString(1), cursor.getInt(2));
            human.setId(cursor.getInt(0));
            human.setNote(cursor.getString(3));
            human.setPicturePath(cursor.getString(4));
            human.setValidity(cursor.getInt(5) == 1);
            human.setActiveProfile(cursor.getInt(6) == 1);
            cursor.moveToNext();
        }
        cursor.close();
        return human;
    }

    /**
     * Returns the profile flagged active, or null if none is; activateHuman leaves at most one
     * flag set, and if several rows carried it the last one read would be returned.
     */
    public PlayerHuman getActiveHumanProfile(){
        String where = "player_human_active_profile=?";
        String[] values = new String[1];
        values[0] = "1";
        Cursor cursor = database.query("players_human", players_human_columns,where , values, null, null, null);
        PlayerHuman human = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            human = new PlayerHuman(cursor.getString(1), cursor.getInt(2));
            human.setId(cursor.getInt(0));
            human.setNote(cursor.getString(3));
            human.setPicturePath(cursor.getString(4));
            human.setValidity(cursor.getInt(5) == 1);
            human.setActiveProfile(cursor.getInt(6) == 1);
            cursor.moveToNext();
        }
        cursor.close();
        return human;
    }

    /**
     * Returns the AI with this id, or null if none exists.
     */
    public PlayerAI getAi(int aiId){

        String where = "player_ai_id=?";
        String[] values = new String[1];
        values[0] = ""+aiId;
        Cursor cursor = database.query("players_ai", players_ai_columns,where , values, null, null, null);
        cursor.moveToFirst();

        PlayerAI ai = null;
        while (!cursor.isAfterLast()){
            ai = new PlayerAI(cursor.getString(1), cursor.getInt(2));
            ai.setId(cursor.getInt(0));
            cursor.moveToNext();
        }
        cursor.close();

        return ai;
    }

    /**
     * Looks up an AI by exact name through a bound argument; returns null when none matches and
     * the last row read if several share the name.
     */
    public PlayerAI getAi(String name){

        String where = "player_ai_name=?";
        String[] values = new String[1];
        values[0] = name;
        Cursor cursor = database.query("players_ai", players_ai_columns,where , values, null, null, null);
        cursor.moveToFirst();

        PlayerAI ai = null;
        while (!cursor.isAfterLast()){
            ai = new PlayerAI(cursor.getString(1), cursor.getInt(2));
            ai.setId(cursor.getInt(0));
            cursor.moveToNext();
        }
        cursor.close();

        return ai;
    }


    /**
     * Returns every AI ordered by Elo ascending, or an empty list when the table is empty.
     */
    public List<PlayerAI> getAllAIs(){
        List<PlayerAI> AIs = new ArrayList<PlayerAI>();
        Cursor cursor = database.query("players_ai", players_ai_columns, null, null, null, null, "player_ai_elo ASC");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            PlayerAI ai = new PlayerAI(cursor.getString(1), cursor.getInt(2));
            ai.setId(cursor.getInt(0));
            AIs.add(ai);
            cursor.moveToNext();
        }
        cursor.close();
        return AIs;
    }

}
