/*
 * Shows the same background grid as ThemeFragment, but keeps its theme list in a static field.
 * onCreateView binds the views, hides the toolbar and calls performTask once write access is
 * available, either at once or after a request result with code 111. performTask parses
 * backgroundHd.json only while the shared list is empty, puts a "default" entry at index 0, and
 * binds a ThemesPatternListAdapter with two fresh progress dialogs. updateListView, reached
 * through refreshLockPad, reuses that adapter to refresh the names.
 */
package com.zalsaria.applock.fragment;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.R;
import com.zalsaria.applock.adapter.ThemesPatternListAdapter;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.model.ThemeModel;
import com.zalsaria.applock.utils.PermissionUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeFragment1 extends BaseFragment{

    @Bind(R.id.list_themes)
    GridView mThemesListing;
    @Bind(R.id.tvPermissionMsg)
    CustomTextView tvPermissionMsg;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    ProgressDialog mProgressDialog, mProgressDialog2;
    /**
     * Because this list is static, every ThemeFragment1 instance in the process shares it. Once
     * filled, it is never parsed again, even by a new fragment instance.
     */
    public static ArrayList<ThemeModel> themePatternList = new ArrayList<ThemeModel>();
    ThemesPatternListAdapter themesListAdapter;

    @Override
    public void onResume() {
        ((MainDrawerActivity1) mActivity).assignCurrentCheckItem(MainDrawerActivity1.ITEM_THEMES);
        super.onResume();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theme, container, false);
        ButterKnife.bind(this, rootView);
        toolbar.setVisibility(View.GONE);
        // Before Android 6.0 the list binds straight away. On later versions it binds only if
        // checkWritePermission returns true; otherwise the permission message stays on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtility.checkWritePermission(mActivity)) {
                performTask();
            }
        } else {
            performTask();
        }
        return rootView;
    }

    public void refreshLockPad() {

        updateListView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // A grant calls performTask. A denial, or an empty result array, shows a toast and
            // finishes the host activity.
            case 111: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("task perform", "called");
                    performTask();
                } else {
                    Toast.makeText(mActivity, R.string.txt_not_give_external_storage_permission, Toast.LENGTH_SHORT).show();
                    mActivity.finish();
                }
                return;
            }
        }
    }

    /**
     * Reads the asset with one read sized by available() and decodes it as UTF-8. Any IOException
     * is printed and gives null.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {

            InputStream is = mActivity.getAssets().open("backgroundHd.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    public void performTask() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog2 = new ProgressDialog(mActivity);
        // The check runs against the shared static list, so only the first instance that runs this
        // parses the asset. A failure partway leaves a partial list that is never refilled.
        if (themePatternList.isEmpty()) {
            String themesJson = loadJSONFromAsset();
            try {
                // A null asset string makes this throw, and the broad catch below handles it,
                // leaving the list unchanged.
                JSONObject obj = new JSONObject(themesJson);
                // The "lock" value is read as a string and parsed again as an array of objects,
                // each of which needs "image" and "thumbnail".
                JSONArray jsonArray = new JSONArray(obj.getString("lock"));

                // for none option
                ThemeModel defaultTheme = new ThemeModel();
                // Index 0 is the "default" (no theme) entry, the name the adapter knows it by, so
                // JSON item i is labelled "Background i+1".
                defaultTheme.setmThemeName("default");
                themePatternList.add(defaultTheme);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ThemeModel themeModel = new ThemeModel();
                    themeModel.setThemeImg(jsonObject.getString("image"));
                    themeModel.setmThemeName("Background " + (i + 1));
                    themeModel.setmThemeThumbnail(jsonObject.getString("thumbnail"));
                    themePatternList.add(themeModel);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        bindListview();
    }

    private void bindListview() {
        // Hiding the message here is what clears the permission notice once the themes are shown.
        tvPermissionMsg.setVisibility(View.GONE);
        // A new adapter and new dialogs replace any earlier ones each time this runs.
        themesListAdapter = new ThemesPatternListAdapter(mActivity, themePatternList, mProgressDialog, mProgressDialog2);
        mThemesListing.setAdapter(themesListAdapter);
    }

    /**
     * Updates the existing adapter in place when there is one. Otherwise it creates one and
     * attaches it only if the grid field has been bound.
     */
    public void updateListView() {
        if (themesListAdapter != null) {
            themesListAdapter.changeThemeName();
            themesListAdapter.notifyDataSetChanged();
        } else {
            themesListAdapter = new ThemesPatternListAdapter(mActivity, themePatternList, mProgressDialog, mProgressDialog2);
            if (mThemesListing != null)
                mThemesListing.setAdapter(themesListAdapter);
        }
    }


}
