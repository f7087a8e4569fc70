package com.dratavik.hhmusic.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.dratavik.hhmusic.activity.R;
import com.dratavik.hhmusic.bean.People;

/**
 * Grid of the People emojis, layout emojicon_grid with one emojicon_item per emoji. A tap is passed
 * to the hosting activity, which must implement OnEmojiconClickListener.
 */
public class EmojiconGridFragment extends Fragment {

	public interface OnEmojiconClickListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	private OnEmojiconClickListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (OnEmojiconClickListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.emojicon_grid, container, false);
		String[] emojis = new String[People.DATA.length];
		for (int i = 0; i < emojis.length; i++) {
			emojis[i] = People.DATA[i].getEmoji();
		}
		GridView grid = (GridView) view.findViewById(R.id.Emoji_GridView);
		grid.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.emojicon_item,
				R.id.emojicon_icon, emojis));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				listener.onEmojiconClicked(People.DATA[position]);
			}
		});
		return view;
	}

	/** Puts the emoji in place of the edit text's selection, or at its cursor. */
	public static void input(EditText editText, Emojicon emojicon) {
		int start = Math.max(editText.getSelectionStart(), 0);
		int end = Math.max(editText.getSelectionEnd(), 0);
		editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
	}
}
