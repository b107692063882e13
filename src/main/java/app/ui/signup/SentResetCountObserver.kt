package app.ui.signup

import androidx.lifecycle.Observer

import com.ralvirex.premiumapp3.ui.fragments.registration.SentResetFragment

import app.util.BindingHelper

class SentResetCountObserver(private val fragment: SentResetFragment) : Observer<Int> {
    override fun onChanged(it: Int?) {
        // Each count change, including null, is bound under the name "it".
        BindingHelper.applyToView(it, "it", fragment.binding!!.root, 0, 0, 0)
    }
}
