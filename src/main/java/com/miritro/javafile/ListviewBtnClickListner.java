/*
 * Handles the two buttons of one list row for one raw tone: the play button starts the tone
 * through a new RingtonePlayer, and the setting button copies it to storage with FileDownloader,
 * which ends in the save-as dialog.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.unitedstudioz.BabySharkChawedhBestTone.R;

public class ListviewBtnClickListner implements View.OnClickListener {

	int position;
	Activity activity;
	private RingtonePlayer player;
	int ringtoneId;

	public ListviewBtnClickListner(int ringtoneId, int position,Activity acti) {
		this.position = position;
		activity = acti;
		this.ringtoneId=ringtoneId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play1:
			player = new RingtonePlayer(ringtoneId,activity);
			player.startPlaying();
			break;
		case R.id.btn_setting1:
			FileDownloader fd = new FileDownloader(activity, ringtoneId);
			fd.startDownload();
			break;
		}

	}

}
