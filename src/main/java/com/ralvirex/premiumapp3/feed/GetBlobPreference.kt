package com.ralvirex.premiumapp3.feed

import android.os.AsyncTask
import app.animation.EventBus
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.feeddata.BlobPreference
import com.ralvirex.premiumapp3.utils.TaskClientBuilder
import com.ralvirex.premiumapp3.utils.Tasks
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Downloads a blob preference (its value is the blob's URL) into the blob directory, in a file
 * named after the preference, then posts itself. The subscriber retries a failed download with the
 * same preference and lastModified.
 */
class GetBlobPreference(val preference: BlobPreference, val lastModified: String, override val isSuccess: Boolean) : BaseClass() {

    class BackgroundTask(val preference: BlobPreference, val lastModified: String) : Tasks.BackgroundTask<Boolean>() {
        override fun doInBackground(vararg params: Void?): Boolean = try {
            val request = Request.Builder().url(preference.value!!).build()
            TaskClientBuilder.clientLongTimeOut.newCall(request).execute().use { response ->
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    setBlobFile(preference, body.byteStream())
                    true
                } else false
            }
        } catch (e: Exception) {
            false
        }

        override fun onPostExecute(result: Boolean) {
            EventBus.post(GetBlobPreference(preference, lastModified, result))
        }
    }

    companion object {
        fun perform(blobPreference: BlobPreference, lastModified: String): AsyncTask<Void, Void, Boolean> =
            BackgroundTask(blobPreference, lastModified).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        /** Writes the stream to the preference's blob file, replacing it, and closes the stream. */
        fun setBlobFile(blobPreference: BlobPreference, stream: InputStream) {
            val target = File(ApplicationInstance.blobDirectory, blobPreference.name!!)
            val temp = File(ApplicationInstance.blobDirectory, blobPreference.name + ".tmp")
            try {
                stream.use { input -> FileOutputStream(temp).use { input.copyTo(it) } }
                if (!temp.renameTo(target)) throw IOException("Could not replace blob file " + target.name)
            } catch (e: Exception) {
                temp.delete()
                throw e
            }
        }
    }
}
