package common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.kaizengaming.betano.R

/**
 * Full-screen message with a title and a body, e.g. the country-ban notice. It blocks the screen
 * below it (BaseActivity treats it as a blocking fragment).
 */
class MessageFragment : Fragment() {

    private var title: String? = ""
    private var message: String? = ""

    companion object {
        @JvmStatic
        fun newInstance(title: String?, message: String?): MessageFragment {
            val fragment = MessageFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: return
        title = args.getString("title")
        message = args.getString("message")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_maintenance, container, false)
        (view.findViewById(R.id.tv_maintenance_title) as TextView).text = title
        (view.findViewById(R.id.tv_maintenance_text) as TextView).text = message
        view.findViewById<View>(R.id.tv_maintenance_subtitle).visibility = View.GONE
        view.findViewById<View>(R.id.rv_channels).visibility = View.GONE
        // The message covers the screen below and keeps its touches.
        view.isClickable = true
        return view
    }
}
