/*
 * Displays a maintenance screen with a title, subtitle, message and a list of support chat
 * channels. newInstance stores the texts and a JSON chat-options string in arguments, onCreate
 * reads them back and deserializes the options, and onCreateView binds everything to the layout.
 * Choosing a chat channel calls back into the fragment, which reports the options' maintenanceChat
 * value to the listener given through setListener.
 */
package common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.SupportChatOptions
import common.helpers.serializers.GsonSerializer
import common.models.ChatOptionsDto
import common.views.ChatChannelsView

class MaintenanceFragment : Fragment() {

    /**
     * These defaults stay in effect only when the fragment has no arguments, because onCreate
     * returns before overwriting them.
     */
    private var title: String? = ""
    private var message: String? = ""
    private var subtitle: String? = ""
    private var chatOptions: ChatOptionsDto? = ChatOptionsDto()

    /**
     * Must be set through setListener before dispatchMaintenanceChat runs, since reading an unset
     * lateinit property throws.
     */
    private lateinit var mListener: MaintenanceListener

    interface MaintenanceListener {
        fun onMaintenanceChat(maintenanceChat: String?)
    }

    companion object {
        /**
         * chatOptions is expected as a JSON string matching ChatOptionsDto; the other values are
         * plain display text.
         */
        fun newInstance(title: String?, message: String?, chatOptions: String?, subtitle: String?): MaintenanceFragment {
            val fragment = MaintenanceFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putString("chatoptions", chatOptions)
            args.putString("subtitle", subtitle)
            fragment.arguments = args
            return fragment
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        this.title = args.getString("title")
        this.message = args.getString("message")
        // Gson returns null for a null input string, so chatOptions can end up null here despite
        // its non-null default.
        this.chatOptions = GsonSerializer.getInstance().fromJson(args.getString("chatoptions"), ChatOptionsDto::class.java)
        this.subtitle = args.getString("subtitle")
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_maintenance, container, false)

        view.run {
            val tvTitle = findViewById(R.id.tv_maintenance_title) as TextView
            val tvMessage = findViewById(R.id.tv_maintenance_text) as TextView
            val tvSubtitle = findViewById(R.id.tv_maintenance_subtitle) as TextView
            tvTitle.text = title
            tvMessage.text = message
            tvSubtitle.text = subtitle

            val rvChannels = findViewById(R.id.rv_channels) as RecyclerView
            val activityContext = this@MaintenanceFragment.context
            // The channel list is set up only while the fragment has a context; otherwise the
            // RecyclerView is left untouched.
            if (activityContext != null) {
                val chatChannelsView = ChatChannelsView(activityContext, rvChannels, chatOptions, null, Runnable { this@MaintenanceFragment.dispatchMaintenanceChat() })
                chatChannelsView.setChannels(SupportChatOptions.buildOptions(chatOptions))
            }
        }

        return view
    }

    fun setListener(listener: MaintenanceListener) {
        mListener = listener
    }

    private fun dispatchMaintenanceChat() {
        mListener.onMaintenanceChat(chatOptions?.maintenanceChat)
    }
}
