/*
 * Holds the player's coins, level, experience and a millisecond timestamp in memory, and persists
 * them as a single row in an SQLite table. addExp raises the level while experience reaches the
 * current threshold and pays each new level's coin reward. saveUserData inserts the row when the
 * table is empty and updates it otherwise. loadUserData reads the columns by position, so their
 * order must match the table created in onCreate.
 */
package neves.casino.betit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameData extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "betit.db";
	private static final int DATABASE_VERSION = 1;
	private static final String USER_TABLE_NAME = "user";

	/**
	 * One hour in milliseconds.
	 */
	public static int CLAIM_BONUS_DURATION = 3600 * 1000;

	public float m_coins = 100;
	public int m_level = 1;
	public int m_exp = 0;
	public long m_moneyTime = 0;

	public int MAX_LEVEL = 30;
	public int EXP_ARRAY[] = { 100, 200, 315, 447, 599, 773, 974, 1205, 1471,
			1776, 2127, 2531, 2996, 3531, 4146, 4853, 5666, 6601, 7677, 8914,
			10337, 11973, 13855, 16019, 18508, 21370, 24661, 28446, 32799,
			37805 };
	public int LEVEL_REWARD[] = new int[] { 0, 100, 0, 150, 0, 200, 0, 250, 0,
			300, 0, 350, 0, 400, 0, 450, 0, 500, 0, 550, 0, 600, 0, 650, 0,
			700, 0, 750, 0, 800, 0 };
	public String LEVEL_STR[] = new String[] { "", "", "Betting on <Don't pass bar>",
			"", "Betting on <Come>", "", "Betting on <Seven>", "",
			"Betting on <Don't Come Bar>", "", "Betting on <Field>", "",
			"Betting on <Any Craps>", "", "Betting on < E C >", "",
			"Betting on <double dice 2,3,4,5>", "", "Betting on <1,2> and <5,6>",
			"", "Betting on <double dice 1,6>", "", "", "", ""
			, "", "", "", "", "", "", "", "", "", "", "", "", "" };

	GameData(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void close() {
		// Obtains the writable database and closes it.
		SQLiteDatabase db = getWritableDatabase();

		if (db != null) {
			db.close();

		}
	}

	/**
	 * EXP_ARRAY is indexed by level minus one, so level 1 needs 100. At MAX_LEVEL the huge value
	 * ends addExp's loop.
	 */
	public int getExpRequired(int level) {
		if (level >= MAX_LEVEL)
			return 999999999;

		return EXP_ARRAY[level - 1];
	}

	public int addExp(int exp) {
		int rc = 0;
		m_exp += exp;

		// Example: at level 1 with 90 exp, adding 130 gives 220; that is at least 100, so exp
		// becomes 120, the level becomes 2 and LEVEL_REWARD[1] = 100 is paid; 120 is below 200, so
		// the loop ends and 100 is returned.
		while (m_exp >= getExpRequired(m_level)) {
			m_exp -= getExpRequired(m_level);
			m_level++;
			rc += addLevelReward(m_level);
		}
		return rc;
	}

	public int addLevelReward(int level) {
		// Indexed by the newly reached level minus one, so reaching level 2 pays 100 and reaching
		// level 3 pays 0.
		m_coins += LEVEL_REWARD[(level - 1)];
		return LEVEL_REWARD[(level - 1)];

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order LEVEL, EXP, COIN, MONEY_TIME matches indices 0 to 3 in loadUserData.
		db.execSQL("CREATE TABLE " + USER_TABLE_NAME + " ( LEVEL INTEGER,"
				+ " EXP INTEGER," + " COIN REAL," + " MONEY_TIME REAL" + ""
				+ ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveUserData() {
		SQLiteDatabase db = getReadableDatabase();
		getWritableDatabase();

		// Fetches at most one row, only to learn whether a saved row exists.
		Cursor c = db
				.query(USER_TABLE_NAME, null, "", null, "", "", "", "1");
		
		ContentValues values = new ContentValues();
		values.put("LEVEL", m_level);
		values.put("EXP", m_exp);
		values.put("COIN", m_coins);
		// stored in seconds
		values.put("MONEY_TIME", m_moneyTime	 / 1000);
		

		if (c.getCount() == 0) {
			db.insert(USER_TABLE_NAME, "", values);
		} else {
			// Only this method inserts, and only into an empty table, so the single row is
			// overwritten.
			db.update(USER_TABLE_NAME, values, "", null);
		}
		c.close();
	}

	public void loadUserData() {
		SQLiteDatabase db = getReadableDatabase();
		getWritableDatabase();

		Cursor c = db
				.query(USER_TABLE_NAME, null, "", null, "", "", "", "1");
		
		// With no saved row, the in-memory defaults stay: 100 coins, level 1.
		if (c.getCount() == 0) {
		} else {
			c.moveToFirst();
			m_level = c.getInt(0);
			m_exp = c.getInt(1);
			m_coins = c.getFloat(2);
			// Seconds back to milliseconds; saving used integer division, so 12345 ms saved as 12
			// loads back as 12000.
			m_moneyTime = (long) (c.getDouble(3) * 1000);
		}

		c.close();
	}
}
