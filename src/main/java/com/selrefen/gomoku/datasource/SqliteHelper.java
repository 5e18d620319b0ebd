/*
 * Defines the SQLite schema of the game database and fills the AI player table when the database
 * is first created. SQLiteOpenHelper calls onCreate only when the database file does not exist
 * yet, so the tables and the seeded AI rows are made once and later opens reuse them. Each AI row
 * is built from the same index of two parallel arrays, one holding names and one holding elos.
 */
package com.selrefen.gomoku.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables of DB and seeds the AI players
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "gomoku.db"; //database name
    private static final int DATABASE_VERSION = 1; // database version

    // the AI players from the weakest to the strongest, also the order in which the challenges unlock them
    static final String[] AI_NAMES = { "Blondýna", "Martina", "Eli", "Bedřich", "Vítek", "Elektra", "Petr", "Jirka", "Devil", "God" };
    /**
     * Must be as long as AI_NAMES: onCreate reads AI_ELOS[i] for every index of AI_NAMES, so a
     * shorter array throws ArrayIndexOutOfBoundsException and extra entries are never read.
     */
    private static final int[] AI_ELOS = { 800, 1000, 1150, 1300, 1400, 1500, 1650, 1800, 2000, 2300 };

    /**
     * player_ai_name is unique, so inserting a name twice fails, and db.insert reports that by
     * returning -1 rather than throwing.
     */
    private static final String CREATE_TABLE_PLAYERS_AI = "create table players_ai("
            + "player_ai_id integer primary key autoincrement, "
            + "player_ai_name text not null unique, "
            + "player_ai_elo integer not null);";
    /**
     * Validity defaults to 1 and active profile to 0, matching PlayerHuman's defaults of true and
     * false when a row is inserted without them.
     */
    private static final String CREATE_TABLE_PLAYERS_HUMAN = "create table players_human("
            + "player_human_id integer primary key autoincrement, "
            + "player_human_name text not null unique, "
            + "player_human_elo integer not null, "
            + "player_human_note text, "
            + "player_human_path text, "
            + "player_human_validity integer not null default 1, "
            + "player_human_active_profile integer not null default 0);";
    /**
     * The primary key allows one row per human, AI and level, a level being the pair of challenge
     * type and needed wins as in Challenge's LEVELS table.
     */
    private static final String CREATE_TABLE_CHALLENGES = "create table challenges("
            + "player_ai_id integer not null, "
            + "player_human_id integer not null, "
            + "challenge_type integer not null, "
            + "challenge_needed_num_wins integer not null, "
            + "challenge_num_wins integer not null, "
            + "challenge_num_loses integer not null, "
            + "challenge_record_loses integer not null, "
            + "challenge_state integer not null, "
            + "primary key (player_ai_id, player_human_id, challenge_type, challenge_needed_num_wins));";
    // matches_ai_id is the id of the AI, matches_ai_winner_human the result for the human (1 won, 0 lost, 2 draw)
    private static final String CREATE_TABLE_MATCHES_AI = "create table matches_ai("
            + "matches_ai_id integer not null, "
            + "matches_ai_winner integer not null, "
            + "matches_ai_winner_human integer not null, "
            + "matches_human_id integer not null, "
            + "matches_ai_mode integer not null, "
            + "matches_human_elo integer not null, "
            + "matches_ai_timestamp text not null);";
    // matches_human_winner is the id of the winner, -1 for a draw
    private static final String CREATE_TABLE_MATCHES_HUMAN = "create table matches_human("
            + "matches_human_id_a integer not null, "
            + "matches_human_id_b integer not null, "
            + "matches_human_winner integer not null, "
            + "matches_human_mode integer not null, "
            + "matches_human_elo_a integer not null, "
            + "matches_human_elo_b integer not null, "
            + "matches_human_timestamp text not null);";
    private static final String CREATE_TABLE_MATCHES_AI_ONLINE_QUEUE = "create table matches_ai_online_queue("
            + "matches_ai_online_queue_ai_id integer not null, "
            + "matches_ai_online_queue_human_id integer not null, "
            + "matches_ai_online_queue_result integer not null, "
            + "matches_ai_online_queue_timestamp text not null);";

    public SqliteHelper(Context context) {
        // SQLiteOpenHelper compares this version with the one stored in the file to decide whether
        // onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so a failing statement here leaves
        // no partly built schema.
        db.execSQL(CREATE_TABLE_PLAYERS_AI);
        db.execSQL(CREATE_TABLE_PLAYERS_HUMAN);
        db.execSQL(CREATE_TABLE_CHALLENGES);
        db.execSQL(CREATE_TABLE_MATCHES_AI);
        db.execSQL(CREATE_TABLE_MATCHES_HUMAN);
        db.execSQL(CREATE_TABLE_MATCHES_AI_ONLINE_QUEUE);

        // Rows go in AI_NAMES order into a fresh autoincrement table, so ids run from 1 upward
        // from the weakest AI; for example Martina, second in the array, gets id 2.
        for (int i = 0; i < AI_NAMES.length; i++) {
            ContentValues values = new ContentValues();
            values.put("player_ai_name", AI_NAMES[i]);
            values.put("player_ai_elo", AI_ELOS[i]);
            db.insert("players_ai", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
