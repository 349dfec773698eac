/*
 * Room queries for trips. Reads return each trip together with its routes as TripWithRoutes, and
 * deleting a trip also deletes its routes through the Route foreign key cascade.
 */
package com.brarelin.speedometer.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

@Dao
interface TripDao {

    /**
     * REPLACE on an existing id deletes the old trip row first, and under ON DELETE CASCADE that
     * also removes the trip's routes.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(trip: Trip): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(trips: List<Trip>): List<Long>

    @Update
    fun update(trip: Trip): Int

    @Transaction
    @Query("SELECT * from Trip")
    fun getAll(): List<TripWithRoutes>

    @Transaction
    @Query("SELECT * from Trip where id = :id")
    fun get(id: String): TripWithRoutes?

    @Delete
    fun delete(trip: Trip): Int

    @Query("DELETE from Trip where id = :id")
    fun delete(id: String): Int

    /**
     * Through the cascade this also clears every route that has a tripId, while routes with a null
     * tripId stay.
     */
    @Query("DELETE from Trip")
    fun deleteAll()
}
