/*
 * Room queries for routes. REPLACE inserts overwrite a row that has the same id, the full list
 * comes back with the latest finish first, and deletes return the number of rows removed.
 */
package com.brarelin.speedometer.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface RouteDao {

    /**
     * REPLACE deletes the existing row with the same id and inserts the new one, and the returned
     * Long is the new row's rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(route: Route): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(routes: List<Route>): List<Long>

    @Update
    fun update(route: Route): Int

    /**
     * SQLite treats null as smallest, so routes without a timeFinish come last in DESC order.
     */
    @Query("SELECT * from Route ORDER BY timeFinish DESC")
    fun getAll(): List<Route>

    @Query("SELECT * from Route where id = :id")
    fun get(id: String): Route?

    @Delete
    fun delete(route: Route): Int

    @Query("DELETE from Route where id = :id")
    fun delete(id: String): Int

    /**
     * Removes a trip's routes but keeps the Trip row. Deleting the trip itself would also remove
     * them through the cascade.
     */
    @Query("DELETE from Route where tripId = :tripId")
    fun deleteTripRoutes(tripId: String): Int

    @Query("DELETE from Route")
    fun deleteAll()
}
