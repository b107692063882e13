/*
 * Requests Android runtime permissions grouped by feature module, from one object that holds the
 * current activity. requestModule checks whether any permission of the module is missing. It may
 * first run the module's rationale once, and it waits a second while ServiceController is
 * starting, bouncing or has not checked registration. Then it asks the system through the
 * activity. requestedModules and rationaleShownModules last for the process and limit repeat
 * prompts, and ModuleRequest carries delayed retries back into requestModule.
 */
package com.ralvirex.premiumapp3.services

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Handler
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.events.ConfirmDialogParams
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.zcars.oldham.R
import java.util.EnumMap
import java.util.HashSet

@SuppressLint("StaticFieldLeak")
object PermissionsController {
    /**
     * The no-argument Handler binds to the looper of the thread that first touches this object.
     */
    private val handler = Handler()

    private val requestedModules: MutableSet<Modules> = HashSet()
    private val rationaleShownModules: MutableSet<Modules> = HashSet()

    /**
     * Must be set for any prompt to appear; while it is null, requests are dropped without a
     * retry.
     */
    var activity: FragmentActivity? = null

    private val permissionsByModule: MutableMap<Modules, List<String>> = EnumMap(Modules::class.java)

    /**
     * Every Modules constant gets an entry, so the !! lookups below never fail.
     */
    init {
        permissionsByModule[Modules.Location] =
                listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        permissionsByModule[Modules.Telephony] = listOf(Manifest.permission.READ_PHONE_STATE)
        permissionsByModule[Modules.MakeCall] = listOf(Manifest.permission.CALL_PHONE)
        permissionsByModule[Modules.Camera] = listOf(Manifest.permission.CAMERA)
    }

    enum class Modules(val onRationale: (() -> Unit)? = null) {
        Location({
            ConfirmDialogParams(
                title = R.string.location_permission_title,
                message = R.string.location_permission_message,
                style = CustomMessageDialogFragment.DialogStyle.TWO_ICON,
                purpose = CustomMessageDialogFragment.DialogPurpose.REQUEST,
                onTextConfirmed = { requestModule(Location, true) },
                onConfirm = { requestedModules.add(Location) })

        }),
        Telephony,
        Camera,
        MakeCall;

        val hasRationale: Boolean = this.onRationale != null
    }

    @JvmStatic
    @SuppressLint("NewApi")
    fun requestModule(module: Modules, requestRecursive: Boolean = false) {
        var shouldRequest = false

        // return@forEach only skips to the next element, so shouldRequest becomes true if any
        // permission is missing. For example, with coarse location granted and fine location
        // denied, the result is true.
        permissionsByModule[module]!!.forEach {
            if (ContextCompat.checkSelfPermission(ApplicationInstance.context, it) != PackageManager.PERMISSION_GRANTED) {
                shouldRequest = true
                return@forEach
            }
        }

        if (!shouldRequest) return

        // The rationale is shown at most once; until the module is requested, nothing else happens
        if ((!requestedModules.contains(module) || requestRecursive) && !requestRecursive && module.hasRationale) {
            if (!rationaleShownModules.contains(module)) {
                rationaleShownModules.add(module)
                module.onRationale!!.invoke()
            }
            return
        }

        val currentState = ServiceController.currentState

        // A recursive call, such as the one from the Location dialog's text confirmation, gets
        // past this and prompts again.
        if (requestedModules.contains(module) && !requestRecursive) return

        // While starting, in BOUNCE, or before registration is checked, retries every 1000 ms
        // through requestModule with the same requestRecursive.
        if (currentState == ServiceController.UIState.STARTING || currentState == ServiceController.UIState.BOUNCE || !ServiceController.registrationChecked) {
            handler.postDelayed(ModuleRequest(module, requestRecursive), 1000)
            return
        }

        activity?.let {
            requestedModules.add(module)
            // The request code is the enum ordinal: Location 0, Telephony 1, Camera 2, MakeCall 3.
            ActivityCompat.requestPermissions(it, permissionsByModule[module]!!.toTypedArray(), module.ordinal)
        }
    }

    class ModuleRequest(private val module: Modules, private val requestRecursive: Boolean = false) : Runnable {
        override fun run() = requestModule(module, requestRecursive)
    }

    @JvmStatic
    fun hasPermissions(module: Modules): Boolean {
        for (permission in permissionsByModule[module]!!) {
            // Only PERMISSION_DENIED counts as missing.
            if (ContextCompat.checkSelfPermission(ApplicationInstance.context, permission) == PackageManager.PERMISSION_DENIED) return false
        }

        return true
    }

    @SuppressLint("NewApi")
    fun sendRequest(modules: Modules) {
        val currentState = ServiceController.currentState

        if (currentState == ServiceController.UIState.STARTING
            || currentState == ServiceController.UIState.BOUNCE
            || !ServiceController.registrationChecked) {
            // The retry is a non-recursive requestModule call, so it runs the granted check and
            // the rationale check that this method skips.
            handler.postDelayed(ModuleRequest(modules), 1000)
            return
        }

        activity?.let {
            requestedModules.add(modules)
            ActivityCompat.requestPermissions(it, permissionsByModule[modules]!!.toTypedArray(), modules.ordinal)
        }
    }
}
