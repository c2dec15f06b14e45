/*
 * Runs location tracking as a foreground service, driven by a string extra in each start intent.
 * "START" shows a persistent notification, subscribes the ongoing session stats repository to
 * high-accuracy fused location updates, and starts the session. "STOP" unsubscribes the
 * repository, stops the session and tears the service down. Both the repository and the location
 * client come from the app component in onCreate, so they exist before any command is handled.
 */
package com.tordator.tracker.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.tordator.tracker.MainActivity
import com.tordator.tracker.MapActivity
import com.tordator.tracker.MyApp
import com.tordator.tracker.R
import app.session.data.OngoingSessionStatsRepository

class FusedLocationService : Service() {

    lateinit var sessionStatsRepo: OngoingSessionStatsRepository
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private val notificationChannelId = "fused_location_notification"

    override fun onCreate() {
        super.onCreate()
        val appComponent = (application as MyApp).appComponent
        sessionStatsRepo = appComponent.provideOngoingSessionStatsRepo()
        fusedLocationProviderClient = appComponent.provideFusedLocationProviderClient()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent or a missing extra yields null, which matches neither branch, so nothing
        // runs and START_STICKY is still returned.
        intent?.getStringExtra("fused_repo_switch").let {
            when (it) {
                "START" -> {

                    // Notification channels exist only from API 26, and creating one with an
                    // existing id has no further effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val serviceChannel = NotificationChannel(notificationChannelId,
                                "Foreground Service Channel",
                                NotificationManager.IMPORTANCE_DEFAULT)
                        val manager = getSystemService(NotificationManager::class.java)
                        manager?.createNotificationChannel(serviceChannel)
                    }

                    val activityIntent = Intent(this, MapActivity::class.java)
                    val mainIntent = Intent(this, MainActivity::class.java)

                    // MainActivity is added first, so pressing back from MapActivity after tapping
                    // the notification lands on MainActivity. With request code 0 and
                    // FLAG_UPDATE_CURRENT, any existing matching pending intent is updated rather
                    // than duplicated.
                    val pendingIntent = TaskStackBuilder.create(this).run {
                        addNextIntentWithParentStack(mainIntent)
                        addNextIntentWithParentStack(activityIntent)
                        (getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT))
                    }

                    val notification = NotificationCompat.Builder(this, notificationChannelId)
                            .setContentTitle(getString(R.string.notification_title))
                            .setContentText(getString(R.string.notification_content))
                            .setSmallIcon(R.drawable.ic_skate_boardless)
                            .setColor(ContextCompat.getColor(baseContext, R.color.small_icon_color))
                            .setContentIntent(pendingIntent)
                            .build()

                    // Notification id 1 ties this notification to the service, and
                    // stopForeground(true) in STOP removes it again.
                    startForeground(1, notification)

                    fusedLocationProviderClient.run {
                        // Removing first keeps a repeated START from registering the repository
                        // for updates a second time.
                        removeLocationUpdates(sessionStatsRepo)

                        val locationRequest = LocationRequest().apply {
                            // A 3000 ms desired interval means updates arrive about every three
                            // seconds, though the provider may deliver them faster or slower.
                            interval = 3000L
                            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                        }

                        // Callbacks run on the main looper, so the repository receives each
                        // location on the main thread.
                        requestLocationUpdates(locationRequest, sessionStatsRepo, Looper.getMainLooper())
                    }
                    sessionStatsRepo.startSession()
                }

                "STOP" -> {
                    fusedLocationProviderClient.run {
                        removeLocationUpdates(sessionStatsRepo)
                    }
                    // Updates are removed before the session stops, so no location reaches the
                    // repository after stopSession.
                    sessionStatsRepo.stopSession()
                    stopSelf()
                    stopForeground(true)
                }
            }
        }
        return START_STICKY
    }
}
