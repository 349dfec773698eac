/*
 * Runs the main speedometer screen. It starts, pauses and finishes rides through LocationService,
 * shows the readings the service pushes through its listener callbacks, and writes them into
 * MainViewModel's current route. A ride starts in this order: createLocationRequest,
 * startLocationService, the permission launcher or launchLocationService, an optional battery
 * dialog, and finally launchLocating, which starts and binds the service so the connection can
 * register this activity as listener. The flags isStart, isPause, mBound and isBindPending are
 * shared by button handlers, service callbacks and lifecycle methods, and must stay in step with
 * the binding. On-screen totals add the trip's earlier routes to the live segment, while only the
 * segment's own figures are stored on the route.
 */
package com.brarelin.speedometer.ui.main

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.orhanobut.hawk.Hawk
import com.brarelin.speedometer.MetricsUtils
import com.brarelin.speedometer.R
import com.brarelin.speedometer.base.BaseUiState
import com.brarelin.speedometer.features.battery.BatteryOptimizationUtil
import com.brarelin.speedometer.models.RouteUiModel
import com.brarelin.speedometer.ui.AnalyticsConstants
import com.brarelin.speedometer.ui.HawkConstants
import com.brarelin.speedometer.ui.routes.RoutesActivity
import com.brarelin.speedometer.ui.routes.details.RouteDetailsFragment
import com.brarelin.speedometer.ui.settings.SettingsActivityContract
import com.brarelin.speedometer.ui.subscriptions.SubscriptionActivity
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import dagger.android.AndroidInjection
import kotlinx.coroutines.launch
import java.util.Date
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * The on...Update callbacks below implement the service listener; they start arriving once
 * onServiceConnected passes this activity to setLocationUpdateListener.
 */
class MainActivity : AppCompatActivity(), LocationService.LocationUpdateListener {
    var startButton: MaterialButton? = null
    var resetButton: MaterialButton? = null
    var pauseButton: MaterialButton? = null
    var maxSpeedTextView: TextView? = null
    var averageSpeedTextView: TextView? = null
    var speedTextView: TextView? = null
    var speedMetricsTextView: TextView? = null
    var timeTextView: TextView? = null
    var distanceTitle: TickerView? = null
    var mAdView: AdView? = null
    private var routesButton: MaterialButton? = null
    private var subsButton: MaterialButton? = null
    private var settingsButton: MaterialButton? = null

    var mService: LocationService? = null
    var viewModel: MainViewModel? = null

    @Inject
    lateinit var vmFactory: MainViewModel.Factory

    var timeSeconds = 0
    var maxSpeed = 0f

    /**
     * Set true by the start tap before location settings or permissions are checked; each failure
     * path in createLocationRequest, onActivityResult and launchLocationService sets it back to
     * false so the next tap starts again.
     */
    private var isStart = false
    /**
     * Toggled by the pause tap and passed to finishRoute, so the view model knows whether the ride
     * ends while paused.
     */
    private var isPause = false

    /**
     * Cleared before each unbindService call, so a later finish, pause or onDestroy does not
     * unbind the same connection a second time.
     */
    var mBound = false
    /** A bind from onStart that has not connected yet; onDestroy must still unbind it. */
    private var isBindPending = false
    /**
     * Set from whether onCreate received a saved state, not from the screen orientation;
     * showFreeFunctions uses it to choose INVISIBLE over GONE.
     */
    var isLandscape = false

    private var consentInformation: ConsentInformation? = null
    /**
     * Belongs to this activity instance, so initializeMobileAdsSdk does its work at most once per
     * instance even though both consent callbacks can call it.
     */
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Feet per meter, used to show short distances in feet: 500 m times 3.28084 shows as 1640 ft.
     */
    val footCoef = 3.28084f
    private val kmSpeedCoef = 3.6f
    private val mileSpeedCoef = 2.2369363f


    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { isGranted: Map<String, @JvmSuppressWildcards Boolean> ->
            val locationGranted = isGranted[Manifest.permission.ACCESS_COARSE_LOCATION] == true &&
                    isGranted[Manifest.permission.ACCESS_FINE_LOCATION] == true
            // Both coarse and fine location must come back granted; a missing key counts as
            // denied, and the notification result has no effect here.
            launchLocationService(locationGranted)
        }

    /**
     * The contract's result is true when settings changed; only then are the idle labels
     * rewritten.
     */
    private val settingsLauncher: ActivityResultLauncher<Unit> =
        registerForActivityResult(
            SettingsActivityContract()
        ) { isChanged: Boolean ->
            if (isChanged){
                Log.e("areSettingsChanged", isChanged.toString())
                // restoreUI does nothing while a ride is running, so a unit change mid-ride shows
                // only on the service's next updates.
                restoreUI()
            }
        }

    /**
     * Defines callbacks for service binding, passed to bindService()
     */
    private val mConnection: ServiceConnection = object : ServiceConnection {
        // Runs both for the bind in launchLocating and for the bind in onStart when the service
        // already exists. Either way the screen switches to the running state and the reset button
        // is disabled.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as LocationService.LocalBinder
            mService = binder.getService()
            // From here on the service sends every reading to this activity's callbacks.
            mService!!.setLocationUpdateListener(this@MainActivity)
            mBound = true
            isBindPending = false
            // Connecting marks the ride as running even after the activity was recreated, so the
            // start button then acts as finish.
            isStart = true
            isPause = false
            enableFinishButton()
            enablePauseButton()
            // loadAd raises the launch counter on every connection as well as deciding on the
            // banner.
            loadAd()
            resetButton!!.setEnabled(false)
        }

        // Called only when the service connection is lost unexpectedly; a normal unbindService
        // does not trigger it.
        override fun onServiceDisconnected(className: ComponentName) {
            mBound = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // dagger-android requires injection before super.onCreate so vmFactory is set before it is
        // used.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewModel = ViewModelProvider(this, vmFactory).get(MainViewModel::class.java)
        // Hawk must be built before saveDefaultMetrics and the launch counter read from it.
        Hawk.init(this).build()
        saveDefaultMetrics()

        window.navigationBarColor = resources.getColor(android.R.color.black)

        speedMetricsTextView = findViewById(R.id.txtCurrentSpeedTitle)
        speedTextView = findViewById(R.id.txtCurrentSpeedText)
        distanceTitle = findViewById(R.id.distanceText)
        distanceTitle?.setCharacterLists(TickerUtils.provideNumberList())
        distanceTitle?.setTypeface(ResourcesCompat.getFont(this, R.font.exo_regular))
        startButton = findViewById(R.id.startButton)
        resetButton = findViewById(R.id.resetButton)
        pauseButton = findViewById(R.id.pauseButton)
        maxSpeedTextView = findViewById(R.id.maxSpeedText)
        averageSpeedTextView = findViewById(R.id.averageSpeedText)
        timeTextView = findViewById(R.id.timeText)
        routesButton = findViewById(R.id.routesButton)
        subsButton = findViewById(R.id.subsButton)
        settingsButton = findViewById(R.id.settingsButton)

        mAdView = findViewById(R.id.adView)
        // On a fresh start the labels show their placeholders in the chosen unit. After
        // recreation, the texts and flags saved in onSaveInstanceState are restored instead.
        if (savedInstanceState == null) {
            isLandscape = false
            speedTextView!!.text = getString(R.string.default_speed_value)

            speedMetricsTextView!!.text =
                if (MetricsUtils.isKmh().not()) getString(R.string.miles) else getString(R.string.kilometers)

            distanceTitle!!.setText(
                getString(
                    if (MetricsUtils.isKmh().not()) R.string.distance_ft else R.string.distance
                )
            )

            maxSpeedTextView!!.text =
                if (MetricsUtils.isKmh().not()) getString(R.string.max_speed_miles) else getString(R.string.max_speed_km)

            averageSpeedTextView!!.text =
                if (MetricsUtils.isKmh().not()) getString(R.string.average_speed_miles) else getString(R.string.average_speed_km)
            timeTextView!!.text = getString(R.string.time)
            enableStartButton()
            Log.e("savedInstanceState", "null ${viewModel?.tripWithRoutes?.trip?.id}")
        } else {
            isLandscape = true
            restoreSavedUI(savedInstanceState)
            Log.e("savedInstanceState", "restore ${viewModel?.tripWithRoutes?.trip?.id}")
        }

        // Starts the consent request; a banner can only load after consent allows ad requests.
        loadAdWithGDPR()
        // Reset stays disabled until a ride finishes; the finish branch of the start button
        // enables it.
        resetButton!!.setEnabled(false)
        speedMetricsTextView!!.setOnClickListener {
            // Switching units is forwarded to the service only while bound; the service then sends
            // the new label through onSpeedMetricsUpdate.
            if (mBound)
                mService!!.changeMetrics()
        }

        settingsButton?.setOnClickListener{
            settingsLauncher.launch(Unit)
        }

        routesButton!!.setOnClickListener {
            startActivity(RoutesActivity.getIntent(this, viewModel!!.isProVersion))
        }

        subsButton!!.setOnClickListener {
            startActivity(
                SubscriptionActivity.getIntent(
                    this,
                    viewModel!!.isProVersion,
                    AnalyticsConstants.PURCHASE_FROM_MAIN
                )
            )
        }

        startButton!!.setOnClickListener {
            // The flag flips before anything is checked, so one button serves as both start and
            // finish.
            isStart = !isStart
            if (isStart) {
                speedTextView!!.text = getString(R.string.default_speed_value)
                speedMetricsTextView!!.text =
                    if (MetricsUtils.isKmh()
                            .not()
                    ) getString(R.string.miles) else getString(R.string.kilometers)

                distanceTitle!!.setText(
                    getString(
                        if (MetricsUtils.isKmh()
                                .not()
                        ) R.string.distance_ft else R.string.distance
                    )
                )
                maxSpeedTextView!!.text =
                    if (MetricsUtils.isKmh()
                            .not()
                    ) getString(R.string.max_speed_miles) else getString(R.string.max_speed_km)

                averageSpeedTextView!!.text =
                    if (MetricsUtils.isKmh()
                            .not()
                    ) getString(R.string.average_speed_miles) else getString(R.string.average_speed_km)
                timeTextView!!.text = getString(R.string.time)
                // The service is not started directly; createLocationRequest first checks the
                // device's location settings.
                createLocationRequest()
                // When the new route exists, the pause button is reset to its pause look.
                viewModel!!.startRoute()
                    .observe(this@MainActivity) { switchPauseButtonUi(false) }
            } else {
                resetButton!!.setEnabled(true)
                enableStartButton()
                // The route details sheet opens only for a segment that covered some distance. A
                // zero-distance route shows no sheet, but the pause button is still reset.
                viewModel!!.finishRoute(isPause)
                    .observe(this@MainActivity) {
                        if (viewModel!!.route.distance != 0f) {
                            val routeUiModel: RouteUiModel = viewModel!!.tripWithRoutes.map()
                            RouteDetailsFragment.newInstance(
                                routeUiModel,
                                viewModel!!.isProVersion
                            ).show(
                                supportFragmentManager,
                                RouteDetailsFragment.TAG
                            )
                        }
                        switchPauseButtonUi(false)
                    }
                // The service is unbound before it is stopped, with mBound cleared first so
                // onDestroy skips a second unbind.
                if (mService != null && mBound) {
                    mBound = false
                    unbindService(mConnection)
                    mService!!.stop()
                }
            }
        }
        resetButton!!.setOnClickListener {
            restoreUI()
            resetButton!!.setEnabled(false)
            pauseButton!!.setEnabled(false)
            enableStartButton()
        }
        // A long press opens the battery optimization dialog on demand with no-op callbacks.
        // Returning true consumes the press so no click follows.
        speedTextView!!.setOnLongClickListener {
            try {
                val batteryOptimizationDialog = BatteryOptimizationUtil.getBatteryOptimizationDialog(
                    this@MainActivity, {}, {}
                )
                if (batteryOptimizationDialog != null) {
                    batteryOptimizationDialog.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("BatteryOptimizationDialog is not launched. Sorry!"))
            }
            true
        }
        pauseButton!!.setOnClickListener {
            // Pausing ends the service like finishing does, but keeps the route open in the view
            // model.
            isPause = !isPause
            if (isPause) {
                FirebaseAnalytics.getInstance(this@MainActivity).logEvent(AnalyticsConstants.PAUSE_ROUTE, null)
                viewModel?.pauseRoute()
                // Same unbind-then-stop order as finishing, with mBound cleared first.
                if (mService != null && mBound) {
                    mBound = false
                    unbindService(mConnection)
                    mService!!.stop()
                }
                pauseButton?.setText(getString(R.string.resume))
                val states = arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                )
                val colors = intArrayOf(
                    ContextCompat.getColor(this, R.color.start),
                    ContextCompat.getColor(this, R.color.disable_grey)
                )
                val myColorStateList = ColorStateList(states, colors)
                pauseButton!!.setBackgroundTintList(myColorStateList)
                // Enabled with the resume look, so the next tap resumes.
                pauseButton?.setEnabled(isPause)
                speedTextView!!.text = getString(R.string.default_speed_value)
            } else {
                pauseButton?.setText(getString(R.string.pause))
                // Disables the button right after resuming; enablePauseButton in launchLocating or
                // onServiceConnected enables it again once the service is restarted.
                pauseButton?.setEnabled(isPause)
                val states = arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
                )
                val colors = intArrayOf(
                    ContextCompat.getColor(this, R.color.yellow),
                    ContextCompat.getColor(this, R.color.disable_grey)
                )
                val myColorStateList = ColorStateList(states, colors)
                pauseButton!!.setBackgroundTintList(myColorStateList)
                // Resuming takes the full start path again: settings check, permissions, then a
                // new service start and bind.
                createLocationRequest()
                viewModel!!.resumeRoute()
            }
        }
        initUiStates()
    }

    /**
     * Consent info is refreshed on every creation. Both the success path, after any required form,
     * and the failure path check canRequestAds, because consent stored earlier can still permit
     * ads when the refresh fails.
     */
    private fun loadAdWithGDPR() {
        val params = ConsentRequestParameters
            .Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation =
            UserMessagingPlatform.getConsentInformation(this)
        consentInformation?.requestConsentInfoUpdate(
            this,
            params,
            {
                Log.e("checkGDPR", "Show consent form")
                // The form appears only if the platform says it is required; its callback runs
                // with a null error when nothing went wrong.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this
                ) { loadAndShowError ->
                    val errorString =
                        String.format(
                            "%s: %s",
                            loadAndShowError?.errorCode,
                            loadAndShowError?.message
                        )
                    Log.e("checkGDPR", errorString)
                    if (consentInformation?.canRequestAds() == true) {
                        initializeMobileAdsSdk()
                    }
                }
            },
            { requestConsentError ->
                val errorString =
                    String.format(
                        "%s: %s",
                        requestConsentError.errorCode,
                        requestConsentError.message
                    )
                Log.e("checkGDPR", errorString)
                if (consentInformation?.canRequestAds() == true) {
                    initializeMobileAdsSdk()
                }
            })
    }

    private fun initializeMobileAdsSdk() {
        Log.e("loadAd", "initializeMobileAdsSdk")
        // getAndSet returns the previous value, so only the first caller continues past this
        // point.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return
        }
        // Every ad request made from this SDK setup is tagged for child-directed treatment.
        val requestConfiguration =
            MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(
                RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
            ).build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        MobileAds.initialize(this)
        loadAd()
    }

    override fun onResume() {
        super.onResume()
        // Asks for the pro status on each resume; the result arrives through proUiState, which
        // initUiStates collects.
        viewModel?.getProVersionInfo(this)
    }

    private fun initUiStates() {
        lifecycleScope.launch {
            // Collection runs only while resumed and restarts on each resume, so views are not
            // touched while the activity is in the background.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel?.proUiState?.collect { contentModel ->
                    when (contentModel) {
                        is BaseUiState.ContentState<*> -> {
                            if (contentModel.content is Boolean) {
                                Log.e("isProVersion", contentModel.content.toString())
                                // Only a Boolean content value changes the UI; other content types
                                // and loading states are ignored.
                                if (contentModel.content == true) {
                                    showPaidFunctions()
                                } else {
                                    showFreeFunctions()
                                }
                            }
                        }
                        is BaseUiState.ErrorState -> {
                            Toast.makeText(
                                applicationContext,
                                contentModel.exception?.message,
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun showFreeFunctions() {
        subsButton!!.setIconResource(R.drawable.ic_crown_empty)
        // Free users keep the pause button until the counter passes 10. After that it is hidden,
        // keeping its space in a recreated layout and removing it otherwise.
        if (Hawk.get(SPEEDOMETER_LAUNCH_COUNT, 0) > 10) {
            if (isLandscape) {
                pauseButton?.setVisibility(View.INVISIBLE)
            } else {
                pauseButton?.setVisibility(View.GONE)
            }
        } else {
            pauseButton?.setVisibility(View.VISIBLE)
        }
    }

    private fun showPaidFunctions() {
        subsButton!!.setIconResource(R.drawable.ic_crown)
        mAdView!!.setVisibility(View.GONE)
        pauseButton?.setVisibility(View.VISIBLE)
    }

    private fun showInfoDialog() {
        val launchCount: Int? = Hawk.get<Int?>(SPEEDOMETER_LAUNCH_COUNT, 0)
        // The counter is 0 only until loadAd first runs. launchLocating calls this before the
        // service connects, so the hint shows on the first ride start.
        if (launchCount == 0) {
            val text = getString(R.string.start_info)
            val infoBottomFragment: InfoBottomFragment = InfoBottomFragment.newInstance(text)
            infoBottomFragment.show(supportFragmentManager, InfoBottomFragment.TAG)
        }
    }

    private fun restoreSavedUI(savedInstanceState: Bundle) {
        // Reads back the texts and flags saved in onSaveInstanceState, then recolours the start
        // and pause buttons to match them.
        speedTextView!!.text = savedInstanceState.getString(SPEED_TAG)
        speedMetricsTextView!!.text = savedInstanceState.getString(METRICS_TAG)
        distanceTitle!!.setText(savedInstanceState.getString(DISTANCE_TAG))
        maxSpeedTextView!!.text = savedInstanceState.getString(MAX_SPEED_TAG)
        averageSpeedTextView!!.text = savedInstanceState.getString(AV_SPEED_TAG)
        timeTextView!!.text = savedInstanceState.getString(TIME_TAG)
        isStart = savedInstanceState.getBoolean(IS_START)
        isPause = savedInstanceState.getBoolean(IS_PAUSE)
        if (!isStart) {
            startButton!!.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.green)
            )
            startButton!!.setText(R.string.start)
        } else {
            startButton!!.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.red)
            )
            startButton!!.setText(R.string.finish)
        }
        // The pause button's enabled state comes from the restored isStart, since
        // switchPauseButtonUi reads the field.
        switchPauseButtonUi(isPause)
    }

    private fun switchPauseButtonUi(isPause: Boolean) {
        if (isPause) {
            pauseButton?.setText(getString(R.string.resume))
            val states: Array<IntArray> = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )
            val colors: IntArray = intArrayOf(
                ContextCompat.getColor(this, R.color.start),
                ContextCompat.getColor(this, R.color.disable_grey)
            )
            val myColorStateList: ColorStateList = ColorStateList(states, colors)
            pauseButton!!.setBackgroundTintList(myColorStateList)
            // The parameter only picks the text and tint; enabled always follows the field
            // isStart, so the button is usable only during a ride.
            pauseButton?.setEnabled(isStart)
        } else {
            pauseButton?.setText(getString(R.string.pause))
            val states: Array<IntArray> = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            )
            val colors: IntArray = intArrayOf(
                ContextCompat.getColor(this, R.color.yellow),
                ContextCompat.getColor(this, R.color.disable_grey)
            )
            val myColorStateList: ColorStateList = ColorStateList(states, colors)
            pauseButton!!.setBackgroundTintList(myColorStateList)
            pauseButton?.setEnabled(isStart)
        }
    }

    private fun loadAd() {
        Log.e("loadAd", "loadAd")
        // Each call raises the counter by one, whether or not an ad is shown.
        Hawk.put(SPEEDOMETER_LAUNCH_COUNT, Hawk.get<Int>(SPEEDOMETER_LAUNCH_COUNT, 0) + 1)
        Log.e("loadAd", Hawk.get<Int>(SPEEDOMETER_LAUNCH_COUNT, 0).toString() + " ")
        if (mAdView != null) {
            // A banner is shown only for a free user, with the counter above 3 after this call's
            // increment and with consent allowing ads. Any other case hides the view.
            if (viewModel!!.isProVersion == false) {
                if (Hawk.get<Int>(SPEEDOMETER_LAUNCH_COUNT, 0) > 3) {
                    if (consentInformation?.canRequestAds() == true) {
                        // The request is kept in the view model, so a recreated activity reuses it
                        // instead of building a new one.
                        if (viewModel!!.adRequest == null) {
                            Log.e("adRequest", "new request")
                            viewModel!!.adRequest = AdRequest.Builder().build()
                        }
                        mAdView!!.loadAd(viewModel!!.adRequest!!)
                        mAdView!!.setVisibility(View.VISIBLE)
                    } else {
                        mAdView!!.setVisibility(View.GONE)
                    }
                } else {
                    mAdView!!.setVisibility(View.GONE)
                }
            } else {
                mAdView!!.setVisibility(View.GONE)
            }
        }
    }

    private fun saveDefaultMetrics() {
        val launchCount: Int? = Hawk.get<Int?>(SPEEDOMETER_LAUNCH_COUNT, 0)
        // Runs only while the counter is 0, so units are chosen once and a later user choice is
        // not overwritten.
        if (launchCount == 0) {
            try {
                // Country of the current mobile network
                val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                val countryCodeValue = telephonyManager.networkCountryIso
                Log.e("countryCodeValue", "$countryCodeValue - ${Locale.getDefault().getISO3Country()}")
                // Miles need both the network country (us or gb) and the default locale's country
                // (USA or GBR). For example, network "us" with a German locale gives km/h.
                if ((listOf("us", "gb").contains(countryCodeValue)) && listOf("USA", "GBR").contains(
                        Locale.getDefault().getISO3Country()
                    )
                ) {
                    Hawk.put(HawkConstants.IS_KMH, false)
                } else {
                    Hawk.put(HawkConstants.IS_KMH, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If the telephony or locale lookup throws, the default is km/h.
                Hawk.put(HawkConstants.IS_KMH, true)
            }
        }
    }

    private fun enableStartButton() {
        startButton!!.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(this, R.color.green)
        )
        startButton!!.setText(R.string.start)
        // The pause button is disabled whenever the start look is shown, because pausing needs a
        // running ride.
        pauseButton!!.setEnabled(false)
    }

    override fun onStart() {
        super.onStart()
        val intent: Intent = Intent(this, LocationService::class.java)
        // With flags 0 this bind does not create the service; it connects only once the service
        // exists, such as a ride still running after recreation. The return value marks a bind
        // that onDestroy must release.
        isBindPending = bindService(intent, mConnection, 0)
    }

    protected fun createLocationRequest() {
        val locationRequest: LocationRequest = LocationRequest.create()
        // Updates are requested every 10 s at high accuracy, at most every 5 s; the request is
        // used here only to check whether the device settings can meet it.
        locationRequest.setInterval(10000)
        locationRequest.setFastestInterval(5000)
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        val client: SettingsClient = LocationServices.getSettingsClient(this)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())
        // Passing the activity ties both listeners to its lifecycle, so they are removed when it
        // stops.
        task.addOnSuccessListener(this, object : OnSuccessListener<LocationSettingsResponse?> {
            override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
                startLocationService()
            }
        })
        task.addOnFailureListener(this, object : OnFailureListener {
            override fun onFailure(e: Exception) {
                // Only resolvable failures show the system dialog. Any other failure leaves the
                // service unstarted, and the next tap starts again.
                if (e is ResolvableApiException) {
                    try {
                        e.startResolutionForResult(
                            this@MainActivity,
                            LOCATION_CODE_REQUEST
                        )
                    } catch (sendIntentException: IntentSender.SendIntentException) {
                        sendIntentException.printStackTrace()
                        isStart = false
                    }
                } else {
                    isStart = false
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The service starts only when the user accepts the settings dialog opened with
        // LOCATION_CODE_REQUEST; when it is cancelled, the next tap starts again.
        if (resultCode == RESULT_OK && requestCode == LOCATION_CODE_REQUEST) {
            startLocationService()
        } else if (requestCode == LOCATION_CODE_REQUEST) {
            isStart = false
        }
    }

    private fun startLocationService() {
        if ((ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            // Asked whenever coarse or fine location is missing, as the launcher needs both; the
            // notification permission is asked with them but does not decide.

            val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.POST_NOTIFICATIONS
                )
            } else {
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }
            permissionLauncher.launch(permissions)
        } else {
            // With both location permissions already granted, the launcher is skipped and the flow
            // continues directly.
            launchLocationService(true)
        }
    }

    fun launchLocationService(isPermissionGranted: Boolean) {
        if (isPermissionGranted) {
            try {
                // The battery dialog is offered automatically only while the stored count is 0 or
                // 1, which means at most twice. Both of its buttons, and a null dialog, lead on to
                // launchLocating.
                if (Hawk.get<Int>(HawkConstants.BATTERY_CHECK_COUNT, 0) < 2) {
                    Hawk.put(HawkConstants.BATTERY_CHECK_COUNT, Hawk.get<Int>(HawkConstants.BATTERY_CHECK_COUNT, 0) + 1)
                    Log.e("battery check", Hawk.get<Int>(HawkConstants.BATTERY_CHECK_COUNT, 0).toString() + " ")
                    val batteryOptimizationDialog = BatteryOptimizationUtil.getBatteryOptimizationDialog(
                        this@MainActivity,
                        { launchLocating() },
                        { launchLocating() }
                    )
                    if (batteryOptimizationDialog != null) {
                        batteryOptimizationDialog.show()
                    } else {
                        launchLocating()
                    }
                } else {
                    launchLocating()
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("BatteryOptimizationDialog is not launched. Sorry!"))
                // A failure in the dialog code is recorded and the ride still starts.
                launchLocating()
            }
        } else {
            // Without location permission the ride is not started, and the next tap starts again.
            isStart = false
            Toast.makeText(
                this@MainActivity, R.string.need_location_perm, Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun launchLocating() {
        showInfoDialog()
        resetButton!!.setEnabled(false)
        // The running look is set before the service connects; onServiceConnected sets it again
        // when the connection arrives.
        enableFinishButton()
        enablePauseButton()
        val intent: Intent = Intent(this, LocationService::class.java)
        // Starting the service as well as binding keeps it alive while the activity is unbound,
        // until finish or pause calls stop.
        startService(intent)
        // Uses the same connection object as the bind in onStart, so one unbind in onDestroy or
        // finish releases it.
        bindService(intent, mConnection, BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("onDestroy", "onDestroy")
        // Also unbinds a bind from onStart that never connected, since that bind is still
        // registered with the system.
        if (mBound || isBindPending) {
            unbindService(mConnection)
            mBound = false
        }
    }

    private fun enableFinishButton() {
        startButton!!.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(this, R.color.red)
        )
        startButton!!.setText(R.string.finish)
    }

    private fun enablePauseButton() {
        pauseButton!!.setEnabled(true)
    }

    override fun onSpeedUpdate(speedMeters: Float, speedMetrics: String, unit: LocationService.Unit) {
        speedTextView!!.text = speedMetrics
        viewModel!!.route.speedMetrics = unit
    }

    override fun onSpeedMetricsUpdate(speedMetrics: String) {
        speedMetricsTextView!!.text = speedMetrics
    }

    /**
     * The displayed distance is the sum of the trip's earlier routes plus this segment, but only
     * the segment's own meters are stored on the route.
     */
    override fun onDistanceUpdate(distanceMeters: Float) {
        var sumRouteDistance = 0.0
        viewModel?.tripWithRoutes?.routes?.let { sumRouteDistance = it.sumOf { it.distance.toDouble() } }
        val totalDistanceMeter: Float = sumRouteDistance.toFloat() + distanceMeters
        val title = Formatter(StringBuilder())
        val text = Formatter(StringBuilder())
        val unit: LocationService.Unit
        // Above 1000 m the distance shows in km or miles, otherwise in m or ft. With 800 m from
        // earlier routes and 350 m now, the total is 1150 m: 1150 / 1000 gives 1.15 km, and 1150 /
        // 1609.34 gives 0.7 mi.
        if (totalDistanceMeter > 1000) {
            if (MetricsUtils.isKmh()) {
                val distanceKmTitle = getString(R.string.kilometer_d)
                text.format(Locale.US, "%1.2f $distanceKmTitle", totalDistanceMeter / kmCoef)
                unit = LocationService.Unit.Kilometer
            } else {
                val distanceMiTitle = getString(R.string.mile_d)
                text.format(Locale.US, "%1.1f $distanceMiTitle", totalDistanceMeter / mileCoef)
                unit = LocationService.Unit.Mile
            }
        } else {
            if (MetricsUtils.isKmh()) {
                val distanceMTitle = getString(R.string.meter_d)
                text.format(Locale.US, "%1.0f $distanceMTitle", totalDistanceMeter)
                unit = LocationService.Unit.Meter
            } else {
                val distanceFtTitle = getString(R.string.foot)
                // Below the threshold in imperial units, meters are converted to feet: 600 m
                // becomes 600 × 3.28084 = 1968.5, shown as 1969 ft.
                text.format(Locale.US, "%1.0f $distanceFtTitle", totalDistanceMeter * footCoef)
                unit = LocationService.Unit.Foot
            }
        }
        val distance = "$title $text"
        distanceTitle!!.setText(distance)

        viewModel!!.route.distance = distanceMeters
        // Stores the unit that matches the text just shown, so it switches from meters to
        // kilometers once the total passes 1000 m.
        viewModel!!.route.distanceMetrics = unit
    }

    override fun onMaxSpeedUpdate(speedPerHour: Float) {
        val speedMax = Formatter(StringBuilder())
        var totalMaxSpeed = 0f
        val routes = viewModel?.tripWithRoutes?.routes
        if (!routes.isNullOrEmpty()) {
            // An earlier route with no max speed counts as 0.
            totalMaxSpeed = routes.maxOf { it.maxSpeed ?: 0f }
        }
        // The route keeps its own highest reading, while the screen shows the highest of the whole
        // trip. For example, with 42 on an earlier route, 30 stored and a new reading of 35, the
        // route stores 35 and the screen shows 42.0.
        val currentMaxSpeed = Math.max(speedPerHour, viewModel!!.route.maxSpeed ?: 0f)
        val displayedMaxSpeed = Math.max(currentMaxSpeed, totalMaxSpeed)
        viewModel!!.route.maxSpeed = currentMaxSpeed
        if (MetricsUtils.isKmh()) {
            val kph = getString(R.string.kph)
            speedMax.format(Locale.US, "%1.1f $kph", displayedMaxSpeed)
        } else {
            val mph = getString(R.string.mph)
            speedMax.format(Locale.US, "%1.1f $mph", displayedMaxSpeed)
        }
        maxSpeedTextView!!.text = speedMax.toString()
        viewModel!!.route.speedMetrics = currentMetricsUnit()
    }

    private fun currentMetricsUnit(): LocationService.Unit {
        // Stored with max and average speed so the saved figures carry the unit they were computed
        // in.
        return if (MetricsUtils.isKmh()) LocationService.Unit.KMP else LocationService.Unit.MPH
    }

    override fun onTimeUpdate(startTime: Date, currentTime: Date) {
        var totalDurationSec: Long = 0L
        viewModel?.tripWithRoutes?.routes?.let {
            // Earlier routes add their full start-to-finish durations; the live segment runs from
            // the service's start time to the current time.
            totalDurationSec = it.sumOf {
                MetricsUtils.getDurationInSeconds(it.timeStart, it.timeFinish)
            }
        }
        totalDurationSec += MetricsUtils.getDurationInSeconds(startTime, currentTime)
        timeTextView!!.text = MetricsUtils.getDurationText(totalDurationSec)
    }

    override fun onAverageSpeedUpdate(currentDuration: Long, currentDistance: Float) {
        var currAverageSpeed = 0f

        var totalDuration: Long = 0
        var totalDistance: Float = 0f

        viewModel?.tripWithRoutes?.routes?.let {
            for (route in it) {
                // Earlier routes must have both start and finish times set, or this line throws.
                // Their millisecond difference is turned into whole seconds.
                val durationSec = ((route.timeFinish!!.time - route.timeStart!!.time) / 1000)
                totalDuration += durationSec
                totalDistance += route.distance
            }
        }

        totalDuration += currentDuration
        totalDistance += currentDistance

        val speedFormat = Formatter(StringBuilder())
        if (MetricsUtils.isKmh()) {
            val kph = getString(R.string.kph)
            val speedVal =
                if (totalDuration == 0L) 0f else totalDistance / kmCoef / (totalDuration / 3600f)
            speedFormat.format(
                Locale.US,
                "%1.1f $kph",
                speedVal
            )
        } else {
            val mph = getString(R.string.mph)
            val speedVal =
                if (totalDuration == 0L) 0f else totalDistance / mileCoef / (totalDuration / 3600f)
            speedFormat.format(Locale.US, "%1.1f $mph", speedVal)
        }

        if (MetricsUtils.isKmh()) {
            // The stored average uses only the live segment, not the trip totals shown on screen.
            currAverageSpeed =
                if (currentDuration == 0L) 0f else currentDistance / kmCoef / (currentDuration / 3600f)
        } else {
            currAverageSpeed =
                if (currentDuration == 0L) 0f else currentDistance / mileCoef / (currentDuration / 3600f)
        }

        averageSpeedTextView!!.text = speedFormat.toString()
        // The stored average never exceeds the route's max speed: with a max of 20 and an average
        // of 25, 20 is stored. If no max is set, the comparison is against 0.
        if (currAverageSpeed <= viewModel!!.route.maxSpeed ?: 0f) {
            viewModel!!.route.averageSpeed = currAverageSpeed
        } else {
            viewModel!!.route.averageSpeed = viewModel!!.route.maxSpeed
        }
        viewModel!!.route.speedMetrics = currentMetricsUnit()
    }

    override fun onNewLocation(location: Location) {
        viewModel!!.addCoordinate(location)
    }

    fun restoreUI() {
        // Only an idle screen is reset to its placeholders; during a ride the live readings stay.
        if (!isStart) {
            speedTextView!!.text = getString(R.string.default_speed_value)
            speedMetricsTextView!!.text =
                if (MetricsUtils.isKmh()
                        .not()
                ) getString(R.string.miles) else getString(R.string.kilometers)
            distanceTitle!!.setText(
                getString(
                    if (MetricsUtils.isKmh()
                            .not()
                    ) R.string.distance_ft else R.string.distance
                )
            )
            maxSpeedTextView!!.text =
                if (MetricsUtils.isKmh()
                        .not()
                ) getString(R.string.max_speed_miles) else getString(R.string.max_speed_km)
            averageSpeedTextView!!.text =
                if (MetricsUtils.isKmh()
                        .not()
                ) getString(R.string.average_speed_miles) else getString(R.string.average_speed_km)
            timeTextView!!.text = getString(R.string.time)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves only displayed texts and the two flags; the route data itself stays in the view
        // model, and restoreSavedUI reads these keys back.
        outState.putString(SPEED_TAG, speedTextView!!.getText().toString())
        outState.putString(MAX_SPEED_TAG, maxSpeedTextView!!.getText().toString())
        outState.putString(AV_SPEED_TAG, averageSpeedTextView!!.getText().toString())
        outState.putString(TIME_TAG, timeTextView!!.getText().toString())
        outState.putString(DISTANCE_TAG, distanceTitle!!.getText().toString())
        outState.putString(METRICS_TAG, speedMetricsTextView!!.getText().toString())
        outState.putBoolean(IS_START, isStart)
        outState.putBoolean(IS_PAUSE, isPause)
    }

    companion object {
        const val IS_START: String = "IS_START"
        const val IS_PAUSE: String = "IS_PAUSE"
        const val SPEED_TAG = "SPEED_TAG"
        const val MAX_SPEED_TAG = "MAX_SPEED_TAG"
        const val AV_SPEED_TAG = "AV_SPEED_TAG"
        const val TIME_TAG = "TIME_TAG"
        const val DISTANCE_TAG = "DISTANCE_TAG"
        const val METRICS_TAG = "METRICS_TAG"
        const val ROUTE_CLICK_COUNT = "ROUTE_CLICK_COUNT"
        /**
         * Hawk key counting loadAd calls. It decides default units and the info hint (at 0), ads
         * (above 3) and hiding pause for free users (above 10).
         */
        const val SPEEDOMETER_LAUNCH_COUNT = "SPEEDOMETER_LAUNCH_COUNT"
        /**
         * Request code for the location settings dialog, matched in onActivityResult.
         */
        const val LOCATION_CODE_REQUEST = 23
        /**
         * Meters per kilometer and per mile, used as divisors for distance and speed.
         */
        val kmCoef = 1000f
        val mileCoef = 1609.34f
    }
}
