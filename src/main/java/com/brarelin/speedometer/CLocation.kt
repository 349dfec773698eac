package com.brarelin.speedometer

import android.location.Location

/**
 * A GPS fix as LocationMeasureManager measures it.
 */
class CLocation(location: Location) : Location(location)
