/*
 * Copies a raw audio resource into a new .mp3 file at the root of external storage on a background
 * thread, while a progress dialog shows how many bytes have been copied, then opens a
 * SettingDialog for the saved file. startDownload builds the dialog on the calling thread before
 * it starts the worker, because the worker's posted updates use the dialog, pb and cur_val fields
 * that this sets. The worker writes downloadedSize, totalSize and localStoreFilePath, and each
 * runnable it posts to the UI thread reads those fields when it runs.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.unitedstudioz.BabySharkChawedhBestTone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileDownloader {

	Dialog dialog;
	String localStoreFilePath;
	int downloadFileId;
	int downloadedSize = 0;
	int totalSize = 0;
	TextView cur_val;
	ProgressBar pb;
	String downloadedFileName;
	Activity context;
	
	public FileDownloader(Activity context, int file_id) 
	{
		this.context  = context;
		downloadFileId = file_id;
	}

	/**
	 * Must be called on the UI thread, since showProgress creates and shows a Dialog.
	 */
	public void startDownload() {
		
		showProgress(downloadFileId);
		
		
		new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		}).start();
	}

	void downloadFile() {

		try {
			File SDCardRoot = Environment.getExternalStorageDirectory();
			// elapsedRealtime gives milliseconds since boot, so a call at 123456 ms writes
			// "tone123456.mp3", and each later call gets a larger number and a new file.
			downloadedFileName = "tone"+SystemClock.elapsedRealtime()+".mp3";
			File file = new File(SDCardRoot, downloadedFileName);
			localStoreFilePath = file.getAbsolutePath();
			FileOutputStream fileOutput = new FileOutputStream(file);
			InputStream inputStream = context.getResources().openRawResource(downloadFileId);
			AssetFileDescriptor sampleFD = context.getResources().openRawResourceFd(downloadFileId);
			// The length comes from the resource's file descriptor, which is closed at once; the
			// bytes themselves are read from the separate stream opened above.
			totalSize = (int) sampleFD.getLength();
			sampleFD.close();
			context.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// read returns -1 at the end of the stream, which ends the loop; each pass copies at
			// most 1024 bytes.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				context.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						// With 51200 of 102400 bytes copied, per is 50 and the text reads
						// "Downloaded 50KB / 100KB (50%)".
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + (downloadedSize / 1024) + "KB / " + (totalSize / 1024) + "KB (" + (int) per + "%)");

					}
				});

			}
			fileOutput.close();
			inputStream.close();
			// Runs only after both streams are closed, so the file is complete before
			// SettingDialog receives its path.
			context.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
					new SettingDialog(context,localStoreFilePath).showDialog();
				}
			});

		} catch (Exception e) {
			showError("Error : Please check your internet connection " + e);
		}
	}

	/**
	 * Callers run on the worker thread, so closing the progress dialog and the toast are posted to
	 * the UI thread.
	 */
	void showError(final String err) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(context, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	void showProgress(int file_id)
	{
		
		dialog = new Dialog(context); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);
		((TextView)dialog.findViewById(R.id.tv1)).setText("Downloading... " );
		cur_val = dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
		pb = dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(context.getResources().getDrawable(R.drawable.green_progress));
		
	}
	

}
