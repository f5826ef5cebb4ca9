/*
 * Static registry mapping table names to fully qualified model class names. AbstractDataService
 * reads it to create one object per row. initTable or put must register a table before such reads,
 * and an unregistered name yields null.
 */
package brameza.core.database;

import java.util.HashMap;

public class TableFactory {

	public static HashMap<String, String> TableInit = new HashMap<String, String>();

	public static String GetTableModel(String tableName) {
		return TableInit.get(tableName);
	}

	public static void initTable() {
		TableInit.put("User",
				"brameza.schoolcard.domain.User");
		TableInit.put("Function",
				"brameza.schoolcard.domain.Function");
		TableInit.put("NewVesion",
				"brameza.schoolcard.domain.UpdateVesionInfo");
		TableInit.put("Lookup",
				"brameza.schoolcard.domain.LookUp");
		TableInit.put("MyCardMessageInfo",
				"brameza.schoolcard.domain.MyCardMessageInfo");
		TableInit.put("MyUser",
				"brameza.schoolcard.domain.MyUser");
	}

	/**
	 * setTableModel and put do the same thing. Registering a name again replaces its earlier
	 * class.
	 */
	public static void setTableModel(String TableName, String modelPath) {
		TableInit.put(TableName, modelPath);
	}

	public static void put(String tablename, String clazz) {
		TableInit.put(tablename, clazz);
	}

}
