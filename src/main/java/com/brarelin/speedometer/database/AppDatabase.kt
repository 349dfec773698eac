/*
 * Room database that holds routes and trips, shared through a lazily built singleton and upgraded
 * from version 1 by a migration that introduces trips. The migration rebuilds the Route table with
 * a tripId foreign key and copies the old rows into it. It then gives each route that has no trip
 * a trip of its own. Callers take the DAOs from the instance that getAppDataBase returns, and
 * destroyDataBase closes that instance so a later call builds a new one.
 */
package com.brarelin.speedometer.database

import android.content.Context
import android.database.Cursor
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteDatabase
import java.util.UUID

@Database(entities = [Route::class, Trip::class], version = 2, exportSchema = false)
@TypeConverters(DataTypeConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract val routeDao: RouteDao
    abstract val tripDao: TripDao

    companion object {

        @Volatile
        var INSTANCE: AppDatabase? = null

        /**
         * SQLite cannot add a foreign key to an existing table, so Route is recreated under a
         * temporary name, filled, and swapped in.
         */
        var MIGRATION_1_2: Migration = object : Migration(1, 2) {

            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `Trip` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))")
                // These column definitions must match what Room derives from the version 2
                // entities, or Room's schema check fails when the database opens.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Route_temp` (`id` TEXT NOT NULL, `distance` REAL NOT NULL, `averageSpeed` REAL, `maxSpeed` REAL, `timeStart` INTEGER, `timeFinish` INTEGER, `distanceMetrics` INTEGER, `speedMetrics` INTEGER, `coordinates` TEXT NOT NULL, `tripId` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`tripId`) REFERENCES `Trip`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

                // tripId is left out of the copy, so every copied row starts with a null tripId.
                database.execSQL("INSERT INTO Route_temp (id, distance, averageSpeed, maxSpeed, timeStart, timeFinish, distanceMetrics, speedMetrics, coordinates) SELECT id, distance, averageSpeed, maxSpeed, timeStart, timeFinish, distanceMetrics, speedMetrics, coordinates FROM Route")

                database.execSQL("DROP TABLE Route")
                // The rebuilt table is renamed back to Route, the name the entity and the DAO
                // queries use.
                database.execSQL("ALTER TABLE Route_temp RENAME TO Route")
                // Matches the index Room generates for the tripId column marked index = true.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_Route_tripId` ON `Route` (`tripId`)")

                // Reads the copied rows back so each can be given a trip; finally closes the
                // cursor even if an insert or update throws.
                val c: Cursor = database.query("SELECT * FROM Route")

                try{
                    val tripIdIndex: Int = CursorUtil.getColumnIndexOrThrow(c, "tripId")
                    val idIndex: Int = CursorUtil.getColumnIndexOrThrow(c, "id")
                    while(c.moveToNext()) {
                        val tripId: String? = if (c.isNull(tripIdIndex)) null else c.getString(tripIdIndex)
                        val id: String? = if (c.isNull(idIndex)) null else c.getString(idIndex)

                        // Every route without a trip gets its own new trip
                        if (tripId.isNullOrEmpty()) {
                            // The trip row is inserted before the route points at it, so the
                            // referenced trip exists.
                            val generatedId = UUID.randomUUID().toString()
                            database.execSQL("INSERT INTO Trip(id) VALUES('${generatedId}')")
                            database.execSQL("UPDATE Route SET tripId = ? WHERE id = ?", arrayOf<Any?>(generatedId, id))
                        }
                    }
                }finally {
                    c.close()
                }


            }
        }

        fun getAppDataBase(context: Context): AppDatabase?{
            // Double-checked locking. The outer check skips the lock once the instance exists, and
            // the inner check stops two threads that both saw null from building two instances.
            if (INSTANCE == null){
                synchronized(AppDatabase::class){
                    // applicationContext keeps the database from holding a reference to an
                    // Activity passed in as the context.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "speedometer.db")
                        .addMigrations(MIGRATION_1_2)
                        .build()
                }
            }
            // The field is read again here, so a destroyDataBase call running at the same time can
            // make the result null.
            return INSTANCE
        }

        /**
         * Closes the instance and drops the reference, so the next getAppDataBase call builds a new
         * instance.
         */
        fun destroyDataBase(){
            INSTANCE?.close()
            INSTANCE = null
        }
    }
}
