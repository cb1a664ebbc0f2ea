/*
 * Offers the actions for a saved tone file in a list dialog and carries out the one the user
 * picks. The constructor stores the path in the static filePath, which useToneAs and shareRingtone
 * read. showDialog fills the list from the setting_dialog string array, and onItemClick maps the
 * tapped position to an action, then asks App for an interstitial and closes the dialog. Picking a
 * contact only starts the contacts picker; its result returns to the activity under
 * CONTACT_CHOOSER_ACTIVITY_CODE.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.unitedstudioz.BabySharkChawedhBestTone.App;
import com.unitedstudioz.BabySharkChawedhBestTone.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {

	private Activity act;

	/**
	 * Static, so each new SettingDialog overwrites the path that earlier instances also read.
	 */
	public static String filePath;
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;
	App app;

	private String[] optionArray;

	private Dialog dialog;

	public SettingDialog(Activity activity, String ringtonePath) {
		act = activity;
		app = (App) act.getApplication();
		filePath = ringtonePath;
		dialog = new Dialog(activity);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {

		dialog.setContentView(R.layout.layout_listview);
		ListView listView = dialog.findViewById(R.id.main_grid_view);

		optionArray = act.getResources().getStringArray(R.array.setting_dialog);

		listView.setAdapter(new ArrayAdapter<String>(act,
				android.R.layout.simple_list_item_1, optionArray));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.parseColor("#ffffff"));
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the string array's order: 0 sets the ringtone, 1 the alarm, 2 the
		// notification sound, 3 opens the contact picker and 4 shares the file.
		switch (position) {
		case 0:
			useToneAs(true, false, false);
			break;
		case 1:
			useToneAs(false,false,true);
			break;
		case 2:
			useToneAs(false,true,false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;
		default:
			break;
		}
		// Runs for every position, including unmatched ones, before the dialog closes.
		app.showInterstitial();

		dialog.dismiss();

	}

	public void shareRingtone() {
		File file = new File(filePath);
		Uri uri = Uri.fromFile(file);

		Intent ringtone = new Intent();
		ringtone.setAction(Intent.ACTION_SEND);
		ringtone.setType("audio/*");
		ringtone.putExtra(Intent.EXTRA_STREAM, uri);
		act.startActivity(Intent.createChooser(ringtone, "Share Via"));

	}

	public void contactRingtone() {
		Intent contactListIntent = new Intent(Intent.ACTION_PICK);
		contactListIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		act.startActivityForResult(contactListIntent,
				CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	

	// Registers the file in the media store and sets it as the chosen default sound
	public void useToneAs(boolean ring, boolean noti, boolean alarm)
	{
		// Only the first true flag, checked in the order ring, noti, alarm, is applied; with all
		// three false nothing is set, yet "Set" is still shown.
		File ringFile = new File(filePath);
		if (ringFile.exists()) {

			// The row is flagged as ringtone, notification and alarm whichever flag was chosen,
			// and the artist field gets a fresh elapsedRealtime stamp.
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3"); 
			values.put(MediaStore.MediaColumns.SIZE, ringFile.length()); 
			values.put(MediaStore.Audio.Media.ARTIST,"tone"+SystemClock.elapsedRealtime()); 
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true); 
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true); 
			values.put(MediaStore.Audio.Media.IS_ALARM, true); 
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);  
			
			// getContentUriForPath picks the internal or the external audio table from the file's
			// path.
			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile
					.getAbsolutePath());
			Uri newUri = act.getContentResolver().insert(uri, values);
			// "Set" is shown only when setting the default throws nothing; else the error is shown.
			try {
				if(ring == true)
				{
					RingtoneManager.setActualDefaultRingtoneUri(act,
						RingtoneManager.TYPE_RINGTONE,newUri);
					Log.i("ring_path",""+ringFile.getAbsolutePath());	
				}
				else if(noti == true)
				{
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_NOTIFICATION,newUri);
						Log.i("notification_path",""+ringFile.getAbsolutePath());	
				}
				else if(alarm == true)
				{
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_ALARM,newUri);
						Log.i("alarm_path",""+ringFile.getAbsolutePath());	
				}	
				Toast.makeText(act, "Set", Toast.LENGTH_SHORT)
				.show();
			} catch (Throwable t) { 
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
			}
		} else {
			// A missing file, such as one removed after the copy, only logs its path and shows a
			// toast.
			Log.i("file path",""+ringFile.getAbsolutePath());	
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT)
			.show();
		}
	}
}
