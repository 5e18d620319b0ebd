package com.selrefen.gomoku;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selrefen.gomoku.datasource.PlayerHuman;
import com.selrefen.gomoku.datasource.PlayerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * DataSave
 * Stores the unfinished game of each game type (moves and players) to the Android sqlite database
 */
public class DataSave {
	public static final String COLUMN_MOVE_ID = "move_id";
	public static final String COLUMN_GAME_TYPE = "game_type";
	public static final String COLUMN_MOVE_X = "move_x";
	public static final String COLUMN_MOVE_Y = "move_y";
	public static final String COLUMN_MOVE_VALUE = "move_value";
	public static final String COLUMN_PLAYER_A_ID = "player_a_id";
	public static final String COLUMN_PLAYER_B_ID = "player_b_id";
	private static final String DATABASE_NAME = "save.db"; //database name
	private static final int DATABASE_VERSION = 1; // database version
	public static final String TABLE_MOVES = "moves";
	public static final String TABLE_GAMES = "games";
	private static final String CREATE_TABLE_MOVES = "create table "
			+ TABLE_MOVES + "(" + COLUMN_MOVE_ID + " integer primary key autoincrement, "
			+ COLUMN_GAME_TYPE + " text not null, " + COLUMN_MOVE_X + " text not null, "
			+ COLUMN_MOVE_Y + " text not null, " + COLUMN_MOVE_VALUE + " text not null" + ");";
	private static final String CREATE_TABLE_GAMES = "create table "
			+ TABLE_GAMES + "(" + COLUMN_GAME_TYPE + " integer primary key, "
			+ COLUMN_PLAYER_A_ID + " integer not null, " + COLUMN_PLAYER_B_ID + " integer not null" + ");";

	private final SaveSqliteHelper saveSqliteHelper;
	static SQLiteDatabase db;

	public DataSave(Context context){
		saveSqliteHelper = new SaveSqliteHelper(context);
	}

	public void open() {
		db = saveSqliteHelper.getWritableDatabase();
	}

	public void close() {
		db.close();
	}

	/**
	 * Stores one move (or a cleared field) of the saved game
	 */
	public void insert(String gameType, String x, String y, String value){
		ContentValues input = new ContentValues();
		input.put(COLUMN_GAME_TYPE, gameType);
		input.put(COLUMN_MOVE_X, x);
		input.put(COLUMN_MOVE_Y, y);
		input.put(COLUMN_MOVE_VALUE, value);
		db.insert(TABLE_MOVES, null, input);
	}

	/**
	 * @return every stored move as {id, gameType, x, y, value} in the order they were played
	 */
	public List<String[]> selectAll(){
		List<String[]> moves = new ArrayList<String[]>();
		Cursor c = db.query(TABLE_MOVES, new String[] { COLUMN_MOVE_ID, COLUMN_GAME_TYPE, COLUMN_MOVE_X,
				COLUMN_MOVE_Y, COLUMN_MOVE_VALUE }, null, null, null, null, COLUMN_MOVE_ID);
		c.moveToFirst();
		while (!c.isAfterLast()){
			moves.add(new String[] { c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4) });
			c.moveToNext();
		}
		c.close();
		return moves;
	}

	/**
	 * Starts the saved game of the type for the players, the previous game of the type is dropped
	 */
	public void insertLink(int gameType, PlayerHuman playerA, PlayerImpl playerB){
		deleteGame(gameType);
		ContentValues input = new ContentValues();
		input.put(COLUMN_GAME_TYPE, gameType);
		input.put(COLUMN_PLAYER_A_ID, playerA.getId());
		input.put(COLUMN_PLAYER_B_ID, playerB.getId());
		db.insert(TABLE_GAMES, null, input);
	}

	/**
	 * @return {gameType, id of the human, id of the opponent}, null if no game of the type is saved
	 */
	public int[] selectGameInfo(int gameType){
		int[] gameInfo = null;
		Cursor c = db.query(TABLE_GAMES, new String[] { COLUMN_GAME_TYPE, COLUMN_PLAYER_A_ID, COLUMN_PLAYER_B_ID },
				COLUMN_GAME_TYPE + " = " + gameType, null, null, null, null);
		if (c.moveToFirst()) {
			gameInfo = new int[] { c.getInt(0), c.getInt(1), c.getInt(2) };
		}
		c.close();
		return gameInfo;
	}

	public void deleteGame(int gameType){
		db.delete(TABLE_MOVES, COLUMN_GAME_TYPE + " = ?", new String[] { "" + gameType });
		db.delete(TABLE_GAMES, COLUMN_GAME_TYPE + " = " + gameType, null);
	}

	private static class SaveSqliteHelper extends SQLiteOpenHelper {
		SaveSqliteHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_MOVES);
			db.execSQL(CREATE_TABLE_GAMES);
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
