/*
 * Shows one saved trip in a bottom sheet that opens at full window height, with its date,
 * distance, speeds and moving time, plus a map of every segment. The route model and pro flag come
 * in through the arguments set by newInstance and are read in onViewCreated; onResume then clears
 * and redraws the map each time the sheet resumes. Map panning, full-screen view and sharing are
 * enabled only in pro mode, which applies when the flag is set or while the stored launch count is
 * below ten; otherwise an overlay sends the user to the subscription screen. Sharing draws the
 * details container into a bitmap, stores it in MediaStore and passes the resulting URI to a send
 * chooser. Injection and the osmdroid configuration load happen in onCreate, before any view or
 * map exists.
 */
package com.brarelin.speedometer.ui.routes.details

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.hawk.Hawk
import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.R
import com.brarelin.speedometer.database.Route
import com.brarelin.speedometer.databinding.FragmentRouteDetailsBinding
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.ui.AnalyticsConstants
import com.brarelin.speedometer.ui.routes.full_map.FullMapActivity
import com.brarelin.speedometer.ui.subscriptions.SubscriptionActivity

import dagger.android.support.AndroidSupportInjection

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import org.osmdroid.api.IMapController
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/**
 * Bottom sheet fragment created through newInstance so its arguments carry the route and pro flag.
 */
class RouteDetailsFragment: BottomSheetDialogFragment() {
    /**
     * Assigned in onViewCreated from vmFactory, so it must not be read before the view exists.
     */
    lateinit var viewModel: RouteDetailsViewModel

    /**
     * Filled by AndroidSupportInjection in onCreate, which runs before onViewCreated builds the
     * view model.
     */
    @Inject
    lateinit var vmFactory: RouteDetailsViewModel.Factory
    private lateinit var binding: FragmentRouteDetailsBinding

    /**
     * Parsed from the arguments in onViewCreated; while it is null, the stats, the full-screen
     * button and the map all stay empty.
     */
    var routeUiModel: RouteUiModel? = null

    /**
     * Day.month.year with 24-hour time, used for the header date; timeFormat shows only hours and
     * minutes and is used for the marker titles.
     */
    var simpleDateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())
    var timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * When true, pro mode is shown whatever the launch count.
     */
    var isPro = false

    // Takes the screenshot once storage write permission is granted
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                if (permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true) {
                    takeScreenshot()
                } else {
                    // Any other outcome, including a result that lacks this permission's key, only
                    // shows a short toast.
                    Toast.makeText(requireContext(), R.string.need_location_perm, Toast.LENGTH_SHORT).show()
                }
            }

    companion object {
        const val TAG = "RouteDetailsFragment"
        const val ROUTE_TAG = "ROUTE_TAG"
        const val IS_PRO_TAG = "IS_PRO_TAG"

        /**
         * The route goes into the bundle as a Parcelable, and onViewCreated reads both values back
         * under the same two keys.
         */
        fun newInstance(route: RouteUiModel,
                        isPro: Boolean = false): RouteDetailsFragment {
            val fragment = RouteDetailsFragment()

            fragment.arguments = bundleOf(
                    ROUTE_TAG to route,
                    IS_PRO_TAG to isPro
            )

            return fragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first, so vmFactory is already set when later lifecycle steps use it.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)

        // Loads osmdroid settings from the default shared preferences before the map view is
        // inflated; with no context, the load is skipped.
        context?.let {
            Configuration.getInstance()
                    .load(it, PreferenceManager.getDefaultSharedPreferences(it));
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        try {
            // The sheet view only exists once the dialog is shown, so the height is set in the
            // show listener rather than here.
            dialog.setOnShowListener {
                val bottomSheetDialog = it as BottomSheetDialog
                setupFullHeight(bottomSheetDialog)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(Exception("Bottom dialog height is wrong. Sorry!"))
        }
        return dialog
    }

    private fun setupFullHeight(bottomSheetDialog: BottomSheetDialog) {
        // The Material bottom sheet container; the cast fails if the dialog has no such view.
        val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        val layoutParams = bottomSheet.layoutParams

        // Setting the sheet to the window height and the state to expanded makes it open full
        // screen rather than at its peek height.
        val windowHeight = getWindowHeight()
        if (layoutParams != null) {
            layoutParams.height = windowHeight
        }
        bottomSheet.layoutParams = layoutParams
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun getWindowHeight(): Int {
        // Calculate window height for fullscreen use
        val displayMetrics = DisplayMetrics()
        (context as Activity?)?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is stored before the root is returned; every later method reads views
        // through it.
        return FragmentRouteDetailsBinding.inflate(inflater).apply { binding = this }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel = ViewModelProvider(this, vmFactory)[RouteDetailsViewModel::class.java]

        routeUiModel = arguments?.getParcelable(ROUTE_TAG)
        // A missing flag counts as not pro.
        isPro = arguments?.getBoolean(IS_PRO_TAG, false) ?: false

        routeUiModel?.let { detailedRoute ->
            context?.run {

                // A route with no start time shows an empty date.
                detailedRoute.timeStart?.let { timeStart ->
                    binding.dateText.text = simpleDateFormat.format(timeStart)
                } ?: let {
                    binding.dateText.text = ""
                }

                binding.distanceText.text = MetricsUtils.getDistance(detailedRoute, this)
                binding.maxSpeedText.text = MetricsUtils.getMaxSpeed(detailedRoute, this)
                binding.averageSpeedText.text = MetricsUtils.getAverageSpeed(detailedRoute, this)
                binding.timeText.text = MetricsUtils.getDurationText(detailedRoute.moveDurationInSeconds)
            }
        }
        // Both buttons are hidden in free mode by showFreeMode, so these handlers fire only in pro
        // mode.
        binding.shareButton.setOnClickListener {
            shareRoute()
        }

        binding.fullScreenButton.setOnClickListener {
            // Only a non-null route is passed to the full-screen map.
            routeUiModel?.let {
                val intent = FullMapActivity.getIntent(requireActivity(),
                        it)
                startActivity(intent)
            }
        }
    }

    private fun showDeleteDialog(route: Route) {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle(R.string.delete_route)

        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
            viewModel.routesRepository.deleteRoute(route).apply {
                observe(this@RouteDetailsFragment) {
                    it?.data?.let {
                        dismiss()
                    }
                    it?.error?.let {
                        it.printStackTrace()
                    }
                }
            }
        }

        builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
            dialog.dismiss()
        }

        builder.show()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the mapview.onPause call in onPause, so the map follows the fragment
        // lifecycle.
        binding.mapview.onResume()

        // Keeps the scroll view from taking over drags that start on the map, so they pan the map;
        // returning false still lets the map handle the event. Free mode replaces this listener
        // with one that consumes every touch.
        binding.mapview.setOnTouchListener(OnTouchListener { v, event ->
            Log.v(TAG, "CHILD TOUCH")
            binding.scrollView.requestDisallowInterceptTouchEvent(true)
            false
        })


        context?.let { context ->
            val mapController: IMapController = binding.mapview.controller
            mapController.setZoom(MetricsUtils.getZoomLevel(routeUiModel))
            // Each resume draws the trip again, so the lines and markers of the last one go first.
            binding.mapview.overlays.clear()


            // Each segment of the trip is drawn in turn. With a null or empty segment list nothing
            // is drawn and showMapElements never runs, so the layout's own visibilities stay in
            // place.
            routeUiModel?.trip?.routes?.forEachIndexed { index, route ->

                binding.mapview.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
                // Runs once per segment; the same mode is applied each time, since neither isPro
                // nor the launch count changes inside the loop.
                showMapElements()

                binding.mapview.isNestedScrollingEnabled = false
                // A segment without coordinates adds no line and no markers.
                if (route.coordinates.isNotEmpty()) {
                    val geoPoints: MutableList<GeoPoint> = arrayListOf()
                    route.coordinates.forEach {
                        geoPoints.add(GeoPoint(it.latitude, it.longitude))
                    }
                    val polyline = Polyline()
                    polyline.setPoints(geoPoints)
                    polyline.outlinePaint?.color = ContextCompat.getColor(requireContext(), R.color.polyline_color)
                    polyline.outlinePaint?.strokeWidth = 15f
                    binding.mapview.overlayManager.add(polyline)

                    var startPoint = GeoPoint(0.0, 0.0)
                    if (route.coordinates.isNotEmpty()) {
                        startPoint.latitude = route.coordinates[0].latitude
                        startPoint.longitude = route.coordinates[0].longitude
                    }

                    var finishPoint = GeoPoint(0.0, 0.0)
                    if (route.coordinates.isNotEmpty()) {
                        finishPoint.latitude = route.coordinates.last().latitude
                        finishPoint.longitude = route.coordinates.last().longitude
                    }

                    // Each non-empty segment recenters the map on its own start, so the last such
                    // segment decides the final center.
                    mapController.setCenter(startPoint)

                    val startMarker = Marker(binding.mapview)
                    startMarker.position = startPoint
                    val icon: Drawable?
                    if (index == 0) {
                        route.timeStart?.let {
                            startMarker.title = getString(R.string.start_at) + " ${timeFormat.format(it)}"
                        }
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_start)
                    } else {
                        route.timeStart?.let {
                            startMarker.title = timeFormat.format(it)
                        }
                        icon = ContextCompat.getDrawable(context, R.drawable.ic_pause_location)
                    }
                    startMarker.icon = icon

                    binding.mapview.overlays.add(startMarker)


                    val pauseMarker = Marker(binding.mapview)
                    pauseMarker.position = finishPoint

                    val pauseIcon: Drawable?

                    val tripRoutes = routeUiModel?.trip?.routes
                    // For three segments, only index 2 (size minus one) ends with the finish icon
                    // and a "finish at" title; the ends of segments 0 and 1 get the pause icon.
                    if (tripRoutes != null && index == tripRoutes.size - 1) {
                        route.timeFinish?.let {
                            pauseMarker.title = getString(R.string.finish_at) + " ${timeFormat.format(it)}"
                        }
                        pauseIcon = ContextCompat.getDrawable(context, R.drawable.ic_finish)
                    } else {
                        route.timeFinish?.let {
                            pauseMarker.title = timeFormat.format(it)
                        }
                        pauseIcon = ContextCompat.getDrawable(context, R.drawable.ic_pause_location)
                    }

                    pauseMarker.icon = pauseIcon

                    binding.mapview.overlays.add(pauseMarker)
                }
            }
        }
    }

    private fun showMapElements() {
        if (isPro) {
            binding.trialLabel.visibility = View.GONE
            showProMode()
        } else {
            // Reads the launch count from Hawk, with 0 when it is absent. A count of 9 still gives
            // pro mode with the trial label showing, and a count of 10 gives free mode.
            val runCount = Hawk.get<Int>("SPEEDOMETER_LAUNCH_COUNT", 0)
            if (runCount < 10) {
                binding.trialLabel.visibility = View.VISIBLE
                // Tapping the trial label only opens an explanation dialog.
                binding.trialLabel.setOnClickListener { showTrialDialog() }
                showProMode()
            } else {
                binding.trialLabel.visibility = View.GONE
                showFreeMode()
            }
        }
    }

    private fun showTrialDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
        builder.setTitle(getString(R.string.trial_title))
        builder.setMessage(getString(R.string.trial_message))

        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
        }

        builder.show()
    }

    private fun showFreeMode() {
        binding.mapview.setMultiTouchControls(false)
        binding.proLayer.visibility = View.VISIBLE
        // Consumes every touch and replaces the listener set in onResume, so the map can't be
        // panned and the scroll view is never told to stop intercepting.
        binding.mapview.setOnTouchListener(OnTouchListener { v, event ->
            true
        })
        // The overlay and the pro label both open the subscription screen with the same analytics
        // source.
        binding.proLayer.setOnClickListener {
            startActivity(SubscriptionActivity.getIntent(requireContext(), false, AnalyticsConstants.PURCHASE_FROM_ROUTE_DETAILS))
        }
        binding.proModeLabel.setOnClickListener {
            startActivity(SubscriptionActivity.getIntent(requireContext(), false, AnalyticsConstants.PURCHASE_FROM_ROUTE_DETAILS))
        }
        binding.shareButton.visibility = View.GONE
        binding.fullScreenButton.visibility = View.GONE
    }

    private fun showProMode() {
        // Turns pinch zoom on for pro and trial users; showFreeMode turns it off.
        binding.mapview.setMultiTouchControls(true)
        binding.fullScreenButton.visibility = View.VISIBLE
        binding.proLayer.visibility = View.GONE
        binding.shareButton.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Lets the map pause its own work while the fragment is not in the foreground.
        binding.mapview.onPause()
    }

    fun shareRoute() {
        // Sharing consists only of taking a screenshot of the details container.
        takeScreenshot()
    }

    fun takeScreenshot() {
        try { // create bitmap screen capture
            val imageUri: Uri
            // Stores the bitmap in the shared image collection under the title "My route" with an
            // empty description; the returned string is parsed into the URI that gets shared.
            MediaStore.Images.Media.insertImage(
                    requireActivity().contentResolver,
                    getScreenShot(binding.container),
                    "My route",
                    ""
            ).apply {
                imageUri = Uri.parse(this)
            }

            // The stored image's URI goes out as the stream extra of a send intent, wrapped in a
            // chooser.
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/png"
            share.putExtra(Intent.EXTRA_STREAM, imageUri)
            startActivity(Intent.createChooser(share, "Share"))

        } catch (e: Exception) {
            // Any failure, including one from bitmap creation or the MediaStore insert, is only
            // printed and nothing is shared.
            e.printStackTrace()
        }
    }

    private fun getScreenShot(view: View): Bitmap {
        // Sized to the view's current layout. A view that has not been laid out has zero width or
        // height, and then createBitmap throws, which takeScreenshot's catch absorbs.
        val bitmap = Bitmap.createBitmap(
                view.width,
                view.height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Paints the view's background first, or white if it has none, so parts the view leaves
        // undrawn don't come out transparent in the image.
        view.background?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    private fun saveImage(image: Bitmap): Uri? {
        val cacheDir = getActivity()?.getCacheDir()
        var imagePathFromURI: Uri? = null
        var shareImageFile: File = File(cacheDir, "images")

        try {
            shareImageFile.mkdirs() // generate files
            val filename = "shared_image.png"
            shareImageFile = File(shareImageFile, filename)
            // out is required to write the stream to file
            val out: FileOutputStream = FileOutputStream(shareImageFile)
            // write the compressed bitmap at the destination specified by filename.
            image.compress(Bitmap.CompressFormat.PNG, 100, out)
            out.flush()
            out.close()

            // Getting image file Uri
            imagePathFromURI = FileProvider.getUriForFile(requireContext(), "com.brarelin.fileprovider", shareImageFile)

            return imagePathFromURI
        } catch (e: IOException) {
            Log.d(TAG, "IOException while trying to write file for sharing: ")
        }
        return null
    }
}
