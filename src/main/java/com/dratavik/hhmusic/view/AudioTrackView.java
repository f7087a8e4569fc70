package com.dratavik.hhmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavik.hhmusic.activity.R;

import java.util.Random;

/**
 * Sound wave of the track being previewed, layout audio_track_view: while started, its six bars
 * take new random heights every 150 ms; cancelled, they stand still at full height.
 */
public class AudioTrackView extends FrameLayout {

	private static final int[] BARS = { R.id.atv_one_iv, R.id.atv_tow_iv, R.id.atv_three_iv,
			R.id.atv_fore_iv, R.id.atv_five_iv, R.id.atv_six_iv };

	private final Random random = new Random();

	private final Runnable wave = new Runnable() {
		@Override
		public void run() {
			for (int id : BARS) {
				setBarHeight(id, 0.2f + 0.8f * random.nextFloat());
			}
			postDelayed(this, 150);
		}
	};

	public AudioTrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.audio_track_view, this);
	}

	private void setBarHeight(int id, float scale) {
		View bar = findViewById(id);
		bar.setPivotY(bar.getHeight());
		bar.setScaleY(scale);
	}

	public void start() {
		removeCallbacks(wave);
		post(wave);
	}

	public void cancle() {
		removeCallbacks(wave);
		for (int id : BARS) {
			setBarHeight(id, 1f);
		}
	}
}
