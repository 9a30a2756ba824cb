/*
 * Keeps a local copy of ShopItemEntity listings in SQLite. open builds a DBHelper, which creates
 * the table on first use, and stores the database handle in db. insertHouseList turns each entity
 * into a row through getContentValues, and queryAll reads every row back into new entities through
 * convertToList. Both directions cover the same sixteen text columns plus id, so entity fields
 * outside that set are lost on a store and reload.
 */
package com.obveria.housealliance.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.obveria.housealliance.entity.ShopItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one SQLite table in house.db. open() must run before insertHouseList or queryAll, since
 * db is null until then.
 */
public class HouseDB {
	private static final String CAT_SIZE = "cat_size";
	private static final String CAT_HOUSE = "cat_house";
	private static final String CAT_FLOOR = "cat_floor";
	private static final String CAT_TIME = "cat_time";
	private static final String CAT_TITLE = "cat_title";
	private static final String CAT_DESC = "cat_desc";
	private static final String CAT_STOREY = "cat_storey";
	private static final String CAT_FINISH = "cat_finish";
	private static final String CAT_ASPECT = "cat_aspect";
	private static final String CAT_HOME = "cat_home";
	private static final String CAT_MONEY = "cat_money";
	private static final String CAT_TYPE = "cat_type";
	private static final String CAT_ADDRESS = "cat_address";
	private static final String CAT_TEL = "cat_tel";
	private static final String CAT_ZID = "cat_zid";
	private static final String CAT_IMG = "cat_img";
	private static final String CAT_CITY = "cat_city";
	/**
	 * This constant is the table's name, not a statement; every create, insert, query and drop
	 * below refers to it.
	 */
	public static final String HOUSE_TABLE = "CREATE_HOUSE_TABLE";
	private static final String ID = "id";
	private static final String DB_NAME = "house.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
	 * here drops the table and every stored row.
	 */
	private static final int DB_VERSION = 1;
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	private Context context;

	public HouseDB(Context context) {
		this.context = context;
	}

	/**
	 * Non-static inner class, so it can only be built through a HouseDB instance, as open does.
	 */
	public class DBHelper extends SQLiteOpenHelper {

		/**
		 * id numbers rows itself while every other column is text, so values such as cat_money are
		 * stored and compared as strings.
		 */
		private final String CREATE_TABLE = "create table "
				+ HOUSE_TABLE + " ("
				+ ID + " integer primary key autoincrement,"
				+ CAT_CITY + " text, "
				+ CAT_HOME + " text, "
				+ CAT_MONEY + " text, "
				+ CAT_TYPE + " text, "
				+ CAT_SIZE + " text, "
				+ CAT_HOUSE + " text, "
				+ CAT_FLOOR + " text, "
				+ CAT_STOREY + " text, "
				+ CAT_FINISH + " text, "
				+ CAT_ASPECT + " text, "
				+ CAT_TIME + " text, "
				+ CAT_TITLE + " text, "
				+ CAT_DESC + " text, "
				+ CAT_ADDRESS + " text, "
				+ CAT_TEL + " text, "
				+ CAT_ZID + " text, "
				+ CAT_IMG + " text" + ")";

		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when house.db does not yet exist, on the first call that opens it.
			db.execSQL(CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Dropping first lets create table succeed on the same name; old rows are not carried
			// over.
			db.execSQL("DROP TABLE IF EXISTS " + HOUSE_TABLE);
			onCreate(db);
		}

	}

	public void open() throws SQLiteException {
		// A new helper is built on each call, and db is replaced with the handle it opens.
		dbHelper = new DBHelper(context, DB_NAME, null, DB_VERSION);
		try {
			db = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			// If no writable handle can be had, a read-only one is tried; queryAll still works
			// with it, but rows cannot be written, and a failure here reaches the caller as
			// declared.
			db = dbHelper.getReadableDatabase();
		}
	}

	public void insertHouseList(List<ShopItemEntity> list) {
		// Each row is inserted on its own with no transaction, so rows before a failing one stay
		// stored. An empty list inserts nothing, and a null list throws NullPointerException.
		for (int i = 0; i < list.size(); i++) {
			db.insert(HOUSE_TABLE, null, getContentValues(list.get(i)));
		}
	}

	public List<ShopItemEntity> queryAll() {
		// These columns match those written by getContentValues, so whatever one writes the other
		// reads.
		String columns[] = new String[] {
				ID,
				CAT_CITY,
				CAT_HOME,
				CAT_MONEY,
				CAT_SIZE,
				CAT_HOUSE,
				CAT_FLOOR,
				CAT_STOREY,
				CAT_FINISH,
				CAT_ASPECT,
				CAT_TIME,
				CAT_TITLE,
				CAT_DESC,
				CAT_ADDRESS,
				CAT_TEL,
				CAT_ZID,
				CAT_IMG };
		// No selection, grouping or order is given, so all rows come back in whatever order SQLite
		// returns them.
		Cursor cursor = db.query(HOUSE_TABLE, columns, null, null, null, null,
				null);
		try {
			return convertToList(cursor);
		} finally {
			// Closing in finally releases the cursor even when convertToList throws partway.
			cursor.close();
		}
	}

	private List<ShopItemEntity> convertToList(Cursor cursor) {
		List<ShopItemEntity> houseList = new ArrayList<ShopItemEntity>();
		// moveToNext starts before the first row, so an empty table yields an empty list, not
		// null.
		while (cursor.moveToNext()) {
			ShopItemEntity entity = new ShopItemEntity();
			// Each column index is looked up by name on every row, so the order of the columns
			// array does not have to match these setters.
			entity.setId(cursor
					.getString(cursor.getColumnIndex(ID)));
			entity.setCat_city(cursor.getString(cursor
					.getColumnIndex(CAT_CITY)));
			entity.setCat_home(cursor.getString(cursor
					.getColumnIndex(CAT_HOME)));
			entity.setCat_money(cursor.getString(cursor
					.getColumnIndex(CAT_MONEY)));
			entity.setCat_size(cursor.getString(cursor
					.getColumnIndex(CAT_SIZE)));
			entity.setCat_house(cursor.getString(cursor
					.getColumnIndex(CAT_HOUSE)));
			
			entity.setCat_floor(cursor.getString(cursor
					.getColumnIndex(CAT_FLOOR)));
			entity.setCat_storey(cursor.getString(cursor
					.getColumnIndex(CAT_STOREY)));
			entity.setCat_finish(cursor.getString(cursor
					.getColumnIndex(CAT_FINISH)));
			entity.setCat_aspect(cursor.getString(cursor
					.getColumnIndex(CAT_ASPECT)));
			entity.setCat_time(cursor.getString(cursor
					.getColumnIndex(CAT_TIME)));
			entity.setCat_title(cursor.getString(cursor
					.getColumnIndex(CAT_TITLE)));
			entity.setCat_desc(cursor.getString(cursor
					.getColumnIndex(CAT_DESC)));
			entity.setCat_address(cursor.getString(cursor
					.getColumnIndex(CAT_ADDRESS)));
			entity.setCat_tel(cursor.getString(cursor
					.getColumnIndex(CAT_TEL)));
			entity.setCat_zid(cursor.getString(cursor
					.getColumnIndex(CAT_ZID)));
			entity.setCat_img(cursor.getString(cursor
					.getColumnIndex(CAT_IMG)));
			houseList.add(entity);
		}
		return houseList;
	}



	private ContentValues getContentValues(ShopItemEntity houseEntity) {
		ContentValues values = new ContentValues();
		// The entity's id goes straight into the primary key, so an id already present in the
		// table makes insert reject that row instead of replacing it; with no id the table
		// numbers the row itself.
		values.put(ID, houseEntity.getId());
		values.put(CAT_CITY, houseEntity.getCat_city());
		values.put(CAT_HOME, houseEntity.getCat_home());
		values.put(CAT_MONEY, houseEntity.getCat_money());
		values.put(CAT_SIZE, houseEntity.getCat_size());
		values.put(CAT_HOUSE, houseEntity.getCat_house());
		values.put(CAT_FLOOR, houseEntity.getCat_floor());
		values.put(CAT_STOREY, houseEntity.getCat_storey());
		values.put(CAT_FINISH, houseEntity.getCat_finish());
		values.put(CAT_ASPECT, houseEntity.getCat_aspect());
		values.put(CAT_TIME, houseEntity.getCat_time());
		values.put(CAT_TITLE, houseEntity.getCat_title());
		values.put(CAT_DESC, houseEntity.getCat_desc());
		values.put(CAT_ADDRESS, houseEntity.getCat_address());
		values.put(CAT_TEL, houseEntity.getCat_tel());
		values.put(CAT_ZID, houseEntity.getCat_zid());
		values.put(CAT_IMG, houseEntity.getCat_img());
		return values;
	}



}
