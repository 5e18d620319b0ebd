package com.selrefen.gomoku.ai;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * HashDataSave
 * Functions for storing hashed positions to the Android sqlite database
 */
public class HashDataSave {
	public static final String COLUMN_POSITION_ID = "position_id";
	public static final String COLUMN_POSITION_AI_NAME = "position_ai_name";
	public static final String COLUMN_POSITION_HUMAN_ID = "position_human_id";
	public static final String COLUMN_POSITION_NUM_MOVES = "position_num_moves";
	public static final String COLUMN_POSITION_SHORT_HASH = "position_short_hash";
	public static final String COLUMN_POSITION_HASH = "position_hash";
	public static final String COLUMN_POSITION_AI_RATING = "position_ai_rating";
	public static final String COLUMN_POSITION_HUMAN_RATING = "position_human_rating";
	public static final String COLUMN_POSITION_RATING = "position_rating";
	public static final String COLUMN_POSITION_PREVIOUS_ID = "position_previous_id";
	private static final String DATABASE_NAME = "hash.db"; //database name
	private static final int DATABASE_VERSION = 1; // database version
	public static final String TABLE_HASHED_POSITIONS = "hashed_positions";
	public static final String TABLE_HASHED_PREVIOUS_POSITIONS = "hashed_previous_positions";
	private static final String CREATE_TABLE_HASHED_POSITIONS = "create table "
			+ TABLE_HASHED_POSITIONS + "(" + COLUMN_POSITION_ID
			+ " integer primary key autoincrement, " + COLUMN_POSITION_AI_NAME
			+ " text not null, " + COLUMN_POSITION_HUMAN_ID + " integer, "
			+ COLUMN_POSITION_NUM_MOVES + " integer not null, "
			+ COLUMN_POSITION_SHORT_HASH + " integer not null, "
			+ COLUMN_POSITION_HASH + " text not null, " + COLUMN_POSITION_AI_RATING
			+ " integer not null, " + COLUMN_POSITION_HUMAN_RATING
			+ " integer not null, " + COLUMN_POSITION_RATING + " integer not null" + ");";
	private static final String CREATE_TABLE_HASHED_PREVIOUS_POSITIONS = "create table "
			+ TABLE_HASHED_PREVIOUS_POSITIONS
			+ "("
			+ COLUMN_POSITION_ID
			+ " integer not null, " + COLUMN_POSITION_PREVIOUS_ID + " integer not null, "
			+ "FOREIGN KEY("+COLUMN_POSITION_ID+") REFERENCES "+TABLE_HASHED_POSITIONS+"("+COLUMN_POSITION_ID+")"
			+ ", "+"FOREIGN KEY("+COLUMN_POSITION_PREVIOUS_ID+") REFERENCES "+TABLE_HASHED_POSITIONS+"("+COLUMN_POSITION_ID+")"
			+ ", primary key ("+COLUMN_POSITION_ID+", " + COLUMN_POSITION_PREVIOUS_ID + "));";


	private final HashSqliteHelper hashSqliteHelper;
	static SQLiteDatabase db;
	private static Context context;

	public HashDataSave(Context context){
		this.context = context;
		hashSqliteHelper = new HashSqliteHelper(this.context);
	}
	
	/**
	 * Moves the rating of every hashed position one step towards zero and
	 * deletes the positions whose rating is between -50 and 50.
	 */
	public void forgotHashedPositions() {
		Cursor cursorUpdateBad = db.rawQuery("UPDATE "+TABLE_HASHED_POSITIONS+
				" SET "+COLUMN_POSITION_RATING+" = "+COLUMN_POSITION_RATING + " + 1 WHERE "+COLUMN_POSITION_RATING+" < 0 ", null);
		cursorUpdateBad.moveToFirst();
		cursorUpdateBad.close();
		Cursor cursorUpdateGood = db.rawQuery("UPDATE "+TABLE_HASHED_POSITIONS+
				" SET "+COLUMN_POSITION_RATING+" = "+COLUMN_POSITION_RATING + " - 1 WHERE "+COLUMN_POSITION_RATING+" > 0 ", null);
		cursorUpdateGood.moveToFirst();
		cursorUpdateGood.close();
		int del = db.delete(TABLE_HASHED_POSITIONS, COLUMN_POSITION_RATING + " >= -50 AND " +COLUMN_POSITION_RATING+ " <= 50", null);
		Log.e("del: "+del, "upa: "+cursorUpdateBad.getColumnCount() + " upb: " + cursorUpdateGood.getColumnCount());
	}

	/**
	 * Select method that selects all next possible moves from db for a hash
	 * @param hash - hash of the previous position
	 * @return Array of PositionExact that line all next possible moves, null if there are none
	 */
	public ArrayList<PositionExact> selectNextPositions(BigInteger hash) {
		ArrayList<PositionExact> nextPositions = new ArrayList<PositionExact>();
		String selectQuery = "SELECT ";
		selectQuery += TABLE_HASHED_POSITIONS+"."+COLUMN_POSITION_ID+", "+COLUMN_POSITION_AI_NAME+", "+COLUMN_POSITION_NUM_MOVES+", "
		+ COLUMN_POSITION_SHORT_HASH+", "+COLUMN_POSITION_HASH
				+", "+COLUMN_POSITION_AI_RATING+", "+COLUMN_POSITION_HUMAN_RATING+", "+COLUMN_POSITION_RATING+" ";
		selectQuery += "FROM "+TABLE_HASHED_PREVIOUS_POSITIONS+" ";
		selectQuery += "JOIN "+TABLE_HASHED_POSITIONS+" ON "+TABLE_HASHED_POSITIONS+"."+COLUMN_POSITION_ID+"=" +TABLE_HASHED_PREVIOUS_POSITIONS+"."+COLUMN_POSITION_ID+" ";
		selectQuery += "WHERE "+COLUMN_POSITION_PREVIOUS_ID+" = ";
		selectQuery += "(SELECT "+COLUMN_POSITION_ID+" FROM "+TABLE_HASHED_POSITIONS
				+" WHERE "+COLUMN_POSITION_HASH+" = '"+hash+"') ";
		selectQuery += "ORDER BY "+ COLUMN_POSITION_RATING;
		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && c.getCount() > 0 ) {
			c.moveToFirst();
			for(int i = 0; i < c.getCount(); i++){
				PositionExact position = new PositionExact();
				position.id = c.getInt(0);
				position.aiName = c.getString(1);
				position.numMoves = c.getInt(2);
				position.shortHash = c.getInt(3);
				position.hash = new BigInteger(c.getString(4));
				position.aiRating = c.getInt(5);
				position.humanRating = c.getInt(6);
				position.rating = c.getInt(7);
				nextPositions.add(position);
				c.moveToNext();
			}
			c.close();
			return nextPositions;
		} else {
			c.close();
			return null;
		}
	}

	/**
	 * A simplified method, that takes all stored positions (position ID and position rating)
	 * to the memory (to the array of PositionExact)
	 * @return Array of PositionExact's - with only id and rating filled (ostatní hodnoty 0 / null)
	 */
	public ArrayList<PositionExact> selectAllHashedPositions() {
		ArrayList<PositionExact> hashedPositions = new ArrayList<PositionExact>();
		String[] columns = new String[] { COLUMN_POSITION_ID, COLUMN_POSITION_RATING };
		Cursor c = db.query(TABLE_HASHED_POSITIONS, columns, null, null,
				null, null, null);
		if (c != null && c.getCount() > 0 ) {
			c.moveToFirst();
			for(int i = 0; i < c.getCount(); i++){
				PositionExact position = new PositionExact();
				position.id = c.getInt(0);
                position.rating = c.getInt(1);
				hashedPositions.add(position);
				c.moveToNext();
			}
			Log.i("HASH", "cursor count:" + c.getCount() + " arrayListCount:" + hashedPositions.size());
			c.close();
			return hashedPositions;
		} else {
			c.close();
			return null;
		}
	}

	/**
	 * A select method that selects data for position from the db
	 * @param hash - a hash of the position
	 * @return null, if the position is not stored in the db. PositionExact with the properties ID and RATING filled, others - null / 0.
	 *
	 */
	public PositionExact selectHashedPosition(BigInteger hash) {
		PositionExact hashedPos = null;
		String where = "" + COLUMN_POSITION_HASH + "='" + hash.toString() + "'" ;
		Log.i("HASH", "select hash:" + hash);
		String[] selectColumns = new String[] { COLUMN_POSITION_ID, COLUMN_POSITION_RATING };
		Cursor c = db.query(TABLE_HASHED_POSITIONS, selectColumns, where, null,
				null, null, null);
		Log.i("HASH", "cursor count:" + c.getCount());
		if (c.getCount() > 0 ) {
			c.moveToFirst();
			hashedPos = new PositionExact();
			hashedPos.id = c.getInt(0);
			hashedPos.rating = c.getInt(1);
			c.close();
		} else {
			c.close();
		}
		return hashedPos;
	}

	/**
	 * A method that updates data for position in db
	 * @param positionId - ID of the position we want to update
	 * @param aiRating - AI rating of the position
	 * @param humanRating - human rating of the position
	 * @param rating - position total rating (overall assessment).
	 */
	public void updateHashedPosition(int positionId, int aiRating, int humanRating, int rating){
		ContentValues input = new ContentValues();
		input.put(COLUMN_POSITION_AI_RATING, aiRating);
		input.put(COLUMN_POSITION_HUMAN_RATING, humanRating);
		input.put(COLUMN_POSITION_RATING, rating);
		db.update(TABLE_HASHED_POSITIONS, input,
				COLUMN_POSITION_ID + " = " + positionId, null);
	}

	/**
	 * A method that takes a Position as a parameter and saves it
	 * into the database.
	 * @param position - the position to save; its ID is set to the inserted row ID
	 */
	public void insertHashedPosition(PositionExact position){
		ContentValues input = new ContentValues();
		input.put(COLUMN_POSITION_AI_NAME, position.aiName);
		input.put(COLUMN_POSITION_NUM_MOVES, position.numMoves);
		input.put(COLUMN_POSITION_SHORT_HASH, position.shortHash);
		input.put(COLUMN_POSITION_HASH, position.hash.toString());
		input.put(COLUMN_POSITION_AI_RATING, position.aiRating);
		input.put(COLUMN_POSITION_HUMAN_RATING, position.humanRating);
		input.put(COLUMN_POSITION_RATING, position.rating);
		position.id = (int)db.insert(TABLE_HASHED_POSITIONS, null, input);
	}

	/**
	 * A method that add Next Position.
	 * @param positionId the ID of the position we want to hash as a next position
	 * @param previousId the ID of previous position
	 * @return row ID of the inserted row
	 */
	public long insertPreviousHashedPos(int positionId, int previousId){
		ContentValues input = new ContentValues();
		input.put(COLUMN_POSITION_PREVIOUS_ID, previousId);
		input.put(COLUMN_POSITION_ID, positionId);
		return db.insert(TABLE_HASHED_PREVIOUS_POSITIONS, null, input);
	}
	
	public void open() {
		db = this.hashSqliteHelper.getWritableDatabase();
	}

	public void close() {
		db.close();
	}

	private static class HashSqliteHelper extends SQLiteOpenHelper {
		HashSqliteHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_TABLE_HASHED_POSITIONS);
			db.execSQL(CREATE_TABLE_HASHED_PREVIOUS_POSITIONS);
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}
}
