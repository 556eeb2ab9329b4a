/*
 * Runs a foreground service that opens and watches a connection through the ProxySocketImplFactory
 * SDK. A start intent posts the ongoing notification and calls connectSsl. connectSsl sets up the
 * shared factory once, connects within 15 s, and reports each outcome as an EventSslStatus post
 * and as new notification text. The hasConnected flag is set only after a successful connect,
 * which lets the SDK's onIscpStop callback react to a drop.
 */
package com.belbetec.electricframework.ui.iscp

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat

import com.sgcc.epri.iscp.ProxySocketImplFactory
import com.sgcc.epri.iscp.ProxySocketImplFactoryCallback
import com.belbetec.electricframework.R
import com.belbetec.electricframework.datautil.DataModel
import com.belbetec.electricframework.events.EventSslStatus
import com.belbetec.electricframework.ui.SplashActivity

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class IscpService : Service(), ProxySocketImplFactoryCallback {

    override fun onCreate() {
        super.onCreate()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Disconnects only while the factory reports kConnected; a factory that never initialised
        // or has already dropped is left alone.
        if (mSocketFactory != null) {
            if (mSocketFactory!!.status == ProxySocketImplFactory.kConnected) {
                mSocketFactory!!.disconnectIscpServer()
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or any other action takes neither branch and falls through to the default
        // return.
        if (intent?.action == "STARTFOREGROUND_ACTION") {
            startForeground("外网交互平台连接中")
            connectSsl()
        } else if (intent?.action == "STOPFOREGROUND_ACTION") {
            stopForeground(true)
            stopSelf()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    fun startForeground(msg: String){
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("my_service", "My Background Service");
        } else {
            ""
        }
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        val notificationIntent = Intent(application, SplashActivity::class.java)
        notificationIntent.flags = Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
        val pendingIntent = PendingIntent.getActivity(
            application,
            0,
            notificationIntent,
            0
        )
        val notification = notificationBuilder
            .setOngoing(true)
            .setSmallIcon(R.drawable.ic_small_icon)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentText(msg)
            .build()
        // Every call uses id 101, so each status message replaces the text of the same ongoing
        // notification instead of adding another.
        startForeground(101, notification)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String, channelName: String): String{
        // Creating a channel whose id already exists does not add a duplicate, so calling this on
        // every status change keeps a single channel.
        val chan = NotificationChannel(channelId,
            channelName, NotificationManager.IMPORTANCE_NONE)
        chan.lightColor = Color.BLUE
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(chan)
        return channelId
    }

    override fun onIscpLog(s: String) {

        Timber.d("ISCP log:%s", s)

    }

    override fun onIscpStop() {
        // Only the first stop after a successful connect reacts; clearing the flag keeps a
        // repeated callback from opening the reconnect screen twice.
        if (!hasConnected) {
            return
        }
        hasConnected = false
        startForeground("外网交互平台已断开")
        Timber.d("ISCP stop")
        // A Service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        startActivity(Intent(this, IscpReConnectActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        })
    }

    /**
     * True only between a connect returning 0 and the next onIscpStop.
     */
    var hasConnected = false
    fun connectSsl() {
        // GlobalScope is not tied to the service, so this job is not cancelled in onDestroy.
        GlobalScope.launch {
            EventBus.getDefault().post(EventSslStatus(EventSslStatus.STATUS.CONNECT_START))
            // If init throws, the field goes back to null so the next call retries the setup.
            if (mSocketFactory == null) {
                mSocketFactory = ProxySocketImplFactory.getInstance()
                try {
                    // SDK working directory in the app's private storage
                    mSocketFactory!!.init(getDir("iscp-sdk-cache1", Context.MODE_PRIVATE), this@IscpService)

                } catch (e: Exception) {
                    e.printStackTrace()
                    mSocketFactory = null
                    EventBus.getDefault().post(EventSslStatus(EventSslStatus.STATUS.CONNECT_FAIL))
                    return@launch
                }
            }
            // An existing connection is reported as CONNECTED without reconnecting, so a repeated
            // start intent does not open a second one.
            if (mSocketFactory!!.status == ProxySocketImplFactory.kConnected) {
                EventBus.getDefault().post(EventSslStatus(EventSslStatus.STATUS.CONNECTED))
                return@launch
            }

            // Values saved by IscpSettingActivity take precedence; that screen shows the same
            // fallbacks when nothing is stored.
            val addr: String = DataModel.iscpAddr ?: "202.100.20.77"
            val port: String = DataModel.iscpPort ?: "8080"
            val appName = "com.belbetec.electricframework"
            val imei = ""

            // -1 survives any exception or timeout; only a return of 0 counts as success.
            var ret = -1
            try {
                // port.toInt() throws on non-numeric text; the catch below then leaves ret at -1,
                // which is reported as a failure. Parsed here, as a failure inside async would
                // also cancel this coroutine and reach the thread's uncaught-exception handler.
                val portNumber = port.toInt()
                val connecting = async {
                    ret = mSocketFactory!!.connectIscpServer(
                        addr,
                        portNumber,
                        imei,
                        appName
                    )
                }
                // After 15000 ms, withTimeout throws, and the catch below swallows it. A hung
                // connect is then reported as failure unless ret has already become 0.
                withTimeout(15000L) {
                    connecting.await()
                }
            } catch (e: Exception) {

                e.printStackTrace()
            }

            Timber.d("connectIscpServer ret:%s", ret)

            if (ret == 0) {
                hasConnected = true
                EventBus.getDefault().post(EventSslStatus(EventSslStatus.STATUS.CONNECTED))
                startForeground("外网交互平台已连接")
            } else {
                EventBus.getDefault().post(EventSslStatus(EventSslStatus.STATUS.CONNECT_FAIL))
                startForeground("外网交互平台连接失败")
            }


        }
    }

    var mSocketFactory: ProxySocketImplFactory? = null

    /**
     * Gives a client bound through onBind this instance, so it can call methods such as connectSsl
     * directly.
     */
    inner class SslBinder : Binder() {
        fun getService(): IscpService {
            return this@IscpService
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return SslBinder()
    }

}
