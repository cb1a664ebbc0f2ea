/*
 * Drives MainActivity under Robolectric through listing, playing, stopping, copying and setting
 * tones, and through the interstitial counter. openApp fixes every tone's length at TONE_MS, makes
 * LoadRingtonThread's background work synchronous, and swaps App's ad for a RecordingAd after
 * setup. Tests then click freshly built rows, advance the main looper's clock with playFor to pass
 * tone completions, and wait on the copy's real thread with waitForCopy. Static state such as
 * RingtonePlayer.mediaPlayer and SettingDialog.filePath is read to reach what the app created.
 */
package com.unitedstudioz.BabySharkChawedhBestTone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.miritro.javafile.RingtoneDetails;
import com.miritro.javafile.RingtonePlayer;
import com.miritro.javafile.SettingDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Every tone reports this length, so playFor(TONE_MS * n) passes exactly n completions of a
	 * looping tone.
	 */
	private static final int TONE_MS = 1000;

	/** Records what App asks of the ad service; a test may say that an ad is loaded. */
	static class RecordingAd extends InterstitialAd {
		/**
		 * Counts loadAd calls; App asks for an ad this way both on start and whenever none is
		 * loaded.
		 */
		int loads;
		int shows;
		/**
		 * False until a test sets it, so showInterstitial takes the loadAd branch by default.
		 */
		boolean loaded;

		RecordingAd(App app) {
			super(app);
		}

		@Override
		public void loadAd(AdRequest request) {
			loads++;
		}

		@Override
		public boolean isLoaded() {
			return loaded;
		}

		@Override
		public void show() {
			shows++;
		}
	}

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private RecordingAd ad;

	@Before
	public void openApp() {
		// A device's decoder: every tone plays for TONE_MS.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TONE_MS, 0));
		// LoadRingtonThread's background work runs at once; its results wait for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// By the time setup returns the list already holds its twenty tones; the browse test reads
		// it without idling.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		App app = (App) activity.getApplication();
		// Installed after setup, so App.onCreate's own loadAd went to the previous ad and these
		// counts start at zero.
		ad = new RecordingAd(app);
		app.interstitialAd = ad;
	}

	private ListView list() {
		return activity.findViewById(R.id.ringtone_list);
	}

	/**
	 * Builds a new view for the row instead of finding the on-screen child; this works because
	 * getView attaches the listeners to whatever view it returns.
	 */
	private void clickRow(int position, int buttonId) {
		ListView list = list();
		list.getAdapter().getView(position, null, list).findViewById(buttonId).performClick();
	}

	/**
	 * Runs every task due now without moving the clock, so no tone completes.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the main looper's clock forward, firing the player's completions due within that time.
	 */
	private static void playFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the copy's thread run, handing its results to the main looper, until done holds. */
	private static void waitForCopy(BooleanSupplier done) throws InterruptedException {
		// Gives up after 500 rounds of 10 ms, about five seconds, without failing; the caller's
		// own assertion reports the timeout. A real sleep is needed because the copy runs on a
		// thread the looper does not drive.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** Set on a row, then waits for the copy's thread to open the settings dialog. */
	private Dialog saveCopy(int position) throws InterruptedException {
		clickRow(position, R.id.btn_setting1);
		// The copy's results wait for the main looper, so this is still the progress dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		// The settings dialog replacing the progress dialog as the latest one is the sign the copy
		// finished.
		waitForCopy(() -> ShadowDialog.getLatestDialog() != progress);
		assertNotSame(progress, ShadowDialog.getLatestDialog());
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Clicks an option of the settings dialog, then idles so posted work such as toasts and
	 * dismissals runs.
	 */
	private void chooseOption(Dialog settings, int position) {
		ListView options = settings.findViewById(R.id.main_grid_view);
		options.performItemClick(options.getAdapter().getView(position, null, options), position,
				position);
		idle();
	}

	private ShadowContentResolver resolver() {
		return shadowOf(activity.getContentResolver());
	}

	@Test
	public void browseListsTheTwentyBundledTones() {
		// The latest dialog after setup is the loading one, already dismissed once the tones
		// arrived.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage().toString());
		assertFalse(loading.isShowing());

		ListAdapter adapter = list().getAdapter();
		assertEquals(20, adapter.getCount());
		RingtoneDetails first = (RingtoneDetails) adapter.getItem(0);
		assertEquals(R.raw.ringtone_1, first.getRingtoneid());
		assertEquals(R.raw.ringtone_20, ((RingtoneDetails) adapter.getItem(19)).getRingtoneid());

		View row = adapter.getView(0, null, list());
		assertEquals(first.getTitle(),
				((TextView) row.findViewById(R.id.ringtone_title)).getText().toString());
		assertEquals("Play", ((TextView) row.findViewById(R.id.btn_play1)).getText().toString());
		assertEquals("Set", ((TextView) row.findViewById(R.id.btn_setting1)).getText().toString());
	}

	@Test
	public void playStartsTheRowsToneAndLoopsIt() {
		View stop = activity.findViewById(R.id.btn_stop);
		assertEquals(View.GONE, stop.getVisibility());

		// Idling lets RingtonePlayer's preparation finish, after which the preparing dialog is
		// dismissed.
		clickRow(2, R.id.btn_play1);
		idle();

		ProgressDialog preparing = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Preparing...", shadowOf(preparing).getMessage().toString());
		assertFalse(preparing.isShowing());
		ShadowMediaPlayer player = shadowOf(RingtonePlayer.mediaPlayer);
		assertEquals(R.raw.ringtone_3, player.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals(View.VISIBLE, stop.getVisibility());

		// At 1500 ms one completion has passed; a looping tone is still started and back near 500
		// ms, below TONE_MS.
		playFor(TONE_MS + TONE_MS / 2);
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertTrue(RingtonePlayer.mediaPlayer.getCurrentPosition() < TONE_MS);
	}

	@Test
	public void stopButtonStopsThePlayingTone() {
		clickRow(0, R.id.btn_play1);
		View stop = activity.findViewById(R.id.btn_stop);

		stop.performClick();

		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(RingtonePlayer.mediaPlayer).getState());
		assertEquals(View.GONE, stop.getVisibility());
	}

	@Test
	public void mediaErrorShowsDataError() {
		clickRow(0, R.id.btn_play1);

		// Simulates the decoder failing mid-play.
		shadowOf(RingtonePlayer.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);

		assertEquals("Data Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setCopiesTheToneAndOffersTheFiveOptions() throws Exception {
		Dialog settings = saveCopy(4);

		// filePath names the copy just saved by Set on row 4, that is ringtone_5.
		File copy = new File(SettingDialog.filePath);
		assertTrue(copy.getName().matches("tone\\d+\\.mp3"));
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), copy.getParent());
		byte[] tone;
		try (InputStream in = activity.getResources().openRawResource(R.raw.ringtone_5)) {
			tone = in.readAllBytes();
		}
		assertArrayEquals(tone, Files.readAllBytes(copy.toPath()));

		List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
		// The download dialog is the one shown right before the settings dialog.
		Dialog shownProgress = shownDialogs.get(shownDialogs.indexOf(settings) - 1);
		assertEquals("Downloading... ",
				((TextView) shownProgress.findViewById(R.id.tv1)).getText().toString());
		ProgressBar bar = shownProgress.findViewById(R.id.progress_bar);
		assertEquals(tone.length, bar.getMax());
		assertEquals(tone.length, bar.getProgress());
		// KB is whole-number division by 1024, so a 5000-byte tone reads as 4KB / 4KB (100%).
		assertEquals("Downloaded " + tone.length / 1024 + "KB / " + tone.length / 1024 + "KB (100%)",
				((TextView) shownProgress.findViewById(R.id.cur_pg_tv)).getText().toString());
		assertFalse(shownProgress.isShowing());

		assertTrue(settings.isShowing());
		ListAdapter options = ((ListView) settings.findViewById(R.id.main_grid_view)).getAdapter();
		String[] shown = new String[options.getCount()];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = (String) options.getItem(i);
		}
		assertArrayEquals(new String[] {"Ringtone", "Alarm", "Notification", "Contact Ringtone",
				"Share"}, shown);
	}

	@Test
	public void failedCopyShowsTheErrorToast() throws Exception {
		// Points storage at a folder that does not exist, so writing the copy fails.
		ShadowEnvironment.setExternalStorageDirectory(
				new File(Environment.getExternalStorageDirectory(), "missing/folder").toPath());

		clickRow(0, R.id.btn_setting1);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitForCopy(() -> ShadowToast.getLatestToast() != null);

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		assertFalse(progress.isShowing());
	}

	@Test
	public void eachDefaultSoundOptionSetsItsOwnSoundAndAsksForAnAd() throws Exception {
		String[] settingForOption = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT,
				Settings.System.NOTIFICATION_SOUND};
		ContentResolver contentResolver = activity.getContentResolver();
		// Options 0, 1 and 2 map to the three system sounds in order; each round saves a fresh
		// copy.
		for (int option = 0; option < settingForOption.length; option++) {
			Dialog settings = saveCopy(option);
			// Counts taken before the click, so the checks below see only this option's effect.
			int inserts = resolver().getInsertStatements().size();
			int adLoads = ad.loads;

			chooseOption(settings, option);

			assertEquals(inserts + 1, resolver().getInsertStatements().size());
			ShadowContentResolver.InsertStatement insert = resolver().getInsertStatements().get(inserts);
			assertEquals(SettingDialog.filePath,
					insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
			// The chosen option's setting points at the new media row as its URI plus a slash and
			// the row id; settings for later options must still be unset, while earlier ones were
			// set by earlier rounds and are skipped.
			for (int other = 0; other < settingForOption.length; other++) {
				String value = Settings.System.getString(contentResolver, settingForOption[other]);
				if (other == option) {
					assertTrue(value.startsWith(insert.getUri() + "/"));
				} else if (other > option) {
					assertNull(value);
				}
			}
			assertEquals(adLoads + 1, ad.loads);
			assertFalse(settings.isShowing());
		}
	}

	/** A device that has not granted the app the write-settings permission. */
	@Implements(RingtoneManager.class)
	public static class ShadowRingtoneManagerWithoutWriteSettings {
		/**
		 * Makes every default-sound change fail as it would without that permission, so the option
		 * shows the error toast.
		 */
		@Implementation
		protected static void setActualDefaultRingtoneUri(Context context, int type, Uri uri) {
			throw new SecurityException("not granted android.permission.WRITE_SETTINGS");
		}
	}

	@Test
	@Config(shadows = ShadowRingtoneManagerWithoutWriteSettings.class)
	public void refusedDefaultSoundShowsTheErrorInsteadOfSet() throws Exception {
		Dialog settings = saveCopy(0);

		chooseOption(settings, 0);

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
	}

	@Test
	public void removedFileGivesError404() throws Exception {
		Dialog settings = saveCopy(0);
		// Deleting the copy before choosing makes the option hit the missing-file path.
		assertTrue(new File(SettingDialog.filePath).delete());

		chooseOption(settings, 0);

		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		// The missing file is caught before any media row is inserted or setting changed.
		assertTrue(resolver().getInsertStatements().isEmpty());
		assertNull(Settings.System.getString(activity.getContentResolver(),
				Settings.System.RINGTONE));
	}

	@Test
	public void contactOptionSetsThePickedContactsTone() throws Exception {
		// Option 3 is Contact Ringtone, which opens the contact picker.
		chooseOption(saveCopy(0), 3);

		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, pick.getType());

		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		// Delivers the picked contact to onActivityResult under the request code the picker was
		// started with.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));

		ShadowContentResolver.UpdateStatement update = resolver().getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals("Set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersTheFileToOtherApps() throws Exception {
		// Option 4 is Share.
		chooseOption(saveCopy(0), 4);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(SettingDialog.filePath)),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void interstitialIsAskedForAfterMoreThanShowAtCompletions() {
		clickRow(0, R.id.btn_play1);

		// With showAt at 3, three completions pass without asking for an ad; the fourth is the
		// first past the limit.
		playFor(TONE_MS * App.showAt);
		assertEquals(0, ad.loads);
		playFor(TONE_MS);
		assertEquals(1, ad.loads);
		// No ad loaded: asked for again on the next completion.
		playFor(TONE_MS);
		assertEquals(2, ad.loads);

		// Once an ad is loaded the next completion shows it instead of loading another.
		ad.loaded = true;
		playFor(TONE_MS);
		assertEquals(1, ad.shows);
		// Showing one starts the count again.
		playFor(TONE_MS * App.showAt);
		assertEquals(1, ad.shows);
	}

	@Test
	public void noInterstitialCountingWhileInTheBackground() {
		clickRow(0, R.id.btn_play1);
		// Pausing sets App's background flag, so the next five completions are not counted.
		controller.pause();

		playFor(TONE_MS * (App.showAt + 2));
		assertEquals(0, ad.loads);

		controller.resume();
		// Four completions after resuming give exactly one load, the same as from a fresh start,
		// so nothing counted during the pause carried over.
		playFor(TONE_MS * (App.showAt + 1));
		assertEquals(1, ad.loads);
	}
}
