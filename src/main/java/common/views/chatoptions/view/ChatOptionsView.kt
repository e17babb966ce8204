/*
 * Android view wrapper that shows chat channels in a horizontal RecyclerView and passes item taps
 * on to its registered listeners. onCreate must run first: it shows the spinner and creates the
 * ContactAdapter. showOptions later fills that adapter and hides the spinner. Adapter clicks pass
 * through notifyChannelClicked to every ChannelClickListener in the inherited set.
 */
package common.views.chatoptions.view

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.adapters.ContactAdapter
import common.animators.ScaleItemAnimator
import common.views.ChatChannel
import common.views.chatoptions.interfaces.ChannelClickListener
import common.views.chatoptions.interfaces.ChatOptionsViewInterface
import common.views.common.BaseListenerView

class ChatOptionsView(private val view: ViewGroup) :
    BaseListenerView<ChannelClickListener, Nothing?>(), ChatOptionsViewInterface {
    private val recyclerView: RecyclerView
    /**
     * Nullable because findViewById returns null when the layout has no pb_contact; the safe calls
     * then skip it.
     */
    private val progressBar: ProgressBar?
    private lateinit var adapter: ContactAdapter

    init {
        this.recyclerView = view.findViewById<RecyclerView>(R.id.rv_channels)
        this.progressBar = view.findViewById<ProgressBar>(R.id.pb_contact)
    }

    private fun notifyChannelClicked(position: Int) {
        // Listeners sit in a HashSet, so the order in which they are notified is unspecified.
        for (listener in this.listeners) listener.onChannelClick(position)
    }

    override fun getRootView(): ViewGroup {
        return view
    }

    /**
     * Requires onCreate to have run; until then the lateinit adapter is unset and this call
     * throws.
     */
    override fun showOptions(channels: List<ChatChannel>) {
        progressBar?.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
        adapter.setContacts(channels)
    }

    override fun onCreate() {
        progressBar?.visibility = View.VISIBLE
        recyclerView.setItemAnimator(ScaleItemAnimator())
        recyclerView.setLayoutManager(
            LinearLayoutManager(
                getRootView().getContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        adapter = ContactAdapter()
        adapter.setListener(ContactAdapter.OnContactClickListener { position: Int ->
            this.notifyChannelClicked(
                position
            )
        })
        recyclerView.setAdapter(adapter)
    }
}
