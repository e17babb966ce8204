package common.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.models.MessageDto;

import java.util.ArrayList;

/**
 * Shows message rows and reports the clicked message's id to an optional listener.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private ArrayList<MessageDto> messages = new ArrayList<>();
	private OnMessageClickListener listener;

	@Override
	public int getItemCount()
	{
		// setMessages accepts null, so a missing list counts as zero rows.
		return messages != null ? messages.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		((MessageViewHolder) holder).bind(messages.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_message, parent, false);
		return new MessageViewHolder(view);
	}

	public void setListener(OnMessageClickListener listener)
	{
		this.listener = listener;
	}

	public void setMessages(ArrayList<MessageDto> messages)
	{
		// The caller's list is kept by reference, not copied, so later changes to it appear only
		// after another notify.
		this.messages = messages;
		notifyDataSetChanged();
	}

	private class MessageViewHolder extends RecyclerView.ViewHolder
	{
		private MessageDto message;
		private TextView messageText;
		private View badgeView;

		public MessageViewHolder(View view)
		{
			super(view);

			messageText = view.findViewById(R.id.tv_message);
			badgeView = view.findViewById(R.id.v_badge);
			TextView time = view.findViewById(R.id.tv_time);

			// The click reads the message last passed to bind, so a recycled row reports its
			// current message's id. With no listener set, clicks are ignored.
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (listener == null)
					{
						return;
					}

					listener.onMessageClick(message.getMessageID());
				}
			});
		}

		public void bind(MessageDto message)
		{
			this.message = message;
			messageText.setText(message.getMessageTitle());
			// Unread messages are shown bold, read ones normal.
			messageText.setTypeface(messageText.getTypeface(), this.message.isRead() ? Typeface.NORMAL : Typeface.BOLD);
			badgeView.setBackground(AppUtils.getDrawable(R.drawable.bg_badge_read_message));
		}
	}

	public interface OnMessageClickListener
	{
		void onMessageClick(int messageId);
	}
}
