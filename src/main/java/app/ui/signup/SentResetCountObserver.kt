package app.ui.signup

import androidx.lifecycle.Observer

import com.ralvirex.premiumapp3.ui.fragments.registration.SentResetFragment

class SentResetCountObserver(private val fragment: SentResetFragment) : Observer<Int> {
    override fun onChanged(it: Int?) {
        // Each change becomes the root's top padding; a null value throws.
        fragment.binding!!.root.setPadding(0, it!!, 0, 0)
    }
}
