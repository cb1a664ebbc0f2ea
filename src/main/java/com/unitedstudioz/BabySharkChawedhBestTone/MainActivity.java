/*
 * Shows the bundled tones in a list that fills asynchronously: LoadRingtonThread hands them to
 * onResultLoad, which appends them to the adapter. Each row's Play and Set buttons share one
 * ListviewBtnClickListner built from the tone id, the row position and this activity.
 * RingtonePlayer reports through onTaskStart, which reveals the Stop button. onPause and onResume
 * keep App's background flag current. onActivityResult finishes the contact choice by writing the
 * saved copy's path as the picked contact's custom ringtone.
 */
package com.unitedstudioz.BabySharkChawedhBestTone;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.miritro.javafile.ListviewBtnClickListner;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.RingtonePlayer;
import com.miritro.javafile.SettingDialog;
import com.miritro.javathread.LoadRingtonThread;

import java.io.File;

/**
 * The launcher screen: the list of bundled tones, each with Play and Set, and a Stop button that
 * shows while a tone plays.
 */
public class MainActivity extends Activity implements ResultLoadListner,
		RingtonePlayer.OnTaskCompleted {

	/**
	 * Created in onCreate before the load starts, since onResultLoad writes into it.
	 */
	private ArrayAdapter<RingtoneDetails> adapter;
	private Button stopButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		stopButton = findViewById(R.id.btn_stop);
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RingtonePlayer.stopPlaying();
				stopButton.setVisibility(View.GONE);
			}
		});

		adapter = new ArrayAdapter<RingtoneDetails>(this, R.layout.ringtone_row,
				R.id.ringtone_title) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView reuses convertView or inflates ringtone_row and fills
				// ringtone_title with the item's toString(), which RingtoneDetails does not
				// override, so the title is written over it just after.
				View row = super.getView(position, convertView, parent);
				RingtoneDetails details = getItem(position);
				((TextView) row.findViewById(R.id.ringtone_title)).setText(details.getTitle());
				// Rebuilt on every getView, so a recycled row never keeps the previous item's id
				// and position; the same instance is attached to both buttons.
				ListviewBtnClickListner listener = new ListviewBtnClickListner(
						details.getRingtoneid(), position, MainActivity.this);
				row.findViewById(R.id.btn_play1).setOnClickListener(listener);
				row.findViewById(R.id.btn_setting1).setOnClickListener(listener);
				return row;
			}
		};
		((ListView) findViewById(R.id.ringtone_list)).setAdapter(adapter);

		// Started last, once the adapter is attached, so results reaching onResultLoad always have
		// a list to land in.
		new LoadRingtonThread(this).execute();
	}

	@Override
	public void onResultLoad(RingtoneDetails... details) {
		// Appends rather than replaces, so each publish adds rows; the same tones published twice
		// would show twice.
		adapter.addAll(details);
	}

	@Override
	public void onTaskStart() {
		stopButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onTaskCompleted() {
	}

	@Override
	protected void onPause() {
		// App reads this flag so that tone completions while the screen is hidden do not count
		// towards an interstitial.
		super.onPause();
		((App) getApplication()).setRunBackground(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((App) getApplication()).setRunBackground(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code writes nothing; data.getData() is the picked
		// contact's URI.
		if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
			ContentValues values = new ContentValues();
			// SettingDialog.filePath is read only now, so it names the copy saved by the latest
			// Set.
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
					Uri.fromFile(new File(SettingDialog.filePath)).toString());
			getContentResolver().update(data.getData(), values, null, null);
			Toast.makeText(this, "Set", Toast.LENGTH_SHORT).show();
		}
	}
}
