/*
 * Feeds the player screen list. Row 0 is a control panel and rows 1 to n show the VideoItems, so
 * list position p maps to item p - 1. The control row lets the activity attach its music button
 * listeners, then wires shuffle, repeat and low/HD quality controls. These read and toggle state
 * through the activity's player interface and set their look from the current state. Item rows
 * show a title and a thumbnail loaded through ImageLoader. Every row is inflated fresh on each
 * call; convertView is not reused.
 */
package com.yt.adapter;

import android.content.Context;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yt.activity.PlayerScreenActivity;
import com.yt.constants.MyConst;
import com.yt.constants.MyLog;
import com.yt.entertainment.play.music.video.R;
import com.yt.image.loader.ImageLoader;
import com.yt.internal.DataRepo;
import com.yt.myitems.VideoItem;

import java.util.ArrayList;

public class PlayerListAdapter extends BaseAdapter {

	private PlayerScreenActivity mActivity;
	private ArrayList<VideoItem> mVideoList;
	public ImageLoader imageLoader;
	private LayoutInflater inflater = null;
	private DataRepo dataRepo;

	public PlayerListAdapter(PlayerScreenActivity a, ArrayList<VideoItem> d) {
		mActivity = a;
		mVideoList = d;
		inflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(a.getApplicationContext());
		dataRepo = DataRepo.getInstance();
	}

	/**
	 * Only swaps the backing list reference; no change notification is sent from here.
	 */
	public void setDataList(ArrayList<VideoItem> d) {
		mVideoList = d;
	}

	// One extra row at the top for the player buttons
	public int getCount() {
		// Example: 3 items give 4 rows; a null list gives just the control row.
		return mVideoList == null ? 1 : mVideoList.size() + 1;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public View getView(int itemPosition, View convertView, ViewGroup parent) {

		View vi = null;

		if (itemPosition == 0) {
			vi = inflater.inflate(R.layout.player_buttons, null);
			// The activity attaches listeners to the other controls in the panel before shuffle,
			// repeat and quality are wired here.
			mActivity.setClickListenersForMusicButtons(vi);

			// Shuffle user preference...
			final Button shuffleButton = (Button) vi
					.findViewById(R.id.btnShuffle);
			// If the player interface call fails, the error is logged and the button keeps the
			// layout's default background.
			try {
				if (mActivity.getPlayerInterface().isShuffleOn()) {
					shuffleButton.setBackgroundResource(R.drawable.btn_shuffle_focused);
				}
			} catch (Exception ex) {
				MyLog.Log("PlayerList getView Exception: " + ex.toString());
			}
			shuffleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Toggles first, then reads the state back, so the background follows the
						// player's state after the toggle.
						mActivity.getPlayerInterface().toggleShuffle();
						if (mActivity.getPlayerInterface().isShuffleOn()) {
							shuffleButton
									.setBackgroundResource(R.drawable.btn_shuffle_focused);
						} else {
							shuffleButton
									.setBackgroundResource(R.drawable.btn_shuffle);
						}
					} catch (RemoteException e) {
						MyLog.Log("PlayerList getView Exception: "
								+ e.toString());
						e.printStackTrace();
					}
				};
			});

			// Repeat user preference...
			final Button repeatButton = (Button) vi
					.findViewById(R.id.btnRepeat);
			try {
				if (mActivity.getPlayerInterface().isRepeatOn()) {
					repeatButton
							.setBackgroundResource(R.drawable.btn_repeat_focused);
				}
			} catch (Exception ex) {
				MyLog.Log("PlayerList getView Exception: " + ex.toString());
			}
			repeatButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						mActivity.getPlayerInterface().toggleRepeatOn();
						if (mActivity.getPlayerInterface().isRepeatOn()) {
							repeatButton
									.setBackgroundResource(R.drawable.btn_repeat_focused);
						} else {
							repeatButton
									.setBackgroundResource(R.drawable.btn_repeat);
						}

					} catch (RemoteException e) {
						MyLog.Log("PlayerList getView Exception: "
								+ e.toString());
						e.printStackTrace();
					}
				};
			});

			// HD Play
			final RadioButton lowButton = (RadioButton) vi
					.findViewById(R.id.radioLow);
			final RadioButton hdButton = (RadioButton) vi
					.findViewById(R.id.radioHD);
			try {
				// Only the low-quality case is applied; when HD is on, the radio buttons keep the
				// layout's default checked state.
				if (!mActivity.getPlayerInterface().isHDPlayOn()) {
					lowButton.setChecked(true);
					hdButton.setChecked(false);
				}
			} catch (Exception ex) {

			}

			// toggleHDPlay flips the flag, so each button flips it only when it is not already at
			// that button's quality.
			lowButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (mActivity.getPlayerInterface().isHDPlayOn())
							mActivity.getPlayerInterface().toggleHDPlay();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});

			hdButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (!mActivity.getPlayerInterface().isHDPlayOn())
							mActivity.getPlayerInterface().toggleHDPlay();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			// Example: itemPosition 1 maps to item 0, and itemPosition size + 1 is past the end,
			// so null is returned.
			final int position = itemPosition - 1;
			if (position >= mVideoList.size()) {
				return null;
			}
			vi = inflater.inflate(R.layout.list_player_data, null);

			final VideoItem listItem = mVideoList.get(position);

			final TextView title = (TextView) vi.findViewById(R.id.title); // title

			title.setText(listItem.getTitle());

			String genreStr = "";
			try {
				// Each id is parsed as an index into FULL_GENRE_LIST; the first bad id or
				// out-of-range index ends the loop through the outer catch, keeping the names
				// already joined.
				for (int i = 0; i < listItem.getGenreId().length; i++) {
					int pos = Integer.parseInt(listItem.getGenreId()[i]);
					if (i > 0) {
						genreStr += ", ";
					}
					genreStr += MyConst.FULL_GENRE_LIST[pos];
				}
			} catch (Exception realException) {

			}

			try {
				// thumbnail image
				String imageToLoad = listItem.getIconUrl();

				ImageView thumb_image = (ImageView) vi
						.findViewById(R.id.thumbnail);

				imageLoader.DisplayImage(imageToLoad, thumb_image);
			} catch (Exception ex) {

			}

			final ImageView btn = (ImageView) vi.findViewById(R.id.song_info); // info button
			btn.setClickable(true);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

		return vi;
	}

	/**
	 * searchType and searchText are only stored and returned here; nothing in this class reads
	 * them.
	 */
	enum Sort_List {
		MOVIE_SEARCH, MOVIE_GENRE, MOVIE_CAST
	}

	private Sort_List searchType = Sort_List.MOVIE_SEARCH;

	public Sort_List getSearchType() {
		return searchType;
	}

	public void setSearchType(Sort_List searchType) {
		this.searchType = searchType;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	private String searchText;
}
