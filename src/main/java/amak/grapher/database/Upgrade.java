/*
 * Database migration from version 1 to 2, called by DBHelper.onUpgrade when the old version is 1.
 */
package amak.grapher.database;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class Upgrade {

	public static void Upgrade_1_2(DBHelper database) {
		try {
			Dao<GraphicFunction, Integer> dao = database.getDao(GraphicFunction.class);
			char what = 'f';
			char forWhat = '\u03C6';//'phi'
			// Each stored row has every 'f' replaced by φ and is written back. An SQLException
			// stops the loop, and rows already updated keep the change.
			for (GraphicFunction entry : dao) {
				String was = entry.function;
				String became = was.replace(what, forWhat);
				entry.function = became;
				dao.update(entry);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return; //unsuccessful upgrade
		}
	}
	
}
