/*
 * Binds one text chat message row: the message text, the sender name, and either the send and
 * report status for outgoing messages or a flagged highlight for incoming ones. setMessage fills
 * the views and stores the message in msg. onClick later reads msg to build a popup menu whose
 * first item toggles reporting. Choosing that item runs handleReportMenuItem, which flags or
 * unflags the message off the main thread and keeps the options button disabled from subscription
 * until completion or error. Views are looked up once in init; the nullable ones may be absent
 * from a given layout, and each use of them is null-guarded.
 */
package gr.valdelor.sportsbook.viewholders.chat

import android.content.Context
import android.graphics.PorterDuff
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.uikit.chat.messages.viewHolder.AmityChatMessageBaseViewHolder
import com.elvivik.socialcloud.uikit.chat.messages.viewModel.AmityChatMessageBaseViewModel
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import io.reactivex.disposables.Disposable

/**
 * isIncoming is fixed per holder and decides in setMessage whether the row shows delivery and
 * report status or only the flagged highlight.
 */
class ChatMessageViewHolder(itemView: View, private val isIncoming: Boolean, itemBaseViewModel: AmityChatMessageBaseViewModel) :
    AmityChatMessageBaseViewHolder(
        itemView, itemBaseViewModel
    ), View.OnClickListener {
    /**
     * Stays null until setMessage runs, and onClick does nothing while it is null.
     */
    private var msg: AmityMessage? = null
    private val mCvContainer: CardView
    /**
     * Nullable because the layout may not contain this view; the same holds for every other
     * nullable view field.
     */
    private val mOptionsButton: ImageButton?
    private val mStateImageView: ImageView?
    private val mImgReportFlag: ImageView?
    private val mMessageTextView: TextView
    private val mSenderNameTextView: TextView?
    private val mStateTextView: TextView?
    private val mNumberOfReports: TextView?

    init {
        mCvContainer = itemView.findViewById(R.id.cv_container)
        mOptionsButton = itemView.findViewById(R.id.btn_options)
        mStateImageView = itemView.findViewById(R.id.img_message_state)
        mImgReportFlag = itemView.findViewById(R.id.iv_report_flag)
        mMessageTextView = itemView.findViewById(R.id.tv_message)
        mSenderNameTextView = itemView.findViewById(R.id.tv_sender_name)
        mStateTextView = itemView.findViewById(R.id.tv_message_status)
        mNumberOfReports = itemView.findViewById(R.id.tv_number_of_reports)
        // The holder is its own click listener, so onClick handles only the options button, and
        // only in layouts that contain it.
        if (mOptionsButton != null) {
            mOptionsButton.setOnClickListener(this)
        }
    }

    /**
     * Flags the message when the current user has not flagged it, and unflags it when they have;
     * item is unused. It returns true as soon as the request is started, so the popup treats the
     * click as handled before the server answers.
     */
    private fun handleReportMenuItem(msg: AmityMessage, holder: ChatMessageViewHolder, item: MenuItem?): Boolean {
        val isFlagged = msg.isFlaggedByMe
        if (isFlagged) {
            // The request runs on the IO scheduler and its callbacks are delivered on the main
            // thread so they can change views. The empty error consumer in subscribe stops the
            // error from propagating once doOnError has re-enabled the button.
            msg.report()
                .unflag()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError { throwable ->
                    onUnflagError(
                        holder, throwable
                    )
                }
                .doOnComplete { onUnflagComplete(holder) }
                .doOnSubscribe { disposable ->
                    onUnflagSubscribe(
                        holder, disposable
                    )
                }
                .subscribe({}, { _ -> })
        } else {
            msg.report()
                .flag()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnError { throwable -> onFlagError(holder, throwable) }
                .doOnComplete { onFlagComplete(holder) }
                .doOnSubscribe { disposable -> onFlagSubscribe(holder, disposable) }
                .subscribe({}, { _ -> })
        }
        return true
    }

    /**
     * Re-enabling on error as well as on completion keeps the button from staying disabled after a
     * failed request, so the user can try again.
     */
    private fun onUnflagError(holder: ChatMessageViewHolder, throwable: Throwable?) {
        if (holder.mOptionsButton != null) holder.mOptionsButton.setEnabled(true)
    }

    private fun onUnflagComplete(holder: ChatMessageViewHolder) {
        holder.mOptionsButton?.setEnabled(true)
    }

    /**
     * Disabling the button while the request is pending blocks a second flag or unflag from being
     * started for the same row.
     */
    private fun onUnflagSubscribe(holder: ChatMessageViewHolder, disposable: Disposable?) {
        holder.mOptionsButton?.setEnabled(false)
    }

    private fun onFlagError(holder: ChatMessageViewHolder, throwable: Throwable?) {
        if (holder.mOptionsButton != null) holder.mOptionsButton.setEnabled(true)
    }

    private fun onFlagComplete(holder: ChatMessageViewHolder) {
        holder.mOptionsButton?.setEnabled(true)
    }

    private fun onFlagSubscribe(holder: ChatMessageViewHolder, disposable: Disposable?) {
        holder.mOptionsButton?.setEnabled(false)
    }

    /**
     * Used for incoming messages. It always hides the state icon. A message the current user
     * flagged gets the flag icon and a danger-coloured card; any other message gets a white card.
     */
    private fun updateFlaggedState(message: AmityMessage) {
        mStateImageView?.visibility = View.GONE
        if (message.isFlaggedByMe) {
            mImgReportFlag?.visibility = View.VISIBLE
            mCvContainer.setCardBackgroundColor(AppUtils.getColor(R.color.danger))
        } else {
            mImgReportFlag?.visibility = View.GONE
            mCvContainer.setCardBackgroundColor(AppUtils.getColor(R.color.white))
        }
    }

    /**
     * Used for outgoing messages. A positive flag count overrides the delivery state: with
     * flagCount 3, the counter reads "3", the state icon becomes a danger-tinted flag, and the
     * flagged text is shown. With flagCount 0, the counter is hidden and the state decides the
     * icon.
     */
    private fun updateStatus(message: AmityMessage) {
        if (message.flagCount > 0) {
            mNumberOfReports?.visibility = View.VISIBLE
            mNumberOfReports?.text = message.flagCount.toString()
            mStateImageView?.setImageResource(R.drawable.ic_report_flag)
            mStateImageView?.setColorFilter(
                ContextCompat.getColor(
                    itemView.context, R.color.danger
                ), PorterDuff.Mode.SRC_IN
            )
            mStateTextView?.visibility = View.VISIBLE
            mStateTextView?.text = AppUtils.getString(R.string.amity_chat___message_flagged)
        } else {
            mNumberOfReports?.visibility = View.GONE
            // SYNCED shows a grey sent icon, FAILED shows a danger-tinted error icon with the
            // failed text, and every other state falls to the grey sending icon.
            when (message.state) {
                AmityMessage.State.SYNCED -> {
                    mStateTextView?.visibility = View.GONE
                    mStateImageView?.visibility = View.VISIBLE
                    mStateImageView?.setImageResource(R.drawable.ic_chat_message_status_sent)
                    mStateImageView?.setColorFilter(
                        ContextCompat.getColor(
                            itemView.context, R.color.g300
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
                AmityMessage.State.FAILED -> {
                    mStateTextView?.visibility = View.VISIBLE
                    mStateImageView?.visibility = View.VISIBLE
                    mStateTextView?.text = AppUtils.getString(R.string.amity_chat___message_status_failed)
                    mStateImageView?.setImageResource(R.drawable.ic_chat_message_status_error)
                    mStateImageView?.setColorFilter(
                        ContextCompat.getColor(
                            itemView.context, R.color.danger
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
                else -> {
                    mStateTextView?.visibility = View.GONE
                    mStateImageView?.visibility = View.VISIBLE
                    mStateImageView?.setImageResource(R.drawable.ic_chat_message_status_sending)
                    mStateImageView?.setColorFilter(
                        ContextCompat.getColor(
                            itemView.context, R.color.g300
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
            }
        }
    }

    // Makes the popup menu show item icons by calling the hidden helper through reflection.
    private fun forceShowMenuIcons(popup: PopupMenu) {
        // The loop stops at the first field named mPopup. If no such field exists, nothing
        // changes. Any reflection failure is logged, and the menu then opens without icons.
        try {
            val fields = popup.javaClass.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field[popup]
                    val classPopupHelper = Class.forName(
                        menuPopupHelper.javaClass.name
                    )
                    val setForceIcons = classPopupHelper.getMethod(
                        "setForceShowIcon", Boolean::class.javaPrimitiveType
                    )
                    setForceIcons.invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
    }

    /**
     * The icon is wrapped with DrawableCompat so the tint applies across API levels. The wrapped
     * drawable is then set back on the item, because tinting the wrapper does not change the
     * original icon.
     */
    private fun tintMenuItem(context: Context, item: MenuItem, color: Int) {
        var wrapDrawable = item.icon
        wrapDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(wrapDrawable)
        androidx.core.graphics.drawable.DrawableCompat.setTint(
            wrapDrawable, ContextCompat.getColor(
                context, color
            )
        )
        item.icon = wrapDrawable
    }

    /**
     * Hides the soft keyboard tied to the window of the given view.
     */
    fun hideKeyboard(view: View) {
        val inputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onClick(view: View?) {
        // The menu opens only when the sender name view exists, a message has been bound and the
        // clicked view has a context, so layouts without a sender name view never show it.
        if (mSenderNameTextView != null && msg != null && view?.context != null) {
            hideKeyboard(view)
            // Capturing the message now means the menu acts on the message shown when it opened,
            // even if the holder is rebound to another message before an item is picked.
            val finalMsg: AmityMessage = msg!!
            val contextThemeWrapper =
                ContextThemeWrapper(itemView.context, R.style.ChatReportMenuItemStyle)
            val popup = PopupMenu(contextThemeWrapper, view)
            popup.menuInflater.inflate(R.menu.menu_chat_options, popup.menu)
            val menu = popup.menu
            // The first item of the inflated menu is the report toggle. Its title and icon reflect
            // the current flagged state, and the icon is then tinted with the danger colour.
            if (finalMsg.isFlaggedByMe) {
                menu.getItem(0).title = AppUtils.getString(R.string.amity_chat___unreport)
                menu.getItem(0).icon = AppUtils.getDrawable(R.drawable.ic_unreport_flag)
            } else {
                menu.getItem(0).title = AppUtils.getString(R.string.amity_chat___report)
                menu.getItem(0).icon = AppUtils.getDrawable(R.drawable.ic_report_flag)
            }
            tintMenuItem(
                itemView.context, menu.getItem(0), R.color.danger
            )
            popup.setOnMenuItemClickListener { item: MenuItem ->
                handleReportMenuItem(
                    finalMsg, this, item
                )
            }
            // Icons must be forced on before show() so the first display of the popup includes
            // them.
            forceShowMenuIcons(popup)
            popup.show()
        }
    }

    override fun setMessage(message: AmityMessage) {
        // setMessage expects text data, and the cast fails for any other message data type.
        mMessageTextView.text = (message.data as AmityMessage.Data.TEXT).getText().trim()
        // The sender name is shown only when the user exists and the display name is neither null
        // nor blank; otherwise the view is hidden.
        if (message.user?.getDisplayName() != null && !message.user!!.getDisplayName().isNullOrBlank()) {
            mSenderNameTextView?.visibility = View.VISIBLE
            mSenderNameTextView?.text = message.user!!.getDisplayName()
        } else {
            mSenderNameTextView?.visibility = View.GONE
        }
        if (!isIncoming) updateStatus(message) else updateFlaggedState(message)
        // The message is stored last, so onClick only ever sees a message whose views have already
        // been filled.
        msg = message
    }
}
