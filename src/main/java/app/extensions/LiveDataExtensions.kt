package app.extensions

import androidx.lifecycle.MutableLiveData

/** Fires a one-shot event: sets the value to Unit so observers run. */
fun MutableLiveData<Unit>.trigger() {
    value = Unit
}
