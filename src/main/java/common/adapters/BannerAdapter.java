/*
 * Shows top banners in a RecyclerView, loading each image from its URL and routing taps to a
 * listener by the banner's client action code. setBanners replaces the list and refreshes every
 * row. Each bind sizes the row through the width computed by the ratio-based parent adapter. Each
 * tap first logs an analytics event, then passes a cross-selling record to a tracker if one is
 * set, and then calls one of six listener methods.
 */
package common.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kaizengaming.betano.R;

import common.helpers.AnalyticsLogger;
import common.helpers.ParamsCallback;
import common.helpers.crossSellingBanners.CrossSellingBanner;
import common.image_processing.ImageLoader;
import common.models.SbTopBannersDto;

import gr.valdelor.sportsbook.adapters.RatioRecyclerAdapter;

import java.util.ArrayList;

public class BannerAdapter extends RatioRecyclerAdapter<BannerAdapter.BannerViewHolder>
{
	private ArrayList<SbTopBannersDto.SbTopBannerDto> banners = new ArrayList<>();
	private BannerActionListener listener;
	private final ImageLoader imageLoader;
	/**
	 * Stays null with the first constructor, so taps are then only logged to analytics.
	 */
	@Nullable
	private ParamsCallback actionTracker = null;
	private int loginStatus;

	public BannerAdapter(ImageLoader imageLoader, BannerActionListener bannerActionListener)
	{
		// Passes a fixed 0.9 to the parent's sizing constructor. The second constructor passes its
		// integer cap instead and also accepts a tracker.
		super(0.9);
		this.imageLoader = imageLoader;
		this.listener = bannerActionListener;
	}

	public BannerAdapter(int cappedRespectMaxWidth, ImageLoader imageLoader, BannerActionListener listener, @Nullable ParamsCallback tracker) {
		super(cappedRespectMaxWidth);

		this.imageLoader = imageLoader;
		this.listener = listener;
		actionTracker = tracker;
	}

	@Override
	public void onBindViewHolder(BannerViewHolder holder, int position)
	{
		// Margins are used only when more than one banner is shown. A single banner is sized with
		// computeWidth(false).
		boolean shouldAddMargins = banners.size() > 1;
		holder.itemView.getLayoutParams().width = computeWidth(shouldAddMargins);

		String url = banners.get(position).getImageTopBannerUrl();
		imageLoader.loadUrlDefault(holder.bannerImage.getContext(), url, holder.bannerImage);
	}

	@Override
	public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promo_banner_layout, parent, false);
		return new BannerViewHolder(view);
	}

	public void setBanners(ArrayList<SbTopBannersDto.SbTopBannerDto> banners)
	{
		// The caller's list is kept by reference, not copied, and every row is rebound.
		this.banners = banners;
		notifyDataSetChanged();
	}

	/**
	 * The session's banner login status (1 logged in, 2 logged out); the caller filters the list.
	 */
	public void setLoginStatus(int loginStatus)
	{
		this.loginStatus = loginStatus;
	}

	@Override
	public int getItemCount()
	{
		return banners.size();
	}

	class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ImageView bannerImage;

		BannerViewHolder(View view)
		{
			super(view);
			bannerImage = view.findViewById(R.id.iv_banner_image);
			view.setOnClickListener(this);
		}

		private void trackBannerTap(SbTopBannersDto.SbTopBannerDto clicked, int position)
		{
			// A null banner entry is neither logged nor tracked.
			if (clicked == null)
			{
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putInt("event_category", clicked.getClientAction());
			bundle.putString("event_action", clicked.getActionUrl());
			AnalyticsLogger.logEvent("banner_tap", bundle);

			if (actionTracker != null)
			{
				// The record is built from the banner's action URL and its adapter position, for
				// example position 2 for the third banner.
				var cba = CrossSellingBanner.CrossSellingFactory.createBanner(clicked.getActionUrl(), position);
				actionTracker.accept(cba);
			}
		}

		@Override
		public void onClick(View v)
		{
			int position = getBindingAdapterPosition();
			// A negative position means the holder has no adapter position, for example while its
			// item is being removed, so the tap is dropped before it can index the list.
			if (position < 0)
			{
				return;
			}
			var clicked = banners.get(position);
			trackBannerTap(clicked, position);

			// Codes 1 to 6 each call one listener method. Code 2 passes the article id, and the
			// others pass the action URL. Any other code is only logged and tracked, and it
			// triggers no listener call.
			switch (clicked.getClientAction())
			{
				case 1:
					listener.onBannerActionType1(clicked.getActionUrl());
					break;
				case 2:
					listener.onBannerActionType2(clicked.getTopBannerArticleId());
					break;
				case 3:
					listener.onBannerActionType3(clicked.getActionUrl());
					break;
				case 4:
					listener.onBannerActionType4(clicked.getActionUrl());
					break;
				case 5:
					listener.onBannerActionType5(clicked.getActionUrl());
					break;
				case 6:
					listener.onBannerActionType6(clicked.getActionUrl());
					break;
			}
		}
	}

	/**
	 * Despite the parameter name, every method except type 2 receives the banner's action URL, and
	 * type 2 receives the article id.
	 */
	public interface BannerActionListener
	{
		void onBannerActionType1(String eventId);

		void onBannerActionType2(String eventId);

		void onBannerActionType3(String eventId);

		void onBannerActionType4(String eventId);

		void onBannerActionType5(String eventId);

		void onBannerActionType6(String eventId);
	}
}
