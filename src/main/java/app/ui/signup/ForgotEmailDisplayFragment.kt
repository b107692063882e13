/*
 * Shows the email address passed in the arguments, with a login card that hands that email back to
 * the landing page. A click on the card writes the email into the LandingPageFragment's
 * argsOrEmpty bundle and then pops the back stack to POP_TO_TAG, as a back press does. The top
 * window inset pads the background view on creation and on each ResetSignal.
 */
package app.ui.signup

import app.booking.SettingsManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.booking.screen.BaseFragment
import app.animation.FragmentTransitions
import app.databinding.ForgotEmailDisplayBinding
import app.events.ActionBarEvent
import app.events.ResetSignal
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.services.PresentationController
import com.zcars.oldham.R
import org.greenrobot.eventbus.Subscribe

class ForgotEmailDisplayFragment : BaseFragment<ForgotEmailDisplayBinding>(),
    View.OnClickListener {

    override fun getScreenName(): String {
        return "ForgotEmailDisplayFragment"
    }

    override fun setupTransitions() {
        FragmentTransitions.applyTransitions(
            this,
            R.id.forgotEmailDisplayBackground,
            R.id.forgotEmailDisplayTitle,
            R.id.forgotEmailDisplayDescription,
            R.id.forgotEmailDisplayEmail,
            R.id.forgotEmailDisplayLogin
        )
    }

    @Subscribe
    fun handleEventInset(event: ResetSignal?) {
        if (binding != null && PresentationController.windowInsets != null) {
            binding!!.forgotEmailDisplayBackground.setPadding(
                0,
                PresentationController.windowInsets!!.systemWindowInsetTop,
                0,
                0
            )
        }
    }

    /**
     * Back pops straight to POP_TO_TAG instead of one entry, so that argument must be present.
     */
    override fun onBackPressed() {
        if (isVisible) {
            PresentationController
                .popBackStack(argsOrEmpty.getString("POP_TO_TAG")!!)
        }
    }

    override fun onClick(v: View?) {
        if (binding != null) {
            // The title is also routed to this listener, but only the login card acts. A
            // LandingPageFragment with this tag must be in the parent fragment manager, because
            // the cast throws otherwise.
            if (v == binding!!.forgotEmailDisplayLogin) {
                val landingPageFragment = parentFragmentManager.findFragmentByTag(
                    "LandingPageFragment"
                ) as LandingPageFragment
                landingPageFragment.argsOrEmpty
                    .putString("email", argsOrEmpty.getString("email"))
                PresentationController
                    .popBackStack(argsOrEmpty.getString("POP_TO_TAG")!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ForgotEmailDisplayBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleEventInset(null)

        binding!!.forgotEmailDisplayLogin.setCardBackgroundColor(
            SettingsManager.colourStateList
        )
        // The card is marked selected so it takes the state list's colour for the selected state.
        binding!!.forgotEmailDisplayLogin.setSelected(true)
        binding!!.forgotEmailDisplayLogin.setOnClickListener(this)
        binding!!.forgotEmailDisplayTitle.setOnClickListener(this)

        binding!!.forgotEmailDisplayEmail.setText(argsOrEmpty.getString("email", "error"))

        if (argsOrEmpty.getString("email") == null) {
            binding!!.forgotEmailDisplayLogin.setVisibility(View.GONE)
        }

        // Close mode here, where the card verification screen uses back mode.
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.CLOSE)
        ActionBarEvent(false)
    }
}
