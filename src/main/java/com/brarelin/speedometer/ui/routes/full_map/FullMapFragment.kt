/*
 * Draws a stored trip on an osmdroid map. The route in the fragment arguments supplies the trip
 * id. On each resume the fragment observes that trip through the view model's repository, maps it
 * to a RouteUiModel and redraws every segment as a polyline with start and end markers. vmFactory
 * is injected in onCreate, and the view model, route and isPro are set in onViewCreated, so
 * onResume relies on both having run. The map view's onResume and onPause follow the fragment's
 * own.
 */
package com.brarelin.speedometer.ui.routes.full_map

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.R
import com.brarelin.speedometer.databinding.FragmentFullMapBinding
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.ui.routes.details.RouteDetailsViewModel
import dagger.android.support.AndroidSupportInjection
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import javax.inject.Inject
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

class FullMapFragment : Fragment() {
    private lateinit var binding: FragmentFullMapBinding

    /**
     * Null until onViewCreated reads it from the arguments; onResume loads nothing while it is
     * null.
     */
    var route: RouteUiModel? = null

    @Inject
    lateinit var vmFactory: RouteDetailsViewModel.Factory

    lateinit var viewModel: RouteDetailsViewModel

    var isPro = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so vmFactory is set before onViewCreated builds
        // the view model with it.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFullMapBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, vmFactory)[RouteDetailsViewModel::class.java]

        route =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments?.getParcelable(ROUTE_TAG, RouteUiModel::class.java)
            } else {
                arguments?.getParcelable<RouteUiModel>(ROUTE_TAG)
            }
        // A missing arguments bundle and a missing key both give false.
        isPro = arguments?.getBoolean(IS_PRO_TAG,false) ?: false

        binding.backButton.setOnClickListener {
            // Back closes the whole host activity, not just this fragment.
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.mapview.onResume()
        // The map view is resumed even when there is no context or route to load.
        val context = context ?: return
        val route = route ?: return

        viewModel.tripRepository
            .getTrip(route.id)
            .observe(this) { result ->
                result?.data?.let { trip ->
                    setupMap(trip.map())
                }
                result?.error?.printStackTrace()
            }
    }

    private fun setupMap(routeUiModel: RouteUiModel) {
        // Each resume draws the trip again, so the lines and markers of the last one go first.
        binding.mapview.overlays.clear()
        with(binding.mapview.controller) {
            // The zoom level comes from the route in the arguments, not from the loaded
            // routeUiModel; inside the loop below, route names each segment instead.
            setZoom(MetricsUtils.getZoomLevel(route))
        }
        // Segments are drawn in order, and a segment with no coordinates gets neither a line nor
        // markers. The zoom buttons, gestures and nested scrolling are set inside the loop, so
        // they keep their defaults when the trip has no segments.
        routeUiModel.trip?.routes?.onEachIndexed { index, route ->
            binding.mapview.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            showMapElements()
            binding.mapview.isNestedScrollingEnabled = false

            if (route.coordinates.isNotEmpty()) {
                val geoPoints: MutableList<GeoPoint> = ArrayList()
                // map is used only for its side effect of adding each coordinate to geoPoints.
                route.coordinates.map {
                    geoPoints.add(GeoPoint(it.latitude, it.longitude))
                }

                // Add polyline
                val line = Polyline()
                line.setPoints(geoPoints)
                line.outlinePaint.color = ContextCompat.getColor(requireContext(), R.color.polyline_color)
                line.outlinePaint.strokeWidth = 15f

                // Add polyline to map
                binding.mapview.overlayManager.add(line)

                // Add start marker
                val startPoint = GeoPoint(0.0, 0.0)
                if (route.coordinates.isNotEmpty()) {
                    startPoint.latitude = route.coordinates[0].latitude
                    startPoint.longitude = route.coordinates[0].longitude
                }

                val endPoint = GeoPoint(0.0, 0.0)
                if (route.coordinates.isNotEmpty()) {
                    endPoint.latitude = route.coordinates.last().latitude
                    endPoint.longitude = route.coordinates.last().longitude
                }

                with(binding.mapview.controller) {
                    // Centering runs once per segment, so the map ends up centered on the start of
                    // the last segment that has coordinates.
                    setCenter(startPoint)
                }

                val startMarker = Marker(binding.mapview)
                startMarker.position = startPoint
                // Only the first segment gets the start icon and a "start at" title. Later
                // segments begin with a pause icon titled with the bare time. No title is set when
                // timeStart is null.
                startMarker.icon = if (index == 0) {
                    route.timeStart?.let {
                        startMarker.title = "${getString(R.string.start_at)} ${timeFormat.format(it)}"
                    }
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_start)
                } else {
                    route.timeStart?.let {
                        startMarker.title = timeFormat.format(it)
                    }
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_pause_location)
                }

                binding.mapview.overlays.add(startMarker)

                // Add finish marker
                val endMarker = Marker(binding.mapview)
                endMarker.position = endPoint
                // The last index is size minus 1. With 3 segments, only index 2 ends with the
                // finish icon and "finish at" title, while indexes 0 and 1 end with pause icons.
                endMarker.icon = if (index == routeUiModel.trip?.routes?.size?.minus(1) ?: 0) {
                    route.timeFinish?.let {
                        endMarker.title = "${getString(R.string.finish_at)} ${timeFormat.format(it)}"
                    }
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_finish)
                } else {
                    route.timeFinish?.let {
                        endMarker.title = timeFormat.format(it)
                    }
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_pause_location)
                }
                binding.mapview.overlays.add(endMarker)
            }
        }
    }

    var simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    /**
     * Marker titles show only hours and minutes, in the device's default locale.
     */
    var timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    private fun showMapElements() {
        showProMode()
    }

    private fun showProMode() {
        // Turns on multi-touch gestures such as pinch zoom for the map.
        binding.mapview.setMultiTouchControls(true)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the map view's onResume call in this fragment's onResume.
        binding.mapview.onPause()
    }

    companion object {
        /**
         * The route is stored as a Parcelable under ROUTE_TAG and read back in onViewCreated.
         * isPro defaults to false.
         */
        fun newInstance(route: RouteUiModel, isPro: Boolean = false): FullMapFragment = FullMapFragment().apply {
            arguments =
                bundleOf(
                    ROUTE_TAG to route,
                    IS_PRO_TAG to isPro,
                )
        }

        const val TAG = "FullMapFragment"
        const val ROUTE_TAG = "ROUTE_TAG"
        const val IS_PRO_TAG = "IS_PRO_TAG"
    }
}
