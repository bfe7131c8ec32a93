// Stand-in for afinal's FinalDb (not served by any registry): opens the SQLite database its DaoConfig names.
package net.tsz.afinal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Only opens the database, without afinal's ORM methods such as save and findAll.
 */
public class FinalDb {

	public final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(DaoConfig config) {
		return new FinalDb(config.getContext().openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null));
	}

	public static class DaoConfig {
		private Context context;
		private String dbName;

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public String getDbName() {
			return dbName;
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}
	}
}
