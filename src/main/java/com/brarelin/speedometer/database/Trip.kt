/*
 * Room entity whose only column is the id that routes reference through tripId.
 */
package com.brarelin.speedometer.database

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import kotlinx.parcelize.Parcelize

@Parcelize
@Entity
data class Trip(@PrimaryKey @Expose var id: String) : Parcelable
