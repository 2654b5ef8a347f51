/*
 * ORMLite entity for the user_function table. The function text is itself the primary key, so
 * equal strings share one row.
 */
package amak.grapher.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = UserFunction.TABLE_NAME)
public class UserFunction {

	public final static String TABLE_NAME = "user_function";

	public final static String COLUMN_NAME_FUNCTION = "function";

	@DatabaseField(id = true, columnName = COLUMN_NAME_FUNCTION, canBeNull = false)
	public String function;

	/**
	 * ORMLite uses this no-argument constructor to build objects when reading rows.
	 */
	public UserFunction() {
		// needed by ormlite
	}

	public UserFunction(String line) {
		function = line;
	}

}
