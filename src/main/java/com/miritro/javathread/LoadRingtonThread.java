/*
 * Delivers a fixed list of twenty bundled tones to the activity one at a time while a "Loading..."
 * dialog is shown. The constructor casts the activity to ResultLoadListner and shows the dialog,
 * so it must run on the UI thread. doInBackground builds the list on a worker thread and publishes
 * each entry separately. onProgressUpdate passes each entry to the listener on the UI thread, and
 * onPostExecute closes the dialog after the last one.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;
import com.unitedstudioz.BabySharkChawedhBestTone.R;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {

	private ResultLoadListner resultLoadListner;
	/**
	 * Each title's number matches the raw resource it is paired with in getRingtoneDetails, so
	 * RINGTONE_TITLE_7 labels R.raw.ringtone_7.
	 */
	private static final String RINGTONE_TITLE_1 = "ringtone_Anak Ayam_1.mp3";
	private static final String RINGTONE_TITLE_2 = "ringtone_baby shark kids_2.mp3";
	private static final String RINGTONE_TITLE_3 = "ringtone_Baby Shark Origin_3.mp3";
	private static final String RINGTONE_TITLE_4 = "ringtone_Bayi Hiu_4.mp3";
	private static final String RINGTONE_TITLE_5 = "ringtone_Begin_5.mp3";
	private static final String RINGTONE_TITLE_6 = "ringtone_Monkey on the bed_6.mp3";
	private static final String RINGTONE_TITLE_7 = "ringtone_Bodypub_7.mp3";
	private static final String RINGTONE_TITLE_8 = "ringtone_Buble buble_8.mp3";
	private static final String RINGTONE_TITLE_9 = "ringtone_Bunga Matahari_9.mp3";
	private static final String RINGTONE_TITLE_10 = "ringtone_Robocar poly_10.mp3";
	private static final String RINGTONE_TITLE_11 = "ringtone_Sky is Beauty_11.mp3";
	private static final String RINGTONE_TITLE_12 = "ringtone_Tekotek_12.mp3";
	private static final String RINGTONE_TITLE_13 = "ringtone_Twinkle twinkle_13.mp3";
	private static final String RINGTONE_TITLE_14 = "ringtone_Wak Kaji_14.mp3";
	private static final String RINGTONE_TITLE_15 = "ringtone_Hey Papa_15.mp3";
	private static final String RINGTONE_TITLE_16 = "ringtone_Hey Tayo_16.mp3";
	private static final String RINGTONE_TITLE_17 = "ringtone_Kompang di palu_17.mp3";
	private static final String RINGTONE_TITLE_18 = "ringtone_Lets sing together_18.mp3";
	private static final String RINGTONE_TITLE_19 = "ringtone_My Princes_19.mp3";
	private static final String RINGTONE_TITLE_20 = "ringtone_Rain go rain_20.mp3";
	/**
	 * Shown in the constructor and dismissed only in onPostExecute.
	 */
	private ProgressDialog dialog;
	
	public LoadRingtonThread (Activity activity){
		// Throws ClassCastException if the activity does not implement ResultLoadListner.
		resultLoadListner = (ResultLoadListner) activity;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Loading...");
		dialog.show();
	}
	
	@Override
	protected Void doInBackground(String... params) {
		// Only plain RingtoneDetails objects are built here, so the worker thread touches no
		// views.
		List<RingtoneDetails> _details = getRingtoneDetails();
		int length = _details.size();
		for (int i = 0; i < length; i++) {
			// Publishes one entry per call, so each onProgressUpdate receives an array of length
			// one; the twenty entries give twenty calls, in list order.
			publishProgress(_details.get(i));
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// Runs on the UI thread, so the listener may update views directly.
		resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// The guard skips dismiss when the dialog is no longer shown.
		if(dialog.isShowing())
			dialog.dismiss();
		super.onPostExecute(result);
	}
	
	/**
	 * Returns a new list on each call, in the order the entries are added: index 0 is ringtone_1
	 * and index 19 is ringtone_20.
	 */
	public List<RingtoneDetails> getRingtoneDetails() {
		List<RingtoneDetails> _details = new ArrayList<RingtoneDetails>();
		// Every block does the same thing: it creates an entry, sets its raw resource id and
		// title, and appends it.
		RingtoneDetails ringtone_1 = new RingtoneDetails();
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		_details.add(ringtone_1);

		RingtoneDetails ringtone_2 = new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		_details.add(ringtone_2);

		RingtoneDetails ringtone_3 = new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		_details.add(ringtone_3);

		RingtoneDetails ringtone_4 = new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		_details.add(ringtone_4);

		RingtoneDetails ringtone_5 = new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		_details.add(ringtone_5);

		RingtoneDetails ringtone_6 = new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		_details.add(ringtone_6);

		RingtoneDetails ringtone_7 = new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		_details.add(ringtone_7);

		RingtoneDetails ringtone_8 = new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		_details.add(ringtone_8);

		RingtoneDetails ringtone_9 = new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		_details.add(ringtone_9);

		// Inserting a tone here shifts the index of every later entry, and so changes the order in
		// which the listener receives them.
		RingtoneDetails ringtone_10 = new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		_details.add(ringtone_10);
		

		RingtoneDetails ringtone_11 = new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		_details.add(ringtone_11);

		RingtoneDetails ringtone_12 = new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		_details.add(ringtone_12);

		RingtoneDetails ringtone_13 = new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		_details.add(ringtone_13);

		RingtoneDetails ringtone_14 = new RingtoneDetails();
		ringtone_14.setRingtoneid(R.raw.ringtone_14);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		_details.add(ringtone_14);

		RingtoneDetails ringtone_15 = new RingtoneDetails();
		ringtone_15.setRingtoneid(R.raw.ringtone_15);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		_details.add(ringtone_15);

		RingtoneDetails ringtone_16 = new RingtoneDetails();
		ringtone_16.setRingtoneid(R.raw.ringtone_16);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		_details.add(ringtone_16);

		RingtoneDetails ringtone_17 = new RingtoneDetails();
		ringtone_17.setRingtoneid(R.raw.ringtone_17);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		_details.add(ringtone_17);

		RingtoneDetails ringtone_18 = new RingtoneDetails();
		ringtone_18.setRingtoneid(R.raw.ringtone_18);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		_details.add(ringtone_18);

		RingtoneDetails ringtone_19 = new RingtoneDetails();
		ringtone_19.setRingtoneid(R.raw.ringtone_19);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		_details.add(ringtone_19);

		// The last entry, at index 19; a new tone needs its raw file, a title constant and a block
		// like this one.
		RingtoneDetails ringtone_20 = new RingtoneDetails();
		ringtone_20.setRingtoneid(R.raw.ringtone_20);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		_details.add(ringtone_20);

		// The list always holds the twenty entries above; nothing is filtered or skipped.
		return _details;
	}

}
