/*
 * Lists chat channels as rows showing a name and an icon, and reports taps to an optional
 * listener. setContacts copies the given channels into the adapter's own list, replacing earlier
 * ones, and refreshes every row. A tap reports the channel's own position value, not the index of
 * the tapped row.
 */
package common.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.views.ChatChannel;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private ArrayList<ChatChannel> contacts = new ArrayList<>();
	private OnContactClickListener listener;

	@Override
	public int getItemCount()
	{
		return contacts != null ? contacts.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		((ContactViewHolder) holder).bind(contacts.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false);
		return new ContactViewHolder(view);
	}

	public void setContacts(List<ChatChannel> contacts)
	{
		// The adapter's list is emptied and refilled rather than replaced, so the caller's list is
		// not kept. A null argument makes addAll throw.
		if (!this.contacts.isEmpty())
		{
			this.contacts.clear();
		}

		this.contacts.addAll(contacts);
		notifyDataSetChanged();
	}

	public void setListener(OnContactClickListener listener)
	{
		this.listener = listener;
	}

	private class ContactViewHolder extends RecyclerView.ViewHolder
	{
		private TextView contactName;
		private ImageView contactIcon;

		ContactViewHolder(View view)
		{
			super(view);
			contactName = view.findViewById(R.id.tv_contact);
			contactIcon = view.findViewById(R.id.iv_contact);

			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Until setListener is called, taps do nothing.
					if (listener == null)
					{
						return;
					}

					// A negative position means the row is not bound to the adapter, so the tap is
					// ignored instead of indexing the list with -1.
					if (getAdapterPosition() >= 0)
					{
						listener.onContactClick(contacts.get(getAdapterPosition()).getPosition());
					}
				}
			});
		}

		private void bind(ChatChannel contact)
		{
			contactName.setText(contact.getName());
			contactIcon.setImageResource(contact.getIconResId());
		}
	}

	public interface OnContactClickListener
	{
		void onContactClick(int position);
	}
}
