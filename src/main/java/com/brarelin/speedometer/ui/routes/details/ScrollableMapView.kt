/*
 * Extends the osmdroid MapView so the map can sit inside a scrolling container. Each touch it
 * receives first tells the ancestors not to intercept, so they cannot take the drag away from the
 * map.
 */
package com.brarelin.speedometer.ui.routes.details

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent

import org.osmdroid.tileprovider.MapTileProviderBase
import org.osmdroid.views.MapView

class ScrollableMapView : MapView {
    constructor(
        context: Context? = null,
        tileProvider: MapTileProviderBase? = null,
        tileRequestCompleteHandler: Handler? = null,
        attrs: AttributeSet? = null,
        hardwareAccelerated: Boolean = true
    ) : super(context, tileProvider, tileRequestCompleteHandler, attrs, hardwareAccelerated)
    constructor(context: Context? = null, attrs: AttributeSet? = null) : super(
        context,
        attrs
    )

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Keep the parent from intercepting touches so the map can be dragged
        parent.requestDisallowInterceptTouchEvent(true)
        // The event still goes to MapView for its normal pan and zoom handling.
        return super.onTouchEvent(ev)
    }
}
