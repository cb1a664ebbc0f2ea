package com.miritro.javafile;

/**
 * Implemented by the activity that starts LoadRingtonThread. It receives the tones as they are
 * published, on the UI thread.
 */
public interface ResultLoadListner {

	void onResultLoad(RingtoneDetails... details);
}
