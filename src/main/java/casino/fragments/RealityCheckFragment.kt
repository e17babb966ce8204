/*
 * Shows a reality check popup built from parcelled content, with one button per non-null button
 * entry. A tap marks the activity tracker inactive and sends the button's type to the server. On
 * success the flow goes back, and the type goes to actionSelected if it was set, otherwise to the
 * reality check helper. On failure the flow only goes back, and no action is delivered.
 */
package casino.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import casino.controllers.CasinoApiRequests
import casino.models.RCButtonDto
import casino.models.RealityCheckPopupContentDto
import com.android.volley.VolleyError
import com.google.android.material.button.MaterialButton
import com.kaizengaming.betano.R
import common.helpers.ActivityTracker
import common.helpers.SuccessCallback
import common.image_processing.ImageLoader
import common.interfaces.SubcomponentProvider
import common.models.BaseResponse

class RealityCheckFragment : BaseCasinoFragment() {

    /**
     * Set only by newInstance and not stored in arguments. After recreation it is unassigned, and
     * a successful button action then goes to the activity's reality check manager instead.
     */
    lateinit var actionSelected: (action: Int) -> Unit
    /**
     * Injected in onAttach; onCreateView uses it, so injection has to happen before the view is
     * created.
     */
    lateinit var imageUtils: ImageLoader

    /**
     * Stays null when there are no arguments; the texts are then null and no buttons are added.
     */
    private var content: RealityCheckPopupContentDto? = null

    private fun onButtonClicked(button: RCButtonDto, view: View) {
        // Done before the request, so it holds whatever the outcome.
        ActivityTracker.getInstance().setActive(false)
        CasinoApiRequests<Any>().sendRealityCheckAction(
            button.type,
            object : SuccessCallback<BaseResponse<Any>>() { override fun accept(t: BaseResponse<Any>) {
                // Navigation happens before the action is handed on.
                getDependencyComponent().getCasinoFlow().navigateBack()
                if (this@RealityCheckFragment::actionSelected.isInitialized) actionSelected(button.type)
                else getDependencyComponent().getRealityCheckHelper().onAction(button.type)
            } },
            object : SuccessCallback<VolleyError>() { override fun accept(t: VolleyError) {
                // The error path only closes the popup; neither actionSelected nor the helper is
                // called.
                getDependencyComponent().getCasinoFlow().navigateBack()
            } })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? SubcomponentProvider)?.subcomponent?.injectCasinoFragment2(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            content = it.getParcelable(KEY_CONTENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_reality_check, container, false)

        rootView.findViewById<TextView>(gr.valdelor.sportsbook.ViewIds.realityCheckTitle).text = content?.title
        rootView.findViewById<TextView>(gr.valdelor.sportsbook.ViewIds.realityCheckIntroBody).text = content?.introBody
        rootView.findViewById<TextView>(gr.valdelor.sportsbook.ViewIds.realityCheckMainBody).text = content?.mainBody
        val buttonsLayout = rootView.findViewById<LinearLayout>(gr.valdelor.sportsbook.ViewIds.realityCheckButtons)
        // A null list gives no buttons, and null entries are skipped. Buttons are added in list
        // order.
        content?.buttons?.let { it.filterNotNull() }.orEmpty().forEach {
            val button = MaterialButton(requireContext())
            button.text = it.text
            button.setOnClickListener { view -> onButtonClicked(it, view) }
            // Only primary buttons get the green tint; the others keep the default MaterialButton
            // style.
            if(it.primary)
                button.backgroundTintList = ContextCompat.getColorStateList(requireActivity(), R.color.acceptGreenColor)
            buttonsLayout.addView(button)
        }
        // Receives content?.imageUrl as is, so it may be null.
        imageUtils.loadUrlDefault(requireContext(), content?.imageUrl, rootView.findViewById<ImageView>(
            gr.valdelor.sportsbook.ViewIds.realityCheckImage
        ))

        return rootView
    }

    companion object Factory {
        fun newInstance(
            realityCheckPopupContentDto: RealityCheckPopupContentDto,
            actionSelected: (action: Int) -> Unit
        ): RealityCheckFragment {
            // actionSelected is set on the instance itself, while the content goes into the
            // arguments and so is restored after recreation.
            return RealityCheckFragment().apply {
                this.actionSelected = actionSelected
                val bundle = Bundle()
                bundle.putParcelable(KEY_CONTENT, realityCheckPopupContentDto)
                arguments = bundle
            }
        }

        private const val KEY_CONTENT = "content"
    }
}
