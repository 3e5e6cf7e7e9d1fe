/*
 * Backs a list of theme rows. Each row shows a thumbnail and a status (current, apply or
 * download), worked out from whether the theme's image file already exists under /.AppLock/theme
 * on external storage and whether its name matches the saved theme name. Tapping a row's status
 * icon does one of three things: it applies the default theme by clearing the saved names, applies
 * a file already on disk at once, or, when online, starts DownloadFileAsync to fetch the file
 * first. Every apply path saves its values, calls changeThemeName so getView sees the new name,
 * and ends in notifiyToService, which redraws the list and broadcasts an update.
 */
package com.zalsaria.applock.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalsaria.applock.ImgLoader.ImageLoader;
import com.zalsaria.applock.R;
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

public class ThemesPatternListAdapter1 extends BaseAdapter {

    Activity mContext;
    LayoutInflater mInflater;
    ImageLoader imageLoader;
    /**
     * The download task and closeDialog use progressDialog. progressDialog2 is only stored.
     */
    ProgressDialog progressDialog, progressDialog2;
    ArrayList<ThemeModel> themeModels;
    /**
     * This holder is reassigned by getView for each row, so it refers to whichever row was bound
     * last.
     */
    RowHolder holder;
    /**
     * This is the row whose download was started last. onPostExecute reads it to save that theme's
     * name, and it stays -1 until a non-default row is tapped.
     */
    int selectedThemePosition = -1;
    /**
     * An empty value means the default theme is active, because applying the default saves an
     * empty themeName.
     */
    public String selectedTheme = SupportedClass.getString("themeName");
    FileUtils fileUtils;
    /**
     * This is set once a download passes its running check, and onPostExecute shows the success
     * toast only when it is set.
     */
    boolean shareDialogVisible = false;


    /**
     * The caller supplies the dialogs. progressDialog may be null, in which case onPreExecute
     * creates one.
     */
    public ThemesPatternListAdapter1(Activity mContext, ArrayList<ThemeModel> themeModels, ProgressDialog progressDialog, ProgressDialog progressDialog2) {
        this.mContext = mContext;
        this.progressDialog = progressDialog;
        this.progressDialog2 = progressDialog2;
        this.themeModels = themeModels;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        fileUtils = new FileUtils(mContext, "support");
        imageLoader = new ImageLoader(mContext);
    }

    /**
     * Call this after every save of themeName. Otherwise getView keeps marking the old theme as
     * current.
     */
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
        // The id is the position, so ids move when the list changes.
        return position;
    }

    /**
     * Returns true only when there is an active network that reports both available and connected.
     * With no active network, it returns false.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated and given its listener only when no view is recycled. The listener
        // therefore reads the row's position from the view tag instead of capturing position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_theme, parent, false);
            holder = new RowHolder(convertView);
            holder.iv_status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {

                    // The tag is rewritten on every bind below, so this is the position the row
                    // shows now, not the one it had when first created.
                    int pos = (Integer) clickedView.getTag();
                    Log.e("TAG", "Theme : " + themeModels.get(pos).getmThemeName() + " with " + themeModels.get(pos).getThemeImg());
                    // The default theme has no file. Clearing themeName makes selectedTheme empty,
                    // which getView treats as the default row being current.
                    if (themeModels.get(pos).getmThemeName().equals("default")) {
                        try {
                            SupportedClass.saveString("", "themeName");
                            SupportedClass.saveString("", "fontName");
                            changeThemeName();
                            SupportedClass.saveBoolean(false, "is_theme_changed");
                            notifiyToService();
                            Toast.makeText(mContext, R.string.txt_theme_apply, Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            Log.e("TAG", "Error in set Default theme. " + e.toString());
                            Toast.makeText(mContext, R.string.txt_pro_in_set_default_thrme, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        SupportedClass.saveBoolean(true, "is_theme_changed");

                        // Download File
                        selectedThemePosition = pos;

                        // The local file name is the last path segment of the image URL. For
                        // example, ".../themes/blue.jpg" maps to <external
                        // storage>/.AppLock/theme/blue.jpg, the same rule that getView and the
                        // download task use.
                        String filePathDone = Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + themeModels.get(pos).getThemeImg().substring(themeModels.get(pos).getThemeImg().lastIndexOf("/") + 1);
                        // The file was downloaded before, so the theme is applied straight away
                        // without any network access.
                        if (new File(filePathDone).exists()) {
                            SupportedClass.saveBoolean(true, "is_theme_changed");
                            SupportedClass.saveString(filePathDone, "BG");
                            SupportedClass.saveString(themeModels.get(pos).getmThemeName(), "themeName");
                            changeThemeName();
                            notifyDataSetChanged();
                            notifiyToService();
                            Toast.makeText(mContext, R.string.txt_theme_apply, Toast.LENGTH_SHORT).show();
                        } else {
                            if (checkInternetConnection()) {
                                // The result is applied in onPostExecute, which uses
                                // selectedThemePosition to find the theme name.
                                new DownloadFileAsync().execute(themeModels.get(pos).getThemeImg());
                            } else {
                                Toast.makeText(mContext, R.string.txt_internet_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        // Both tags are set on every bind because a recycled row may last have shown another
        // position.
        holder.mThemeImage.setTag(position);
        holder.iv_status.setTag(position);

        // The default row always shows one fixed image instead of the model's thumbnail.
        if (themeModels.get(position).getmThemeName().equals("default")) {
            imageLoader.DisplayImage("https://cdn.example/LockHDBG/ic_background.jpg", holder.mThemeImage);
        } else {
            imageLoader.DisplayImage(themeModels.get(position).getmThemeThumbnail(), holder.mThemeImage);
        }
        holder.mThemeName.setVisibility(View.GONE);
        String filePathDone = Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + themeModels.get(position).getThemeImg().substring(themeModels.get(position).getThemeImg().lastIndexOf("/") + 1);
        // A theme whose file exists reads "current" with the gray overlay if its name equals
        // selectedTheme, and "apply" otherwise. A theme with no file reads "download", except for
        // the default row.
        if (new File(filePathDone).exists()) {
            if (TextUtils.equals(selectedTheme, themeModels.get(position).getmThemeName())) {
                holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_downloaded));
                holder.mTvStatus.setText(R.string.txt_current);
                holder.mDownloadGrayBg.setVisibility(View.VISIBLE);
            } else {
                holder.mTvStatus.setText(R.string.txt_apply);
                holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_downloaded));
                holder.mDownloadGrayBg.setVisibility(View.GONE);
            }
        } else {
            // The default row never has a file, so it counts as current only at position 0 while
            // no theme name is saved.
            if (position == 0 && selectedTheme.isEmpty() && themeModels.get(position).getmThemeName().equals("default")) {
                holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_downloaded));
                holder.mTvStatus.setText(R.string.txt_current);
                holder.mDownloadGrayBg.setVisibility(View.VISIBLE);
            } else if (themeModels.get(position).getmThemeName().equals("default")){
                holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_downloaded));
                holder.mTvStatus.setText(R.string.txt_apply);
                holder.mDownloadGrayBg.setVisibility(View.GONE);
            } else {
                holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_download));
                holder.mTvStatus.setText(R.string.txt_download);
                holder.mDownloadGrayBg.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void setThemeNow() {
    }

    public class RowHolder {
        @Bind(R.id.txt_theme_name)
        CustomTextView mThemeName;
        @Bind(R.id.tv_status)
        CustomTextView mTvStatus;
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
     * Runs the download off the UI thread. onPreExecute shows the dialog, doInBackground writes
     * the file and returns its path or "cancelTask", and onPostExecute applies the theme or cleans
     * up. The Cancel button calls cancel(true), after which AsyncTask calls onCancelled instead of
     * onPostExecute.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        String fileName;
        /**
         * This field is volatile because the Cancel button sets it on the UI thread while
         * doInBackground reads it on the worker thread.
         */
        private volatile boolean running = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog == null)
                progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(mContext.getResources().getString(R.string.txt_theme_downloading));
            progressDialog.setProgress(0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    running = false;
                    cancel(true);
                    progressDialog.setProgress(0);
                    closeDialog();
                }
            });
            // The dialog is not shown for an activity that is already finishing.
            if (mContext != null && !mContext.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        protected void onCancelled() {
            running = false;
            try {
                // This deletes any partly written file, so a later tap does not mistake it for a
                // finished download.
                File file = new File(Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + fileName);
                Log.e("TAG", "File Exist " + file.exists());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            // This value is returned unchanged when the task is already stopped or when any step
            // throws. onPostExecute then closes the dialog, says so and deletes the file instead of
            // applying it.
            String pathDone = "cancelTask";
            try {
                if (running) {
                    // This uses the same last-segment rule as getView, so a finished file is found
                    // again by the row's status check.
                    fileName = aurl[0].substring(aurl[0].lastIndexOf("/") + 1);

                    shareDialogVisible = true;
                    URL url = new URL(aurl[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    // This is -1 when the server sends no length. No percentage is then published,
                    // and the size check below always triggers a re-download.
                    int lengthOfFile = connection.getContentLength();
                    Log.e("TAG", "Downloading Lenght of file: " + lengthOfFile);
                    // The theme folder must exist before FileOutputStream opens a file inside it.
                    String fPath = Environment.getExternalStorageDirectory() + "/.AppLock";
                    if (!new File(fPath).exists()) {
                        new File(fPath).mkdirs();
                    }
                    String f2Path = Environment.getExternalStorageDirectory() + "/.AppLock/theme/";
                    if (!new File(f2Path).exists()) {
                        new File(f2Path).mkdirs();
                    }

                    String fileNameAlreadyExist = Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + fileName;
                    // There are three cases. A missing file is downloaded. A file whose size
                    // differs from the server's length is deleted and downloaded again. A file of
                    // equal size is reused as it is.
                    if (!new File(fileNameAlreadyExist).exists()) {
                        Log.e("TAG", "You select first time Download theme");
                        // Both streams close even if reading or writing fails. The exception then
                        // reaches the outer catch, and pathDone stays "cancelTask".
                        try (InputStream input = new BufferedInputStream(url.openStream());
                             OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + fileName)) {

                            byte data[] = new byte[1024];

                            // The total is a long, so total * 100 cannot overflow. For example,
                            // 51200 bytes of 102400 gives 5120000 / 102400 = 50 percent.
                            long total = 0;

                            while ((count = input.read(data)) != -1) {
                                total += count;
                                // publishing the progress....
                                if (lengthOfFile > 0)
                                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                                output.write(data, 0, count);
                            }

                            output.flush();
                        }
                    } else {
                        long length = new File(fileNameAlreadyExist).length();
                            Log.e("TAG", "old file length : " + length + " & new file length : " + lengthOfFile);
                            if (length != lengthOfFile) {
                                Log.e("TAG", "You select already Downloaded theme with diffrent size of file");

                                new File(fileNameAlreadyExist).delete();
                                try (InputStream input = new BufferedInputStream(url.openStream());
                                     OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + fileName)) {

                                    byte data[] = new byte[1024];

                                    long total = 0;

                                    while ((count = input.read(data)) != -1) {
                                        total += count;
                                        // publishing the progress....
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

                    String filePathDone = fileName;

                    // The full path is set only after the file was written or reused, so any
                    // failure earlier leaves the sentinel.
                    pathDone = Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + filePathDone;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return pathDone;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            // dismiss the dialog after the file was downloaded
            Log.e("TAG", "onPostExecute " + result);
            // On success, this mirrors the local-file branch of the click listener: it saves the
            // name and background path, refreshes selectedTheme, redraws, and broadcasts.
            if (!TextUtils.equals(result, "cancelTask")) {
                closeDialog();
                SupportedClass.saveString(themeModels.get(selectedThemePosition).getmThemeName(), "themeName");
                SupportedClass.saveString(result, "BG");
                changeThemeName();
                SupportedClass.saveBoolean(true, "is_theme_changed");
                notifyDataSetChanged();
                notifiyToService();
                if (shareDialogVisible) {
                    Toast.makeText(mContext, R.string.txt_theme_apply, Toast.LENGTH_SHORT).show();
                }
            } else {
                closeDialog();
                Toast.makeText(mContext, R.string.txt_theme_download_failed, Toast.LENGTH_SHORT).show();
                // On failure, any partly written file is removed, so the row keeps showing
                // "download".
                File file = new File(Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + fileName);
                Log.e("TAG", "File Exist " + file.exists());
                if (file.exists()) {
                    file.delete();
                }
            }
        }

    }


    /**
     * The dialog is dismissed only while it is showing. Exceptions from dismissing are caught and
     * ignored, so the caller's apply or cleanup steps still run.
     */
    public void closeDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(0);
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {

        } catch (Exception e) {

        }
    }


    /**
     * Redraws the rows so their status matches the saved theme, then broadcasts a SHOW_LOCK intent
     * with COMMAND set to update.
     */
    public void notifiyToService() {
        this.notifyDataSetChanged();
        Intent broadCastIntent = new Intent("SHOW_LOCK");
        broadCastIntent.putExtra("COMMAND", "update");
        mContext.sendBroadcast(broadCastIntent);
    }


    private void setSelectedThemeIcon(String folderName, String iconName) {
        SupportedClass.saveString("/mnt/sdcard/.SnapLock/theme/" + folderName + "/" + iconName, iconName);
    }
}
