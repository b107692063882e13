package android.support.v4.media

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the default ViewModel provider factory of the given fragment.
 */
class DefaultViewModelProviderFactoryGetter(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Reads the factory at call time, not at construction, so invoke only once the fragment is
     * attached; androidx throws for a detached fragment.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.defaultViewModelProviderFactory
    }
}
