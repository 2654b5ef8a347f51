/*
 * Holds one shared ORMLite helper: setHelper must run before Helper() returns non-null, and
 * releaseHelper clears it again.
 */
package amak.grapher.database;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

public class DB {

	private static DBHelper	databaseHelper;

	public static void setHelper(Context context) {
		databaseHelper = OpenHelperManager.getHelper(context, DBHelper.class);
	}

	public static DBHelper Helper() {
		return databaseHelper;
	}

	public static void releaseHelper() {
		OpenHelperManager.releaseHelper();
		databaseHelper = null;
	}
	
}
