package amak.grapher.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper for the graphic_function and user_function tables.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	public static final String								DATABASE_NAME	= "grapher.db";
	// Any time you make changes to your database objects, you may have to
	// increase the database version.
	private static final int								DATABASE_VERSION = 2;

	// the DAO objects we use to access the graphic_function and user_function tables
	private Dao<GraphicFunction, Integer>					graphicFunctionDao	= null;
	private Dao<UserFunction, Integer>						userFunctionDao	= null;

	public DBHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}


	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// A failed table creation is rethrown unchecked because this override cannot throw
			// SQLException.
			TableUtils.createTable(connectionSource, GraphicFunction.class);
			TableUtils.createTable(connectionSource, UserFunction.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		// Only a version 1 to 2 step exists; a database at version 1 gets its stored formulas
		// rewritten.
		int currentVersion = oldVersion;

		if (currentVersion == 1) {
			Upgrade.Upgrade_1_2(this);
		}
			
		// This check returns at the end of the method either way, so it has no effect.
		if (++currentVersion == newVersion)
			return;

	}

	/**
	 * Returns the Database Access Object (DAO) for the GraphicFunction class. It
	 * will create it or just give the cached value. dao's do *not* need to be
	 * closed.
	 */
	public Dao<GraphicFunction, Integer> getGraphicFunctionDao() {
		if (graphicFunctionDao == null) {
			try {
				// On SQLException the error is only printed, and null is returned and retried on
				// the next call.
				graphicFunctionDao = DaoManager.createDao(getConnectionSource(), GraphicFunction.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return graphicFunctionDao;
	}
	
	/**
	 * Returns the Database Access Object (DAO) for the UserFunction class. It
	 * will create it or just give the cached value. dao's do *not* need to be
	 * closed.
	 */
	public Dao<UserFunction, Integer> getUserFunctionDao() {
		if (userFunctionDao == null) {
			try {
				userFunctionDao = DaoManager.createDao(getConnectionSource(), UserFunction.class);
			} catch (java.sql.SQLException e) {
				e.printStackTrace();
			}
		}
		return userFunctionDao;
	}

	/**
	 * Close the database connections and clear any cached DAOs.
	 */
	@Override
	public void close() {
		super.close();
		// Dropped so that DAOs are created again against the next connection source.
		graphicFunctionDao = null;
		userFunctionDao = null;
	}
}
