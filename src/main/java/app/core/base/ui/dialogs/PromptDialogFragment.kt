package app.core.base.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.PromoAppliedBinding
import com.ralvirex.premiumapp3.ui.dialogs.CustomDialogFragment

/**
 * Base of the small prompt dialogs declared in the activity layout (title, description, emoji,
 * confirm and decline buttons): confirm runs onConfirm, decline runs onCancel. Subclasses set the
 * texts in bindData after calling this one.
 */
abstract class PromptDialogFragment : CustomDialogFragment<PromoAppliedBinding>(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PromoAppliedBinding.inflate(inflater, container, false)
        binding!!.root.visibility = View.GONE
        return binding!!.root
    }

    override fun bindData(data: Any?): Boolean {
        val bind = binding!!
        bind.promoDialogConfirmBtn.setOnClickListener(this)
        bind.promoDialogDeclineBtn.setOnClickListener(this)
        bind.promoDialogDeclineBtn.visibility = View.VISIBLE
        return true
    }

    override fun onClick(view: View) {
        if (view == binding?.promoDialogConfirmBtn) onConfirm() else onCancel()
    }

    abstract fun onConfirm()

    abstract fun onCancel()
}
