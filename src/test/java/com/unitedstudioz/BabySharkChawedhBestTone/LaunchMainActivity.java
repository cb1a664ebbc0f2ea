package com.unitedstudioz.BabySharkChawedhBestTone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, the app's host here: opens the manifest's launcher activity,
 * waits for the tones to load and prints the main screen's rows. Run by the README's start
 * command, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMainActivity {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activityClass = Class
				.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();

		ListView list = activity.findViewById(R.id.ringtone_list);
		for (int i = 0; i < 500 && list.getAdapter().getCount() < 20; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListAdapter rows = list.getAdapter();
		System.out.println(activity.getClass().getSimpleName() + " shows " + rows.getCount()
				+ " tones:");
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			System.out.println("  " + text(row, R.id.ringtone_title) + "  [" + text(row, R.id.btn_play1)
					+ "] [" + text(row, R.id.btn_setting1) + "]");
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
