/*
 * Plays one raw tone on repeat through the shared static MediaPlayer and reports the start and end
 * of each playback to the hosting activity. The constructor shows a "Preparing..." dialog and
 * stops any current playback. startPlaying then builds the player for the resource, registers this
 * object for its callbacks and starts it through onPrepared, which closes the dialog. The activity
 * must implement OnTaskCompleted, since TaskCompleted casts it to that type.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.widget.Toast;

import com.unitedstudioz.BabySharkChawedhBestTone.App;

public class RingtonePlayer implements OnPreparedListener, OnBufferingUpdateListener,
		OnCompletionListener, OnErrorListener { 

	/**
	 * This player is static, so every instance shares it. A new instance stops it, and
	 * startPlaying releases it and replaces it.
	 */
	public static MediaPlayer mediaPlayer = new MediaPlayer();
	Activity act;
	public ProgressDialog dialog;
	int source;
	App app;
	int count;


	public RingtonePlayer(int ringtoneId, Activity activity) {
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Preparing...");
		dialog.show();
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		this.source = ringtoneId;
		act = activity;
		app = (App)act.getApplication();
	}

	public void startPlaying() {

		try {
			mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(act, source);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			// create has already prepared the player, where prepareAsync would throw
			// IllegalStateException, so playback starts at once.
			onPrepared(mediaPlayer);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void stopPlaying() {
		mediaPlayer.stop();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The activity is told that playback ended before the tone restarts below.
		new TaskCompleted().onTaskCompleted();
		if(app.getRunBackground() == false)
		{
			// count belongs to this instance. Once it passes App.showAt, every later completion
			// asks for an interstitial, and count falls back to 0 only if the ad was loaded at
			// that moment; if showAt were 2, the third completion would be the first to ask.
			count++;
			if(count > App.showAt)
			{
				if(app.interstitialAd.isLoaded())
				{
					count=0;
				}
				app.showInterstitial();
			}
		}
		// Rewinding and starting again makes the tone loop until stopPlaying or a new
		// RingtonePlayer stops it.
		mediaPlayer.seekTo(0);
		mediaPlayer.start();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		new TaskCompleted().onTaskStart();
		if (dialog.isShowing()) {
			dialog.dismiss();

		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes the player also call onCompletion.
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			Toast.makeText(act, "Data Error", Toast.LENGTH_SHORT).show();
			if (dialog.isShowing()) {
				dialog.dismiss();

			}
			mediaPlayer.release();
		}
		return false;
	}

	public interface OnTaskCompleted {
		
		void onTaskStart();
		void onTaskCompleted();
		
	}

	class TaskCompleted implements OnTaskCompleted {

		OnTaskCompleted listener;

		public TaskCompleted() {
			// The cast throws ClassCastException if the activity does not implement
			// OnTaskCompleted.
			listener = ((OnTaskCompleted) act);
		}

		@Override
		public void onTaskCompleted() {
			listener.onTaskCompleted();
		}

		@Override
		public void onTaskStart() {
			listener.onTaskStart();
		}
	}
}
