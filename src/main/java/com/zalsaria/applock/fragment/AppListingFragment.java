/*
 * Shows the lockable apps as a list with header rows for Play Store, Settings, Bluetooth and WiFi,
 * plus an all-apps toggle. onCreateView builds the header and calls performTask, which starts
 * GetAllApps when the write-permission check passes. The first load scans the PackageManager for
 * launchable apps and caches the result; later loads read that cache. onPostExecute merges the
 * saved "savedList" selection and installs the adapter and header. Each selection change passes
 * through saveSelectedArrayList, which stores the list, may show an interstitial and sets the
 * all-apps toggle. onPause writes the adapter's list back to the cache and cancels a running load.
 */
package com.zalsaria.applock.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.R;
import com.zalsaria.applock.adapter.AppListAdapter;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.model.AppContainer;
import com.zalsaria.applock.support.SupportedClass;
import com.zalsaria.applock.utils.FileUtils;

import io.fabric.sdk.android.services.concurrency.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppListingFragment extends BaseFragment {
    
    /**
     * Preference key under which the cached list of AppContainer entries is written and read, both
     * by the loader and by onPause.
     */
    public static final String Pref_All_App_List = "allapplist";
    @Bind(R.id.app_list)
    ListView mAppList;

    @Bind(R.id.allappview)
    LinearLayout mAllAppListview;

    View listHeader;
    /**
     * Launchable apps shown in the list, excluding Play Store, Settings and this app's own entry.
     * Its size plus two is the length of a full selection.
     */
    ArrayList<AppContainer> allApps = new ArrayList<>();
    /**
     * Package names the user has locked, as stored under "savedList". Unlike allApps, it can hold
     * "com.android.vending" and "com.android.settings". Bluetooth and WiFi are never part of it.
     */
    ArrayList<String> selectedApps = new ArrayList<>();
    public AppListAdapter appListAdapter;
    
    GetAllApps getAllApps;
    String packagename;

    LinearLayout mainHeader;
    ImageView ic_playstore_row;
    ImageView ic_settings_row;
    ImageView iv_play_store_lock;
    ImageView iv_setting_lock;
    ImageView iv_bluetooth_lock;
    ImageView iv_all_apps;
    ImageView iv_wifi_lock;

    /**
     * Mirrors the all-apps toggle. checkAllListSelect recomputes it from a selection list, and
     * ChangeAllApp reads it to decide whether to lock or unlock everything.
     */
    boolean isSelectedAll = false;
    boolean isLockedPlayStore = false;
    boolean isLockedInstallUninstall = false;
    boolean isLockedSetting = false;
    boolean isLockedBluetooth = false;
    /**
     * Loaded from the "isSecondTime" preference. Once it is true, the app list comes from the
     * cache instead of the PackageManager; PackageChangeReceiver adds and removes apps there.
     */
    boolean isSecondTime = false;
    boolean isLockedWiFi = false;
    CustomTextView mBadRateNow;
    CustomTextView mGoodRateNow;
    ImageView mCloseRateNowIcon;
    RelativeLayout mLayoutRateNow;

    @Override
    public void onResume() {
        ((MainDrawerActivity1) mActivity).assignCurrentCheckItem(MainDrawerActivity1.ITEM_APPS);
        super.onResume();
        // Apps installed or removed while the list was away are in the cache; load it again
        // before the next pause writes this list back. A load cancelled by a pause runs again.
        if (appListAdapter != null || (getAllApps != null && getAllApps.isCancelled()))
            performTask();
    }

    public AppListingFragment() {

    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 10 is handled. An empty result array skips the denial branch and goes
        // to performTask, which checks the permission again before loading.
        switch (requestCode) {
            // check the permission and proceed.. if granted
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Permission denied, Disable the functionality that depends on this permission.
                    mActivity.finish();
                    Toast.makeText(mActivity, R.string.txt_file_access_permission_denied, Toast.LENGTH_SHORT).show();
                } else {
                    performTask();
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onPause() {
        // The list is saved from the adapter, not from allApps, so the cache holds the adapter's
        // current entries, including their lock status.
        super.onPause();
        if (appListAdapter != null)
            SupportedClass.saveArrayAppsList(appListAdapter.getAllAppsList(), Pref_All_App_List);
        // A load cancelled here leaves isCancelled() true, which makes onResume start a fresh
        // load.
        if (getAllApps != null && getAllApps.getStatus() == AsyncTask.Status.RUNNING) {
            getAllApps.cancel(true);
        }
    }

    /**
     * Each call creates and runs a new GetAllApps and replaces the reference held in getAllApps.
     * If the permission check fails, nothing starts here.
     */
    private void performTask() {
        if (SupportedClass.checkForFileWritePermission(mActivity)) {
            getAllApps = new GetAllApps((MainDrawerActivity1)mActivity);
            getAllApps.execute();
        }
    }

    /**
     * Loads the app list off the UI thread. onPreExecute shows a progress dialog, doInBackground
     * fills allAppsList and returns "" on success, and onPostExecute builds the adapter on the UI
     * thread.
     */
    public class GetAllApps extends AsyncTask<Void, Void, String> {

        /**
         * Created in onPreExecute and cancelled by onCancelled or onPostExecute, whichever runs.
         */
        public ProgressDialog progressDialog;
        String MainAppName = "AppLock";
        String SettingAppName = "com.android.settings";
        String PlayStoreAppName = "com.android.vending";
        /**
         * Set to false by onCancelled. It is checked only once, at the start of doInBackground, so
         * a cancel that arrives mid-scan does not stop the loop.
         */
        private volatile boolean running = true;
        ArrayList<AppContainer> allAppsList = new ArrayList<>();
        ArrayList<String> allAppsNames = new ArrayList<>();
        /**
         * Held weakly so the task does not keep the activity alive. onPostExecute skips all UI
         * work once the referent is gone or finishing.
         */
        private WeakReference<MainDrawerActivity1> mainActivityWeakRef;

        public GetAllApps(MainDrawerActivity1 activity) {
            mainActivityWeakRef = new WeakReference<MainDrawerActivity1>(activity);
        }

        @Override
        protected void onCancelled() {
            running = false;
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.cancel();
        }

        /**
         * Returns null only when the task was cancelled before it started, and "" after either
         * branch fills allAppsList. onPostExecute uses that difference to decide whether to touch
         * the list.
         */
        @Override
        protected String doInBackground(Void... params) {

            // Stays null if running is already false, so onPostExecute leaves the list and the
            // adapter untouched.
            String result = null;
            if (running) {
                FileUtils.createDirectory();
                // The background thread writes the fragment's fields (isSecondTime, packagename)
                // directly; onPostExecute reads the selection on the UI thread.
                isSecondTime = SupportedClass.getBoolean("isSecondTime");
                // First run: scan the installed packages. On every later run the cached list is
                // used, and nothing rescans the PackageManager.
                if (!isSecondTime) {
                    PackageManager pm = mActivity.getPackageManager();
                    List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                    for (ApplicationInfo packageInfo : packages) {
                        packagename = packageInfo.packageName;
                        // Only packages with a launch intent are listed, so services and libraries
                        // without a launcher entry are skipped.
                        if (pm.getLaunchIntentForPackage(packagename) != null) {
                            String label = pm.getApplicationLabel(packageInfo).toString();
                            if (allAppsNames == null) {
                                allAppsNames = new ArrayList<String>();
                            }
                            // Entries are skipped if their label was already seen, if the label
                            // equals MainAppName, or if the package is Play Store or Settings.
                            // Example: two packages both labelled "Camera" give a single row for
                            // whichever comes first. Play Store and Settings are left out because
                            // they have their own header rows.
                            if (allAppsNames.contains(label) || TextUtils.equals(label, MainAppName) ||
                                    TextUtils.equals(packagename, PlayStoreAppName) ||
                                    TextUtils.equals(packagename, SettingAppName)) {

                            } else {
                                allAppsNames.add(label);
                                AppContainer appContainer = new AppContainer();
                                appContainer.setName(label);
                                appContainer.setPackageName(packagename);
                                appContainer.setStatus(false);
                                allAppsList.add(appContainer);
                            }
                        }
                    }
                    // Sorted by name before caching, so the list starts out alphabetical.
                    Collections.sort(allAppsList, AppContainer.mAscendingSortName);
                    SupportedClass.saveArrayAppsList(allAppsList, Pref_All_App_List);
                    // Setting the flag after the list is saved means a failed scan never marks the
                    // cache as ready.
                    SupportedClass.saveBoolean(true, "isSecondTime");
                    Log.e("TAG", "Store app data");
                    result = "";
                } else {
                    Log.e("TAG", "get app data");
                    // The cached list may differ from the first scan, because onPause saves the
                    // adapter's list back under the same key.
                    allAppsList = SupportedClass.getArraylistAppsList(Pref_All_App_List);
                    result = "";
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // UI work is skipped when the activity is gone or finishing. The dialog is then left
            // to onCancelled or to the window being torn down.
            if (mainActivityWeakRef.get() != null && !mainActivityWeakRef.get().isFinishing()) {
                if (result != null) {
                    if (result.isEmpty()) {
                        // Read here, not in the background, so a lock toggled while the list
                        // loaded is kept.
                        selectedApps = SupportedClass.getArraylistSavedApps("savedList");
                        // The header toggles for Play Store and Settings are switched on only.
                        // They are never switched off here, because onCreateView starts them in
                        // the off state.
                        if (selectedApps.contains(PlayStoreAppName)) {
                            isLockedPlayStore = true;
                            iv_play_store_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
                        }
                        if (selectedApps.contains(SettingAppName)) {
                            isLockedSetting = true;
                            iv_setting_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
                        }

                        allApps = new ArrayList<>();
                        allApps.addAll(allAppsList);
                        // The adapter receives allApps and selectedApps as they are here. The
                        // status loop below then edits those same AppContainer objects in allApps.
                        appListAdapter = new AppListAdapter(mActivity, allApps, selectedApps, selectAllAppsInterface);

                        // Marks each app whose package is in the selection as locked. Example: if
                        // the selection holds "a.b" and the list has "a.b" and "c.d", only "a.b"
                        // gets status true.
                        for (int i = 0; i < allApps.size(); i++) {
                            if (selectedApps.contains(allApps.get(i).getPackageName())) {
                                AppContainer appContainer = allApps.get(i);
                                appContainer.setStatus(true);
                                allApps.set(i, appContainer);
                            }
                        }
                        // Collections.sort is stable, so apps with the same status keep the order
                        // they already had in allApps.
                        Collections.sort(allApps, AppContainer.mAscendingSortStatus);
                        appListAdapter.notifyDataSetChanged();
                        // Re-saves the stored selection without showing an ad. This also runs
                        // checkAllListSelect, which sets the all-apps toggle from that selection.
                        saveSelectedArrayList(SupportedClass.getArraylistSavedApps("savedList"), false);

                        Log.e("TAG", "Add Header View in Listview");

                        // The load can run again on resume. This check keeps the ListView from
                        // getting a second copy of the header.
                        if (mAppList.getHeaderViewsCount() == 0)
                            mAppList.addHeaderView(listHeader);
                        mAppList.setAdapter(appListAdapter);
                    }
                }

                // Closes the dialog after a result, whether the load produced a list or a null
                // result.
                if (progressDialog != null)
                    if (progressDialog.isShowing()) progressDialog.cancel();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created every time but shown only if the activity is alive. The cancel
            // calls elsewhere are guarded by isShowing().
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage(getString(R.string.txt_getting_app_info));
            if (mActivity != null && !mActivity.isFinishing())
                progressDialog.show();
            super.onPreExecute();
        }
    }

    /**
     * Toggles all locks at once. Unlocking clears the selection, the Play Store and Settings
     * toggles, and the Bluetooth and WiFi flags. Locking selects every listed package plus Play
     * Store and Settings, and sets both flags.
     */
    public void ChangeAllApp() {
        // Chooses the branch from the current state, so each call flips everything to the opposite
        // of isSelectedAll.
        if (isSelectedAll) {
            iv_play_store_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
            isLockedPlayStore = false;

            iv_setting_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
            isLockedSetting = false;

            iv_bluetooth_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
            isLockedBluetooth = false;
            SupportedClass.saveBoolean(false, SupportedClass.isBluetoothLocked);

            iv_wifi_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
            isLockedWiFi = false;
            SupportedClass.saveBoolean(false, SupportedClass.isWiFILocked);

            iv_all_apps.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
            isSelectedAll = false;

            // A new empty list replaces selectedApps, so later header toggles edit this list
            // rather than the one the adapter was built with.
            selectedApps = new ArrayList<>();
            // An empty list has size 0, so showAddCount shows no ad. checkAllListSelect then sees
            // a mismatch and leaves the toggle off.
            saveSelectedArrayList(selectedApps, true);

            // Sorting by name, setting every status to the same value, then stable-sorting by
            // status leaves the list in alphabetical order.
            Collections.sort(allApps, AppContainer.mAscendingSortName);
            for (int i = 0; i < allApps.size(); i++) {
                AppContainer appContainer = allApps.get(i);
                appContainer.setStatus(false);
                allApps.set(i, appContainer);
            }
            // After this sort all entries share one status, so the order stays as the name sort
            // left it.
            Collections.sort(allApps, AppContainer.mAscendingSortStatus);
            // Before loading has finished there is no adapter yet; loading then builds it from the
            // saved selection.
            if (appListAdapter != null)
                appListAdapter.setAllAppsList(allApps, selectedApps);
            Toast.makeText(mActivity, "Unselect All", Toast.LENGTH_SHORT).show();
        } else {

            // The locking branch persists Bluetooth and WiFi as booleans. They do not count toward
            // the size that checkAllListSelect compares.
            iv_bluetooth_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
            isLockedBluetooth = true;
            SupportedClass.saveBoolean(true, SupportedClass.isBluetoothLocked);

            iv_wifi_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
            isLockedWiFi = true;
            SupportedClass.saveBoolean(true, SupportedClass.isWiFILocked);

            iv_all_apps.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
            isSelectedAll = true;

            // The result has allApps.size() + 2 entries. Example: 10 listed apps give 10 package
            // names plus "com.android.vending" and "com.android.settings", 12 in all, which
            // checkAllListSelect treats as a full selection.
            selectedApps = new ArrayList<>();
            for (int i = 0; i < allApps.size(); i++) {
                selectedApps.add(allApps.get(i).getPackageName());
            }
            iv_play_store_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
            selectedApps.add("com.android.vending");
            isLockedPlayStore = true;

            iv_setting_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
            selectedApps.add("com.android.settings");
            isLockedSetting = true;

            // Saved before the statuses are updated. Saving touches only storage and the all-apps
            // toggle, so the order does not affect the list rows.
            saveSelectedArrayList(selectedApps, true);

            Collections.sort(allApps, AppContainer.mAscendingSortName);
            for (int i = 0; i < allApps.size(); i++) {
                AppContainer appContainer = allApps.get(i);
                appContainer.setStatus(true);
                allApps.set(i, appContainer);
            }
            Collections.sort(allApps, AppContainer.mAscendingSortStatus);
            // If loading has not finished, an adapter is built here from the current allApps and
            // set on the list. In that case the header has not been added yet.
            if (appListAdapter != null)
                appListAdapter.setAllAppsList(allApps, selectedApps);
            else {
                appListAdapter = new AppListAdapter(mActivity, allApps, selectedApps, selectAllAppsInterface);
                mAppList.setAdapter(appListAdapter);
            }
            Toast.makeText(mActivity, "Select All", Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_app_list, container, false);
        // Binding must come first, because mAppList is used below as the parent when inflating the
        // header.
        ButterKnife.bind(this, view);
        analyticsTrackerSetScreenName("All Applications Listing");
        requestNewInterstitial1();
        LayoutInflater layoutinflater = mActivity.getLayoutInflater();
        // Inflated against mAppList without attaching, so the header gets list layout params. It
        // is added to the list only later, in onPostExecute.
        listHeader = layoutinflater.inflate(R.layout.app_listing_header_view, mAppList, false);
        mainHeader = (LinearLayout) listHeader.findViewById(R.id.mainHeader);
        ic_playstore_row = (ImageView) listHeader.findViewById(R.id.ic_playstore_row);
        mCloseRateNowIcon = (ImageView) listHeader.findViewById(R.id.thumb_close);
        mGoodRateNow = (CustomTextView) listHeader.findViewById(R.id.txt_good);
        mBadRateNow = (CustomTextView) listHeader.findViewById(R.id.txt_bad);
        mLayoutRateNow = (RelativeLayout) listHeader.findViewById(R.id.mlayout_ratenow);

        // Once the user has chosen to rate, the rating strip stays hidden in every later header.
        if (SupportedClass.getBoolean("appRateByUser")) {
            mLayoutRateNow.setVisibility(View.GONE);
        }

        ic_settings_row = (ImageView) listHeader.findViewById(R.id.ic_settings_row);
        // getApplicationIcon throws when the package is not installed. The exception is logged and
        // the row keeps the icon from its layout. The Settings block below does the same.
        try {
            Drawable icon = mActivity.getPackageManager().getApplicationIcon("com.android.vending");
            ic_playstore_row.setImageDrawable(icon);
        } catch (Exception e) {
            Log.e("TAG", "Error in getting playstore icon");
        }

        try {
            Drawable icon = mActivity.getPackageManager().getApplicationIcon("com.android.settings");
            ic_settings_row.setImageDrawable(icon);
        } catch (Exception e) {
            Log.e("TAG", "Error in getting playstore icon");
        }


        iv_play_store_lock = (ImageView) listHeader.findViewById(R.id.iv_play_store_lock);
        iv_setting_lock = (ImageView) listHeader.findViewById(R.id.iv_setting_lock);
        iv_bluetooth_lock = (ImageView) listHeader.findViewById(R.id.iv_bluetooth_lock);
        iv_wifi_lock = (ImageView) listHeader.findViewById(R.id.iv_wifi_lock);
        // Looked up in the fragment's own layout, not in the header, so it stays visible while a
        // filter hides the header.
        iv_all_apps = (ImageView) view.findViewById(R.id.iv_all_apps);

        // The Bluetooth and WiFi toggles are restored from their stored booleans. The Play Store
        // and Settings toggles wait for the load, which reads them from the saved selection.
        if (SupportedClass.getBoolean(SupportedClass.isBluetoothLocked)) {
            isLockedBluetooth = true;
            iv_bluetooth_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
        } else {
            isLockedBluetooth = false;
            iv_bluetooth_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
        }
        if (SupportedClass.getBoolean(SupportedClass.isWiFILocked)) {
            isLockedWiFi = true;
            iv_wifi_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
        } else {
            isLockedWiFi = false;
            iv_wifi_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
        }

        iv_all_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeAllApp();
            }
        });
        mCloseRateNowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutRateNow.setVisibility(View.GONE);
            }
        });

        mBadRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLayoutRateNow.setVisibility(View.GONE);
            }
        });

        mGoodRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A market: URI opens the store's app page when some activity can handle that
                // scheme.
                Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // Stored before the launch attempt, so the strip stays hidden later even if no
                // store page opens.
                SupportedClass.saveBoolean(true,"appRateByUser");

                // If no activity handles market:, the same page is opened as an https link
                // instead.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
                }

                mLayoutRateNow.setVisibility(View.GONE);
            }
        });

        // The Play Store and Settings toggles add or remove their package in selectedApps. Unlike
        // Bluetooth and WiFi, they count toward the all-apps check.
        iv_play_store_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_scale));
                if (isLockedPlayStore) {
                    iv_play_store_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
                    selectedApps.remove("com.android.vending");
                    isLockedPlayStore = false;
                } else {
                    iv_play_store_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
                    selectedApps.add("com.android.vending");
                    isLockedPlayStore = true;
                }
                // Each change is saved with the ad flag on, so a selection whose new size is a
                // multiple of four can trigger an interstitial.
                saveSelectedArrayList(selectedApps, true);
            }
        });
        iv_setting_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_scale));
                if (isLockedSetting) {
                    iv_setting_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
                    selectedApps.remove("com.android.settings");
                    isLockedSetting = false;
                } else {
                    iv_setting_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
                    selectedApps.add("com.android.settings");
                    isLockedSetting = true;
                }
                saveSelectedArrayList(selectedApps, true);
            }
        });
        // The Bluetooth and WiFi toggles only flip and persist their own boolean. They never touch
        // selectedApps, so they do not affect the all-apps toggle.
        iv_bluetooth_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_scale));
                if (isLockedBluetooth) {
                    iv_bluetooth_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
                    isLockedBluetooth = false;
                    SupportedClass.saveBoolean(false, SupportedClass.isBluetoothLocked);
                } else {
                    iv_bluetooth_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
                    isLockedBluetooth = true;
                    SupportedClass.saveBoolean(true, SupportedClass.isBluetoothLocked);
                }

            }
        });
        iv_wifi_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_scale));
                if (isLockedWiFi) {
                    iv_wifi_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
                    isLockedWiFi = false;
                    SupportedClass.saveBoolean(false, SupportedClass.isWiFILocked);
                } else {
                    iv_wifi_lock.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
                    isLockedWiFi = true;
                    SupportedClass.saveBoolean(true, SupportedClass.isWiFILocked);
                }

            }
        });

        // On first creation appListAdapter is still null when onResume runs, so this call is what
        // starts the first load.
        performTask();


        mAppList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // lastItem is the index just past the last visible row. Header rows are included,
                // because ListView counts them in totalItemCount.
                int lastItem = firstVisibleItem + visibleItemCount;
                Log.e("lastItem", String.valueOf(lastItem));
                // The test is an exact match. Example: with 40 rows, 10 of them visible, the ad
                // fires when the first visible row is 25, because 25 + 10 = 35 = 40 - 5. The flag
                // then blocks any repeat, and filtering blocks it altogether.
                if (lastItem == totalItemCount - 5) {
                    if (!showFullAddScroll) {
                        if (!isFilterEnable) {
                            loadFullScreenAd();
                            showFullAddScroll = true;
                        }
                    }
                }
            }
        });


        return view;
    }

    /**
     * Set after the first scroll-triggered ad. The code here never resets it, so the scroll ad
     * fires at most once while this fragment instance lives.
     */
    public boolean showFullAddScroll = false;

    /**
     * An ad is shown when the selection size is a non-zero multiple of 4 and isAdShow is true.
     * Example: size 8 shows one, while sizes 0 and 6 do not.
     */
    public void showAddCount(int selectedAppSize, boolean isAdShow) {
        if (selectedAppSize != 0 && selectedAppSize%4==0) {
            if (isAdShow)
                loadFullScreenAd();
        }
    }
    
    /**
     * The shared path for every selection change: the header toggles, ChangeAllApp, the adapter
     * through selectAllAppsInterface, and the re-save after loading.
     */
    public void saveSelectedArrayList(ArrayList<String> selectedApps, boolean isAdShow) {
        // Written first, so setFilter and the next load read this exact list back from
        // "savedList".
        SupportedClass.saveArraylistSavedApps(selectedApps, "savedList");
        Log.d("savedArrayList", "" + selectedApps.size());
        showAddCount(selectedApps.size(), isAdShow);
        // Runs last, so the all-apps toggle reflects the list just saved.
        checkAllListSelect(selectedApps);
    }

    private void checkAllListSelect(ArrayList<String> selectedApps) {
        // A full selection is every listed package plus Play Store and Settings, which gives
        // allApps.size() + 2 entries. Only the sizes are compared, so any list of that length
        // turns the toggle on.
        if ((allApps.size() + 2) != selectedApps.size()) {
            iv_all_apps.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_off));
            isSelectedAll = false;
        } else {
            iv_all_apps.setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_applock_toggle_on));
            isSelectedAll = true;
        }
    }

    // this interface is used to save the selected App in the arraylist
    public SelectAllAppsInterface selectAllAppsInterface = new SelectAllAppsInterface() {
        @Override
        public void saveAppList(ArrayList<String> applist, boolean isAdIterstitialShow) {
            // Passed to AppListAdapter when it is built, so row changes go through the same save,
            // ad and toggle logic as the header.
            saveSelectedArrayList(applist, isAdIterstitialShow);
        }
    };

    public interface SelectAllAppsInterface {
        void saveAppList(ArrayList<String> applist, boolean b);
    }

    boolean isFilterEnable = false;
    /**
     * s must be non-null. An empty string ends filtering and shows the header and the all-apps row
     * again, while any other text hides both.
     */
    public void setFilter(String s) {
        if (s.isEmpty()) {
            isFilterEnable = false;
            mainHeader.setVisibility(View.VISIBLE);
            if (mAllAppListview.getVisibility() == View.GONE)
                mAllAppListview.setVisibility(View.VISIBLE);
        } else {
            // While a filter is active, the scroll listener skips the full-screen ad.
            isFilterEnable = true;
            mainHeader.setVisibility(View.GONE);
            if (mAllAppListview.getVisibility() == View.VISIBLE)
                mAllAppListview.setVisibility(View.GONE);
        }
        // Before the first load finishes there is no adapter, so the text only changes header
        // visibility.
        if (appListAdapter != null)
            appListAdapter.setFilter(s);
        // Reads the selection from storage instead of selectedApps, so the toggle follows whatever
        // was last saved.
        checkAllListSelect(SupportedClass.getArraylistSavedApps("savedList"));
    }
}
