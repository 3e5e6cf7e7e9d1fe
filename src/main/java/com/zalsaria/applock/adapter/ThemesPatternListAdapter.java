/*
 * Shows the theme list: each row gets a thumbnail and a Current, Apply or Download status. The
 * status depends on whether the theme's image file exists under .AppLock/theme on external storage
 * and whether its name matches the saved "themeName". Tapping a row or its status icon calls
 * changeThemeOperation with the position kept in the view's tag. That call resets to the default
 * theme, applies an already downloaded file, or starts DownloadFileAsync, whose onPostExecute
 * saves the choice. selectedTheme caches the saved name and is refreshed through changeThemeName
 * before each notifyDataSetChanged, so redrawn rows see the new choice. selectedThemePosition
 * carries the tapped row from changeThemeOperation to the end of the download.
 */
package com.zalsaria.applock.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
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

public class ThemesPatternListAdapter extends BaseAdapter {

    Activity mContext;
    ArrayList<ThemeModel> themeModels;
    LayoutInflater mInflater;
    /**
     * One holder field is shared by every row; it only points at the row being bound in the
     * current getView call, so the click listeners read the position from the clicked view's tag
     * instead.
     */
    RowHolder holder;

    ImageLoader imageLoader;
    ProgressDialog progressDialog;
    ProgressDialog progressDialog2;

    /**
     * Stays -1 until a non-default theme is tapped; onPostExecute uses it to look up which model
     * was downloaded.
     */
    int selectedThemePosition = -1;
    /**
     * Read once at construction; it only changes when changeThemeName reloads it.
     */
    public String selectedTheme = SupportedClass
            .getString("themeName");

    FileUtils fileUtils;

    // Constructor
    public ThemesPatternListAdapter(Activity context,
                                    ArrayList<ThemeModel> data, ProgressDialog progressDialog, ProgressDialog progressDialog2) {
        mContext = context;
        this.progressDialog = progressDialog;
        this.progressDialog2 = progressDialog2;
        themeModels = data;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        fileUtils = new FileUtils(context,"support");
        imageLoader = new ImageLoader(context);

    }

    /**
     * Call this after saving "themeName" and before notifyDataSetChanged, otherwise getView
     * compares rows against the old name.
     */
    public void changeThemeName() {
        selectedTheme = SupportedClass
                .getString("themeName");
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
        // Row ids are just list positions, so they are only stable while the list is not
        // reordered.
        return position;
    }

    /**
     * Set to true when doInBackground starts; onPostExecute records the theme and opens the viewer
     * only when it is true.
     */
    boolean shareDialogVisible = false;

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; with no active network the first check short-circuits to false.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) mContext
                .getSystemService(Activity.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * pos must be a valid index into themeModels. The theme named "default" never needs a file,
     * while any other theme is applied from disk or downloaded first.
     */
    public void changeThemeOperation(int pos) {


        if (themeModels.get(pos).getmThemeName().equals("default")) {
            try {
                // Saving empty strings for both "themeName" and "fontName" marks the default
                // theme, and the empty selectedTheme is what getView's position-0 check relies on.
                SupportedClass.saveString("",
                        "themeName");
                SupportedClass.saveString("",
                        "fontName");
                changeThemeName();
                notifyDataSetChanged();
                SupportedClass.saveBoolean(false,
                        "is_theme_changed");
                Toast.makeText(mContext,
                        R.string.txt_theme_apply
                        , Toast.LENGTH_SHORT).show();
                // ThemeViewActivity is only opened when the adapter is hosted by
                // MainDrawerActivity1; in other hosts the theme is saved silently apart from the
                // toast.
                if (mContext instanceof MainDrawerActivity1)
                    mContext.startActivity(new Intent(mContext, ThemeViewActivity.class));
            } catch (Exception ex) {

                // Any failure while saving falls through to an error toast, and nothing is rolled
                // back.
                Log.e("TAG", "Error in set Default theme. " + ex.toString());

                Toast.makeText(mContext,
                        R.string.txt_pro_in_set_default_thrme
                        , Toast.LENGTH_SHORT).show();


            }
        } else {
            // Recorded before any download so the asynchronous onPostExecute knows which model to
            // save.
            selectedThemePosition = pos;
            // Check if file already download then don't download again if file
            // not download
            // yet then download it
            String filePath = Environment
                    .getExternalStorageDirectory()
                    + "/.AppLock/theme/"
                    + themeModels
                    .get(pos)
                    .getThemeImg()
                    .substring(
                            themeModels
                                    .get(pos)
                                    .getThemeImg()
                                    .lastIndexOf(
                                            "/") + 1);
            File file = new File(
                    filePath);

            // An existing file is applied at once with no network check and no size comparison.
            if (file.exists()) {
                // Give confirmation message to user that
                // theme is downloaded and set it as
                // default theme of application.
                SupportedClass
                        .saveBoolean(true,
                                "is_theme_changed");
                // "BG" stores the full local path of the image, and "themeName" stores the model's
                // name; getView matches rows against that name.
                SupportedClass
                        .saveString(filePath,
                                "BG");
                SupportedClass
                        .saveString(
                                themeModels
                                        .get(pos)
                                        .getmThemeName(),
                                "themeName");
                changeThemeName();
                notifyDataSetChanged();

                Toast.makeText(mContext,
                        R.string.txt_theme_apply
                        , Toast.LENGTH_SHORT).show();
                if (mContext instanceof MainDrawerActivity1)
                    mContext.startActivity(new Intent(mContext, ThemeViewActivity.class));
            } else {
                // check for an internet connection
                if (checkInternetConnection()) {
                    // not downloaded yet download it
                    new DownloadFileAsync()
                            .execute(themeModels
                                    .get(pos)
                                    .getThemeImg());
                    // make change the default theme of the
                    // application.

                } else {
                    // Without a connection nothing is saved and selectedThemePosition keeps the
                    // tapped position.
                    Toast.makeText(
                            mContext,
                            R.string.txt_internet_error,
                            Toast.LENGTH_SHORT)
                            .show();
                }

            }


        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Listeners are attached only when a row is first inflated, so recycled rows keep them and
        // rely on the tags refreshed below for the current position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_theme, parent, false);
            holder = new RowHolder(convertView);
            holder.mMainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the boxed Integer set in getView, so this cast unboxes it; a view
                    // bound without a tag would fail here.
                    int pos = (int) v.getTag();

                    Log.e("TAG", "Theme : " + themeModels.get(pos).getmThemeName() + " with " + themeModels.get(pos).getThemeImg());
                    changeThemeOperation(pos);
                }
            });
            holder.iv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();

                    Log.e("TAG", "Theme : " + themeModels.get(pos).getmThemeName() + " with " + themeModels.get(pos).getThemeImg());
                    changeThemeOperation(pos);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind so that a recycled row's listeners act on its new
        // position.
        holder.mThemeImage.setTag(position);
        holder.iv_status.setTag(position);
        holder.mMainLayout.setTag(position);
        // The default row always shows a fixed remote image; every other row shows its model's
        // thumbnail URL.
        if (themeModels.get(position).getmThemeName().equals("default")) {
            imageLoader.DisplayImage(
                    "https://assets.example/LockHDBG/ic_background.jpg",
                    holder.mThemeImage);
        } else {
            imageLoader.DisplayImage(
                    themeModels.get(position).getmThemeThumbnail(),
                    holder.mThemeImage);
        }

        // The name text is always hidden, so rows are identified by image only.
        holder.mThemeName.setVisibility(View.GONE);

        final String filePath = Environment.getExternalStorageDirectory() + "/.AppLock/theme/" + themeModels.get(position).getThemeImg().substring(
                themeModels.get(position).getThemeImg().lastIndexOf("/") + 1);

        // Downloaded rows show Current with the gray overlay when their name equals selectedTheme,
        // and otherwise show Apply. For example, a saved name of "forest" marks only the forest
        // row as Current.
        if (new File(filePath).exists()) {
            // downloaded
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

            // The default theme has no file, so its status comes from the name alone: it is
            // Current only at position 0 while no theme name is saved, and otherwise it is Apply.
            if (position == 0 && selectedTheme.isEmpty() && themeModels.get(position).getmThemeName().equals("default")) {
                holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_downloaded));
                holder.mTvStatus.setText(R.string.txt_current);
                holder.mDownloadGrayBg.setVisibility(View.VISIBLE);
            } else if (themeModels.get(position).getmThemeName().equals("default")) {
                holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_downloaded));
                holder.mTvStatus.setText(R.string.txt_apply);
                holder.mDownloadGrayBg.setVisibility(View.GONE);
            } else {
                // Any other theme without a file shows the download icon and the Download label.
                holder.iv_status.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_theme_download));
                holder.mTvStatus.setText(R.string.txt_download);
                holder.mDownloadGrayBg.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void setThemeNow() {
    }

    /**
     * The dialog is dismissed only while the activity is still running and the dialog is showing.
     * Its progress is reset first so the next download starts at 0, and any exception from dismiss
     * is caught and ignored.
     */
    public void closeDialog() {
        try {
            if (mContext != null && !mContext.isFinishing() && progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.setProgress(0);
                    progressDialog.dismiss();
                }

            }
        } catch (IllegalArgumentException ex) {
        } catch (Exception ex) {
        }
    }

    /**
     * Downloads one theme image into .AppLock/theme. It returns the saved path on success, or
     * "cancelTask" once it fails or is cancelled.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        /**
         * Set in doInBackground and read by onCancelled and onPostExecute to find the file to
         * delete; it is still null if the task ends before doInBackground runs.
         */
        String fileName;
        /**
         * volatile because the Cancel button writes it on the UI thread while the download loop
         * reads it on the background thread.
         */
        private volatile boolean running = true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A dialog is built here only when the constructor received none; the custom style is
            // applied only from Lollipop on.
            if (progressDialog == null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    progressDialog = new ProgressDialog(mContext,
                            R.style.MyProgressBar);

                } else {
                    progressDialog = new ProgressDialog(mContext);

                }
            }
            progressDialog.setMessage(mContext.getResources().getString(R.string.txt_theme_downloading));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgress(0);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            // Cancel clears running and calls cancel(true), which interrupts the worker. AsyncTask
            // then calls onCancelled instead of onPostExecute, so no theme is saved.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            running = false;
                            cancel(true);
                            progressDialog.setProgress(0);
                            closeDialog();
                        }
                    });
            // The dialog is shown only while the activity is alive, but the download runs either
            // way.
            if (mContext != null && !mContext.isFinishing()) {
                progressDialog.show();
            }

        }

        @Override
        protected void onCancelled() {
            // A cancelled task deletes whatever partial file was written under fileName.
            running = false;
            try {
                File file = new File(
                        Environment.getExternalStorageDirectory()
                                + "/.AppLock/theme/" + fileName);
                Log.e("TAG", "File Exist " + file.exists());
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            // One attempt: a failure, like the Cancel button, clears running and ends the loop
            while (running) {
                int count;
                // The local file name is derived the same way as in changeThemeOperation, so both
                // look at the same path.
                fileName = f_url[0].substring(f_url[0].lastIndexOf("/") + 1);
                try {

                    shareDialogVisible = true;
                    URL url = new URL(f_url[0]);
                    URLConnection connection = url.openConnection();
                    // This connection only supplies the content length; url.openStream later opens
                    // a second connection for the body.
                    connection.connect();
                    // this will be useful so that you can show a
                    // typical 0-100%
                    // progress bar
                    int lengthOfFile = connection.getContentLength();
                    Log.e("TAG", "Downloading Lenght of file: " + lengthOfFile);

                    String snapLockFolder = Environment
                            .getExternalStorageDirectory() + "/.AppLock/";
                    if (!new File(snapLockFolder).exists()) {
                        new File(snapLockFolder).mkdirs();
                    }

                    String mediaFolder = Environment
                            .getExternalStorageDirectory()
                            + "/.AppLock/theme/";
                    if (!new File(mediaFolder).exists()) {
                        new File(mediaFolder).mkdirs();
                    }

                    String path = Environment
                            .getExternalStorageDirectory()
                            + "/.AppLock/theme/" + fileName;
                    File file = new File(path);

                    // A missing file is fetched. An existing file is kept only when its size
                    // equals the reported length, otherwise it is deleted and fetched again.
                    if (!file.exists()) {
                        // Download the file
                        Log.e("TAG", "You select first time Download theme");

                        try (InputStream input = new BufferedInputStream(url.openStream());
                             OutputStream output = new FileOutputStream(
                                     Environment.getExternalStorageDirectory()
                                             + "/.AppLock/theme/" + fileName)) {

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
                        long file_length = new File(path).length();
                        Log.e("TAG", "old file length : " + file_length + " & new file length : " + lengthOfFile);

                        // An unknown length of -1 never equals a file size, so such a file is
                        // always downloaded again.
                        if (file_length != lengthOfFile) {
                            Log.e("TAG", "You select already Downloaded theme with diffrent size of file");

                            new File(path).delete();
                            try (InputStream input = new BufferedInputStream(url.openStream());
                                 OutputStream output = new FileOutputStream(
                                         Environment.getExternalStorageDirectory()
                                                 + "/.AppLock/theme/" + fileName)) {

                                byte data[] = new byte[1024];
                                long total = 0;

                                while ((count = input.read(data)) != -1) {
                                    total += count;
                                    // publishing the progress....
                                    if (lengthOfFile > 0)
                                        publishProgress(""
                                                + (int) ((total * 100) / lengthOfFile));
                                    output.write(data, 0, count);
                                }

                                output.flush();
                            }

                        } else {
                            Log.e("TAG", "You select already Downloaded theme with same size of file");
                        }

                    }

                    // Reached both after a fresh download and when an existing file had the same
                    // size.
                    return path;
                } catch (Exception e) {
                    e.printStackTrace();
                    running = false;
                }
            }
            return "cancelTask";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress travels as text from publishProgress and is parsed back to an int for the
            // bar.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {


            Log.e("TAG", "onPostExecute " + result);
            // Any result other than "cancelTask" is the local path, which becomes the "BG" value.
            if (!TextUtils.equals(result, "cancelTask")) {

                closeDialog();
                // The name is saved before changeThemeName reloads selectedTheme, so the redraw
                // marks this row as Current.
                SupportedClass
                        .saveString(
                                themeModels
                                        .get(selectedThemePosition)
                                        .getmThemeName(),
                                "themeName");
                SupportedClass.saveString(result,
                        "BG");
                changeThemeName();
                SupportedClass
                        .saveBoolean(true,
                                "is_theme_changed");
                notifyDataSetChanged();


                // shareDialogVisible is set once doInBackground starts, so a successful result
                // always passes this check.
                if (shareDialogVisible) {


                    addDownloadTheme(themeModels
                            .get(selectedThemePosition));


                    Toast.makeText(mContext,
                            R.string.txt_theme_apply
                            , Toast.LENGTH_SHORT).show();
                    if (mContext instanceof MainDrawerActivity1)
                        mContext.startActivity(new Intent(mContext, ThemeViewActivity.class).putExtra("showAd", true));
                }


            } else {
                // On failure the partial file is deleted so getView does not treat it as
                // downloaded.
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


    /**
     * Loads the stored "downloadThemes" list, appends the model and writes the whole list back.
     */
    private void addDownloadTheme(ThemeModel themeModelObj) {
        ArrayList<ThemeModel> downloadThemesTemp = SupportedClass.getArraylistDownloadTheme("downloadThemes");
        downloadThemesTemp.add(themeModelObj);
        SupportedClass.saveArrayDownLoadTheme(downloadThemesTemp, "downloadThemes");

    }


    //save path of the selected theme icon
    private void setSelectedThemeIcon(String selTheme, String iconId) {
        SupportedClass.saveString("/mnt/sdcard/.SnapLock/theme/" + selTheme + "/" + iconId, iconId);
    }



    /**
     * Fields are filled by the generated ViewBinder when the constructor calls ButterKnife.bind,
     * so they must stay non-private.
     */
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
        @Bind(R.id.main_layout)
        RelativeLayout mMainLayout;


        public RowHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
