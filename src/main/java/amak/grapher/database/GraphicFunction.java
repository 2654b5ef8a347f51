package amak.grapher.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = GraphicFunction.TABLE_NAME)
public class GraphicFunction {

	public final static String TABLE_NAME = "graphic_function";

	public final static String COLUMN_NAME_ID = "id";

	public final static String COLUMN_NAME_FUNCTION = "function";

	@DatabaseField(generatedId = true, columnName = COLUMN_NAME_ID)
	public int id;

	@DatabaseField(columnName = COLUMN_NAME_FUNCTION, canBeNull = false)
	public String function;

	/**
	 * ORMLite uses this no-argument constructor to build objects when reading rows.
	 */
	public GraphicFunction() {
		// needed by ormlite
	}

	/**
	 * The id stays 0 until ORMLite assigns one when the row is created.
	 */
	public GraphicFunction(String line) {
		function = line;
	}

}
