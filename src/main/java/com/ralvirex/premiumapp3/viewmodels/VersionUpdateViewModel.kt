/*
 * Checks with Google Play whether an update is available and remembers the info only when the
 * update can run as an immediate update. The screen it serves hides the action bar and shows no
 * navigation, so the user has no back button here.
 */
package com.ralvirex.premiumapp3.viewmodels

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import app.events.ActionBarEvent
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.TaskExecutors

class VersionUpdateViewModel(): BaseViewModel(), LifecycleObserver {

    /**
     * Stays null unless Play reports an available update that allows the immediate flow. The
     * listener sets it on the main thread, so it may still be null right after creation.
     */
    var updateInfo: AppUpdateInfo? = null
    var appUpdateManager: AppUpdateManager? = null

    /**
     * Asks Play for update info when the model is created, not when the view starts. (BaseViewModel
     * has already registered the model on the event bus.)
     */
    init {
        appUpdateManager = AppUpdateManagerFactory.create(ApplicationInstance.context)
        appUpdateManager!!
            .appUpdateInfo
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateSuccess@{ appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) return@updateSuccess
                // Updates that allow only the flexible flow are dropped as well.
                if (!appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) return@updateSuccess
                updateInfo = appUpdateInfo
            })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        ActionBarEvent(isVisible = false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
    }
}
