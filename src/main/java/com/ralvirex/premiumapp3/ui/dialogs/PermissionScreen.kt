/*
 * Offers a two-item chooser, camera or gallery, and launches the matching activity for a result.
 * It then decodes the returned image and either uploads a thumbnail or passes the full bitmap on.
 * The fragment is registered on the event bus only between onStart and onStop, so a camera
 * permission grant reported by PermissionActionEvent can resume the camera path while the dialog
 * is showing.
 */
package com.ralvirex.premiumapp3.ui.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.animation.EventBus
import app.booking.SettingsManager
import app.events.NewProfileImageEvent
import app.events.PermissionActionEvent
import app.events.ProfileImageEvent
import com.ralvirex.premiumapp3.feed.UploadPassengerImage
import com.ralvirex.premiumapp3.services.PermissionsController
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

/**
 * Profile picture source chooser: camera (into URI_KEY) or gallery. With SAVE_KEY the picture is
 * uploaded at once; otherwise it is handed to the screen through NewProfileImageEvent.
 */
class PermissionScreen : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val items = arrayOf(getString(R.string.permission_screen_take_photo), getString(R.string.permission_screen_choose_photo))
        return AlertDialog.Builder(requireContext())
            .setItems(items) { _, which -> if (which == 0) takePhoto() else choosePhoto() }
            .create()
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.isRegistered(this)) EventBus.register(this)
    }

    override fun onStop() {
        EventBus.unregister(this)
        super.onStop()
    }

    private fun takePhoto() {
        // Without camera permission a request is made and nothing is launched. The photo is taken
        // later, when the grant arrives through handleEventPermissionActionRequest.
        if (!PermissionsController.hasPermissions(PermissionsController.Modules.Camera)) {
            PermissionsController.requestModule(PermissionsController.Modules.Camera, true)
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes into the URI passed in the arguments, so onActivityResult reads the
        // picture back from that same URI rather than from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, requireArguments().getParcelable<Uri>("URI_KEY"))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, 0)
    }

    private fun choosePhoto() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, 1)
    }

    @Subscribe
    fun handleEventPermissionActionRequest(event: PermissionActionEvent) {
        if (event.module == PermissionsController.Modules.Camera) takePhoto()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the camera and 1 is the gallery; the gallery returns the picked
        // image's URI in the result data.
        val uri = (if (requestCode == 0) requireArguments().getParcelable("URI_KEY") else data?.data)
        if (resultCode != Activity.RESULT_OK || uri == null) return
        // A null stream or an image that cannot be decoded ends the flow here and leaves the
        // dialog open.
        val bitmap = requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        if (requireArguments().getBoolean("SAVE_KEY")) {
            // extractThumbnail centre-crops the picture to the profile image width and height held
            // by SettingsManager.
            val thumb = ThumbnailUtils.extractThumbnail(bitmap, SettingsManager.userProfileImageWidth, SettingsManager.userProfileImageHeight)
            UploadPassengerImage.perform(thumb)
            ProfileImageEvent(thumb)
        } else {
            NewProfileImageEvent(bitmap)
        }
        // This dismissal also works when the result arrives after the fragment's state has been
        // saved.
        dismissAllowingStateLoss()
    }
}
