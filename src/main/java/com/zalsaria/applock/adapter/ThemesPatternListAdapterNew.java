/*
 * Shows theme rows in a list and applies the one the user taps, downloading its background image
 * first when no copy is stored. A tap on a row's main layout or status icon reads the row position
 * from the view's tag and calls changeThemeOperation. That method either resets the "default"
 * theme, applies an image file already stored under /.AppLock/theme/ on external storage, or
 * starts DownloadFileAsync. The download task drives the progress dialog, donut and cancel text
 * that the caller passes to the constructor. When it succeeds it saves the theme name, background
 * path and changed flag, then redraws the list. getView compares each row with the cached
 * selectedTheme, so every save is followed by changeThemeName and notifyDataSetChanged.
 */
package com.zalsaria.applock.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.zalsaria.applock.ImgLoader.ImageLoader;
import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.R;
import com.zalsaria.applock.ThemeViewActivity;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.custom.SquareImageThemeView;
import com.zalsaria.applock.model.ThemeModel;
import com.zalsaria.applock.support.SupportedClass;
import com.zalsaria.applock.utils.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ThemesPatternListAdapterNew extends BaseAdapter {

	ArrayList<ThemeModel> themeModels;
	LayoutInflater mInflater;
	/**
	 * Holds the holder of the row last handled by getView; each call overwrites it.
	 */
	RowHolder holder;
	Activity mContext;
	Dialog progressDialog;
	DonutProgress donutProgress;
	FileUtils fileUtils;
	/**
	 * Stays -1 until a non-default theme is tapped; onPostExecute reads it to find which model the
	 * finished download belongs to.
	 */
	int selectedThemePosition = -1;

	ShimmerTextView mCancelText;

	/**
	 * The dialog, donut and shimmer text belong to the caller; the adapter only shows, updates and
	 * dismisses them. The shimmer animation on the cancel text starts here.
	 */
	public ThemesPatternListAdapterNew(Activity mContext, ArrayList<ThemeModel> themeModels, Dialog dialog,
			DonutProgress donutProgress, ShimmerTextView mCancelText) {
		super();
		this.mContext = mContext;
		this.donutProgress = donutProgress;
		this.progressDialog = dialog;
		this.mCancelText = mCancelText;
		this.themeModels = themeModels;
		mInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		fileUtils = new FileUtils(mContext, "support");
		imageLoader = new ImageLoader(mContext);
		Shimmer shimmer = new Shimmer();
		shimmer.start(mCancelText);
	}

	/**
	 * Read once when the adapter is built; changeThemeName refreshes it after each save.
	 */
	public String selectedTheme = SupportedClass.getString("themeName");

	public void changeThemeName() {
		selectedTheme = SupportedClass.getString("themeName");
	}

	@Override
	public int getCount() {
		return themeModels.size();
	}

	@Override
	public Object getItem(int position) {
		return themeModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever the list contents shift.
		return position;
	}

	public void setThemeNow() {

	}

	/**
	 * Returns true only when there is an active network that reports itself both available and
	 * connected.
	 */
	private boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			return true;

		} else {
			return false;

		}
	}

	/**
	 * doInBackground sets this before it connects; onPostExecute checks it before recording the
	 * download and opening the theme screen.
	 */
	boolean shareDialogVisible = false;

	/**
	 * Three outcomes. The "default" theme is applied by clearing the stored names. A stored image
	 * is applied at once with no network use. Otherwise a download starts if a network is up, or a
	 * toast reports the connection error.
	 */
	public void changeThemeOperation(int pos) {
		if (themeModels.get(pos).getmThemeName().equals("default")) {
			try {
				// Clearing the theme and font names to empty strings makes getView mark the
				// default row at position 0 as current.
				SupportedClass.saveString("", "themeName");
				SupportedClass.saveString("", "fontName");
				changeThemeName();
				notifyDataSetChanged();
				SupportedClass.saveBoolean(false, "is_theme_changed");
				Toast.makeText(mContext, R.string.txt_theme_apply, Toast.LENGTH_SHORT).show();
				// The theme preview screen opens only when the host activity is
				// MainDrawerActivity1.
				if (mContext instanceof MainDrawerActivity1) {
					mContext.startActivity(new Intent(mContext, ThemeViewActivity.class));
				}
			} catch (Exception e) {
				Log.e("TAG", "Error in set Default theme. " + e.toString());
				Toast.makeText(mContext, R.string.txt_pro_in_set_default_thrme, Toast.LENGTH_SHORT).show();
			}
		} else {
			// Saved before any download so onPostExecute can find the model after the asynchronous
			// work ends.
			selectedThemePosition = pos;
			// The local file name is the last path segment of the image URL. For example,
			// ".../themes/bg12.jpg" maps to <external storage>/.AppLock/theme/bg12.jpg.
			String fileLoc = Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + themeModels.get(pos)
					.getThemeImg().substring(themeModels.get(pos).getThemeImg().lastIndexOf("/") + 1);
			// A stored file is applied directly: the changed flag, the BG path and the theme name
			// are saved, and the list is redrawn.
			if (new File(fileLoc).exists()) {
				SupportedClass.saveBoolean(true, "is_theme_changed");
				SupportedClass.saveString(fileLoc, "BG");
				SupportedClass.saveString(themeModels.get(pos).getmThemeName(), "themeName");
				changeThemeName();
				notifyDataSetChanged();
				Toast.makeText(mContext, R.string.txt_theme_apply, Toast.LENGTH_SHORT).show();
				if (mContext instanceof MainDrawerActivity1) {
					mContext.startActivity(new Intent(mContext, ThemeViewActivity.class));
				}
			} else {
				if (checkInternetConnection()) {
					// The task receives the full image URL and returns the saved file's path to
					// onPostExecute.
					new DownloadFileAsync().execute(themeModels.get(pos).getThemeImg());
				} else {
					Toast.makeText(mContext, R.string.txt_internet_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are attached only when a row is first inflated. Recycled rows keep them, so
		// the listeners read the position from the tag instead of capturing it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_theme, parent, false);
			holder = new RowHolder(convertView);
			holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (int) v.getTag();
					Log.e("TAG",
							"Theme : " + themeModels.get(pos).getmThemeName() + " with " + themeModels.get(pos).getThemeImg());
					changeThemeOperation(pos);
				}
			});
			holder.iv_status.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (int) v.getTag();
					Log.e("TAG",
							"Theme : " + themeModels.get(pos).getmThemeName() + " with " + themeModels.get(pos).getThemeImg());
					changeThemeOperation(pos);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}
		// The tags are reset on every call so that a recycled row's listeners act on the position
		// it now shows.
		holder.mThemeImage.setTag(position);
		holder.iv_status.setTag(position);
		holder.mMainLayout.setTag(position);

		// The default row's thumbnail comes from a fixed address; every other row uses its model's
		// thumbnail URL.
		if (themeModels.get(position).getmThemeName().equals("default")) {
			imageLoader.DisplayImage("https://themes.example/LockHDBG/ic_background.jpg", holder.mThemeImage);
		} else {
			imageLoader.DisplayImage(themeModels.get(position).getmThemeThumbnail(), holder.mThemeImage);
		}
		// The name label is hidden on every row.
		holder.mThemeName.setVisibility(View.GONE);
		String fileLoc = Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + themeModels.get(position)
				.getThemeImg().substring(themeModels.get(position).getThemeImg().lastIndexOf("/") + 1);
		// The stored-file check comes first. For example, a stored, selected theme shows "current"
		// with the gray overlay, and a stored, unselected one shows "apply" without it.
		if (new File(fileLoc).exists()) {
			// TextUtils.equals returns false, rather than throwing, when either name is null.
			if (TextUtils.equals(selectedTheme, themeModels.get(position).getmThemeName())) {
				holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_downloaded));
				holder.mTvStatus.setText(R.string.txt_current);
				holder.mDownloadGrayBg.setVisibility(View.VISIBLE);
			} else {
				holder.mTvStatus.setText(R.string.txt_apply);
				holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_downloaded));
				holder.mDownloadGrayBg.setVisibility(View.GONE);
			}
		}
		// check for first set default theme on first position
		else if (position == 0 && selectedTheme.isEmpty() && themeModels.get(position).getmThemeName().equals("default")) {
			holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_downloaded));
			holder.mTvStatus.setText(R.string.txt_current);
			holder.mDownloadGrayBg.setVisibility(View.VISIBLE);
		} else if (themeModels.get(position).getmThemeName().equals("default")) {
			holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_downloaded));
			holder.mTvStatus.setText(R.string.txt_apply);
			holder.mDownloadGrayBg.setVisibility(View.GONE);
		} else {
			// Not stored and not default: shows the download icon and text.
			holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_download));
			holder.mTvStatus.setText(R.string.txt_download);
			holder.mDownloadGrayBg.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Its fields are package-private so that ThemesPatternListAdapterNew$RowHolder$$ViewBinder can
	 * assign them when ButterKnife.bind runs in the constructor.
	 */
	public class RowHolder {
		@Bind(R.id.txt_theme_name)
		CustomTextView mThemeName;
		@Bind(R.id.tv_status)
		CustomTextView mTvStatus;
		@Bind(R.id.main_layout)
		RelativeLayout mMainLayout;
		@Bind(R.id.ic_theme_image)
		SquareImageThemeView mThemeImage;
		@Bind(R.id.iv_status)
		ImageView iv_status;
		@Bind(R.id.ic_download_bg)
		View mDownloadGrayBg;

		public RowHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Resets the donut and dismisses the dialog only while the activity is alive and the dialog is
	 * showing. Otherwise it does nothing, and any exception is swallowed, so it can be called more
	 * than once.
	 */
	public void closeDialog() {
		try {
			if (mContext != null && !mContext.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
				donutProgress.setProgress(0);
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {

		} catch (Exception e) {

		}
	}

	private void addDownloadTheme(ThemeModel themeModel) {
		// Reads the stored list under "downloadThemes", appends the model and writes the whole
		// list back. The list is not checked for duplicates.
		ArrayList<ThemeModel> themeModelArraylist = SupportedClass.getArraylistDownloadTheme("downloadThemes");
		themeModelArraylist.add(themeModel);
		SupportedClass.saveArrayDownLoadTheme(themeModelArraylist, "downloadThemes");
	}

	// set selected theme
	private void setSelectedThemeIcon(String mThemeName, String ImageNumber) {
		SupportedClass.saveString("/mnt/sdcard/.SnapLock/theme/" + mThemeName + "/" + ImageNumber, ImageNumber);
	}

	ImageLoader imageLoader;

	/**
	 * doInBackground returns the saved file's path on success, or the marker "cancelTask" when it
	 * fails. onPostExecute branches on that value.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		/**
		 * volatile because the cancel click and onCancelled write it on the UI thread while the
		 * worker thread reads it in the loop.
		 */
		private volatile boolean running = true;
		/**
		 * Set by doInBackground and read by onCancelled and onPostExecute to delete a partial or
		 * failed file.
		 */
		String fileName;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			donutProgress.setProgress(0);
			// The cancel text is shared between downloads, so each new task installs its own
			// listener that cancels that task.
			mCancelText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing running ends the loop in doInBackground; cancel(true) also
					// interrupts the worker thread.
					running = false;
					cancel(true);
					donutProgress.setProgress(0);
					closeDialog();
				}
			});
			// The dialog is shown only while the activity is not finishing, which avoids showing a
			// window for an activity that is closing.
			if (mContext != null && !mContext.isFinishing()) {
				progressDialog.show();
			}
		}

		@Override
		protected void onCancelled() {
			// Runs on the UI thread after cancel(), in place of onPostExecute, and deletes
			// whatever part of the file was written.
			running = false;
			try {
				File file = new File(Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + fileName);
				Log.e("TAG", "File Exist " + file.exists());
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... aurl) {
			// one attempt: a failure, like Cancel, clears running and ends the loop
			while (running) {
				fileName = aurl[0].substring(aurl[0].lastIndexOf("/") + 1);
				try {
					shareDialogVisible = true;
					URL url = new URL(aurl[0]);
					URLConnection connection = url.openConnection();
					connection.connect();
					// Can be -1 when the server sends no length; no percent is published then.
					int lengthOfFile = connection.getContentLength();
					Log.e("TAG", "Downloading Lenght of file: " + lengthOfFile);
					String pathLocation = Environment.getExternalStorageDirectory() + "/.AppLock/";
					File snpFolder = new File(pathLocation);
					// Creates the app folder and the theme subfolder if they do not exist yet.
					if (!snpFolder.exists()) {
						snpFolder.mkdirs();
					}

					String pathLocation2 = Environment.getExternalStorageDirectory() + "/.AppLock/theme/";
					File snpFolder2 = new File(pathLocation2);
					if (!snpFolder2.exists()) {
						snpFolder2.mkdirs();
					}
					String fileLoc = Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + fileName;
					// If no copy is stored, the file is streamed in 1 KB chunks and the
					// try-with-resources block closes both streams.
					if (!new File(fileLoc).exists()) {
						Log.e("TAG", "You select first time Download theme");
						try (InputStream input = new BufferedInputStream(url.openStream());
								OutputStream output = new FileOutputStream(
									Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + fileName)) {
							byte data[] = new byte[1024];
							long total = 0;
							int count;
							while ((count = input.read(data)) != -1) {
								total += count;
								// Progress is published only for a known length. For example, with
								// 2048 bytes expected, after the first 1024 bytes the value is
								// 1024*100/2048 = 50. total is a long, so total*100 cannot
								// overflow int.
								if (lengthOfFile > 0)
									publishProgress("" + (int) ((total * 100) / lengthOfFile));
								output.write(data, 0, count);
							}
							output.flush();
						}
					} else {
						// The stored copy is reused only when its size equals the server's content
						// length. If the server sends -1, the sizes never match, so the file is
						// always fetched again.
						long lengthOfExist = new File(fileLoc).length();
						Log.e("TAG", "old file length : " + lengthOfExist + " & new file length : " + lengthOfFile);
						// check for same length of exist and new file.
						if (lengthOfExist != lengthOfFile) {
							Log.e("TAG", "You select already Downloaded theme with diffrent size of file");
							// The stored file is deleted first so it is replaced by a complete new
							// copy.
							new File(fileLoc).delete();
							try (InputStream input = new BufferedInputStream(url.openStream());
									OutputStream output = new FileOutputStream(
										Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + fileName)) {
								byte data[] = new byte[1024];
								long total = 0;
								int count;
								while ((count = input.read(data)) != -1) {
									total += count;
									if (lengthOfFile > 0)
										publishProgress("" + (int) ((total * 100) / lengthOfFile));
									output.write(data, 0, count);
								}
								output.flush();
							}
						} else {
							Log.e("TAG", "You select already Downloaded theme with same size of file");
						}
					}
					// Reached on success and also when the cached file already matches. Any
					// exception instead ends the loop.
					return fileLoc;
				} catch (Exception e) {
					e.printStackTrace();
					running = false;
				}
			}
			// Reached only after running is cleared, either by a failure or by a cancel.
			return "cancelTask";
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// The percent travels as a string and is parsed back to an int here.
			donutProgress.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused) {
			Log.e("TAG", "onPostExecute " + unused);
			// On success the dialog closes first. Then the theme name (from
			// selectedThemePosition), the BG path and the changed flag are saved, selectedTheme is
			// refreshed and the list is redrawn.
			if (!TextUtils.equals(unused, "cancelTask")) {
				closeDialog();
				SupportedClass.saveString(themeModels.get(selectedThemePosition).getmThemeName(), "themeName");
				SupportedClass.saveString(unused, "BG");
				changeThemeName();
				SupportedClass.saveBoolean(true, "is_theme_changed");
				notifyDataSetChanged();
				if (shareDialogVisible) {
					addDownloadTheme(themeModels.get(selectedThemePosition));
					Toast.makeText(mContext, R.string.txt_theme_apply, Toast.LENGTH_SHORT).show();
					if (mContext instanceof MainDrawerActivity1) {
						// Unlike the stored-file path, the preview screen is opened with the extra
						// "showAd" set to true.
						mContext.startActivity(new Intent(mContext, ThemeViewActivity.class).putExtra("showAd", true));
					}
				}
			} else {
				// On failure the user is told, and any partly written file under the computed name
				// is deleted.
				closeDialog();
				Toast.makeText(mContext, R.string.txt_theme_download_failed, Toast.LENGTH_SHORT).show();
				File file = new File(Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + fileName);
				Log.e("TAG", "File Exist " + file.exists());
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}
}
