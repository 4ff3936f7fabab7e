/*
 * Creates cursors for queries whose arguments are held by a BoundStatement reached through the
 * callback's holder. Each argument is bound onto the SQLiteQuery before a cursor is built over it.
 */
package app.database

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQuery
import programs.SupportProgram
import statements.BoundStatement

/**
 * Binds the arguments captured in [binding] to each new query before creating its cursor.
 */
class BindingCursorFactory(
	@JvmField
	val binding: ResponseCallback
) : SQLiteDatabase.CursorFactory {
	override fun newCursor(db: SQLiteDatabase?, masterQuery: SQLiteCursorDriver?, editTable: String?, query: SQLiteQuery?): Cursor {
		val holder = binding.holder
		// Bind calls made through the wrapper land on the query that the cursor will run.
		val program: SupportProgram = FrameworkProgram(query!!)
		val statement = holder.value as BoundStatement
		val length = statement.bindingTypes.size
		// Bind indices start at 1, so slot 0 of each array is never read, and a type code outside
		// 1 to 5 binds nothing.
		for (i in 1 until length) {
			// Binding types: 1 long, 2 double, 3 string, 4 blob, 5 null.
			when (statement.bindingTypes[i]) {
				1 -> program.bindLong(i, statement.longBindings[i])
				2 -> program.bindDouble(i, statement.doubleBindings[i])
				// A slot marked as a string or blob but holding null throws NullPointerException
				// here.
				3 -> program.bindString(i, statement.stringBindings[i]!!)
				4 -> program.bindBlob(i, statement.blobBindings[i]!!)
				5 -> program.bindNull(i)
			}
		}
		return SQLiteCursor(
			masterQuery,
			editTable,
			query
		)
	}
}
