/*
 * Checks the upgrade of a version-one database. It builds the old tables by hand with raw SQL,
 * stamps version 1 and closes the file, then starts the app so the helper opens it and runs its
 * upgrade, and reads the formulas back through the DAO.
 */
package amak.grapher.database;

import static org.junit.Assert.assertEquals;

import amak.grapher.App;
import amak.grapher.GrapherActivity;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void versionOneDatabaseGetsPhiInItsFormulas() throws Exception {
        App.reset();
        File file = RuntimeEnvironment.getApplication().getDatabasePath(DBHelper.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE graphic_function (id INTEGER PRIMARY KEY AUTOINCREMENT, function VARCHAR NOT NULL)");
        old.execSQL("CREATE TABLE user_function (function VARCHAR NOT NULL PRIMARY KEY)");
        old.execSQL("INSERT INTO graphic_function (function) VALUES ('r=f+1'), ('f=sin(r);r=0..5'), ('y=x')");
        // The stored version has to stay below the helper's current one, or the upgrade that
        // rewrites the formulas would not run.
        old.setVersion(1);
        old.close();

        App.start(GrapherActivity.class);
        List<GraphicFunction> rows = DB.Helper().getGraphicFunctionDao().queryForAll();
        assertEquals(3, rows.size());
        // Each f in a formula becomes φ, while y=x has none and stays as written; rows keep their
        // insertion order.
        assertEquals("r=φ+1", rows.get(0).function);
        assertEquals("φ=sin(r);r=0..5", rows.get(1).function);
        assertEquals("y=x", rows.get(2).function);
    }
}
