package app.database

import android.database.DatabaseErrorHandler
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.util.Log
import android.util.Pair
import database.OpenHelperCallback
import holders.ReferenceHolder
import java.io.IOException

class CorruptionHandler(@JvmField val openHelper: OpenHelperCallback, @JvmField val errorHandler: ReferenceHolder) : DatabaseErrorHandler {

	override fun onCorruption(dbObj: SQLiteDatabase) {
		val dbRef = com.bumptech.glide.c_2.x(errorHandler, dbObj)
		Log.e("SupportSQLite", "Corruption reported by sqlite on database: ${dbRef.delegate.path}")
		val sqliteDb: SQLiteDatabase = dbRef.delegate
		if (sqliteDb.isOpen) {
			var attachedDbs: Iterable<Pair<String, String>>? = null
			// Attached databases are listed before closing because a closed database can no longer
			// be queried.
			try {
				try {
					// if the database is still accessible, then we'll use it inside the
					// finally block to get rid of it correctly.
					attachedDbs = sqliteDb.getAttachedDbs()
				} catch (e: SQLiteException) {
				}
				// A failed close is ignored so the files are still deleted in the finally block.
				try {
					dbRef.close()
				} catch (_: IOException) {
				}
			} finally {
				// Delete the files of the attached databases.
				if (attachedDbs != null) {
					// The attached list includes the main database, so its file is deleted here as
					// well.
					for (p in attachedDbs) {
						OpenHelperCallback.deleteDatabaseFile(p.second)
					}
				} else {
					// Otherwise we don't have access to attached databases so only delete files for the main database.
					OpenHelperCallback.deleteDatabaseFile(sqliteDb.path ?: return)
				}
			}
		} else {
			// A closed database can't list attachments, so only the main file is deleted, and
			// nothing when there is no path.
			sqliteDb.path?.let { OpenHelperCallback.deleteDatabaseFile(it) }
		}
	}
}
