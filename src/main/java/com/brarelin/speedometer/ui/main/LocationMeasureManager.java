/*
 * Accumulates travelled distance from successive locations in two independent ways.
 * calculateCurrentDistance adds every step between consecutive fixes. calculateNewCurrentDistance
 * adds a step only when changeDistance accepts the fix, and stores that verdict in
 * isDistanceChanged. Each way keeps its own previous location and running total.
 */
package com.brarelin.speedometer.ui.main;

import com.brarelin.speedometer.CLocation;

public class LocationMeasureManager {

    CLocation lastLocation;
    CLocation newLastLocation = null;
    float distance = 0;
    float newDistance = 0;
    public boolean isDistanceChanged = true;

    private static final float MIN_DETECTED_SPEED = 2f;
    private static final float MIN_ACC_METERS_FOR_DISTANCE_TRAVELED = 10;

    public float calculateCurrentDistance(CLocation currLocation) {
        if (lastLocation == null) {
            // The first call seeds the previous point with the current one, so the first step adds
            // 0.
            lastLocation = currLocation;
        }

        if (currLocation != null) {
            float newDist = lastLocation.distanceTo(currLocation);
            distance += newDist;
            lastLocation = currLocation;
            return distance;
        }
        else return 0;
    }


    public float calculateNewCurrentDistance(CLocation currLocation) {
        if (newLastLocation == null) {
            // The first call seeds the anchor point, so the first step measures 0 and is rejected.
            newLastLocation = currLocation;
        }

        if (currLocation != null) {
            isDistanceChanged = changeDistance(currLocation);
            return newDistance;
        } else return 0;
    }

    public Boolean changeDistance(CLocation location){
        Boolean distanceChanged = false;
        // Fixes without accuracy never count. Example: at an accuracy of 8 m, which is within the
        // 10 m limit, a step must exceed 1.3 × 8 = 10.4 m; at 12 m no step counts.
        if (location.hasAccuracy()) {
            // Only count movement that is accurate and clearly larger than the accuracy radius
            if ((location.getAccuracy() <= MIN_ACC_METERS_FOR_DISTANCE_TRAVELED)
                    && ((1.3 * location.getAccuracy()) < (location.distanceTo(newLastLocation)))) {
                newDistance += location.distanceTo(newLastLocation);
                // Rejected fixes leave the anchor where it is, so small moves add up until the
                // distance from the anchor clears the threshold.
                newLastLocation.set(location);
                distanceChanged = true;
            }
        }
        return distanceChanged;
    }
}
