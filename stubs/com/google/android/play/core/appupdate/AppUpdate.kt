// Stand-in for Play Core in-app update (com.google.android.play.core.appupdate): the store reports
// no update unless a run or test sets AppUpdateManager.availability; a started flow is recorded.
package com.google.android.play.core.appupdate

import android.app.Activity
import android.content.Context
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task

class AppUpdateInfo(private val availability: Int) {
    fun updateAvailability(): Int = availability

    fun isUpdateTypeAllowed(type: Int): Boolean =
        availability == UpdateAvailability.UPDATE_AVAILABLE && type == AppUpdateType.IMMEDIATE
}

class AppUpdateManager {
    val appUpdateInfo: Task<AppUpdateInfo>
        get() = Task(AppUpdateInfo(availability))

    fun startUpdateFlowForResult(info: AppUpdateInfo, type: Int, activity: Activity, requestCode: Int): Boolean {
        startedFlows.add(requestCode)
        return info.isUpdateTypeAllowed(type)
    }

    companion object {
        /** What the store reports; a run or test may set UPDATE_AVAILABLE. */
        @JvmStatic
        var availability = UpdateAvailability.UPDATE_NOT_AVAILABLE

        /** Request codes of the update flows started. */
        @JvmStatic
        val startedFlows = mutableListOf<Int>()
    }
}

object AppUpdateManagerFactory {
    @JvmStatic
    fun create(context: Context): AppUpdateManager = AppUpdateManager()
}
