// Stand-in for Google Play services tasks: com.google.android.gms.tasks.Task (the outcome of an
// asynchronous call), OnCompleteListener and Tasks.forResult. A task made here is already
// complete; its listeners are called on the main thread, as the real ones are.
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

abstract class Task<TResult> {
    abstract val isSuccessful: Boolean

    abstract val result: TResult?

    abstract fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult>
}

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

object Tasks {
    @JvmStatic
    fun <TResult> forResult(value: TResult?): Task<TResult> = object : Task<TResult>() {
        override val isSuccessful = true
        override val result = value

        override fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> = apply {
            Handler(Looper.getMainLooper()).post { listener.onComplete(this) }
        }
    }
}
