/*
 * Lists the lock-screen backgrounds in a grid. onCreateView binds the views, hides the toolbar
 * and, when write access is available, calls performTask. performTask builds themePatternList from
 * the bundled backgroundHd.json asset, with a "default" entry first, and bindListview hands the
 * list and two progress dialogs to ThemesPatternListAdapter. refreshLockPad and updateListView
 * refresh the names through the existing adapter. The list belongs to the fragment instance, so a
 * recreated view on the same instance reuses it without parsing again.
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

public class ThemeFragment extends BaseFragment{

    @Bind(R.id.list_themes)
    GridView mThemesListing;
    @Bind(R.id.tvPermissionMsg)
    CustomTextView tvPermissionMsg;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Both dialogs are created again on every performTask call and passed to the adapter; this
     * class never shows them itself.
     */
    ProgressDialog mProgressDialog, mProgressDialog2;
    public ArrayList<ThemeModel> themePatternList = new ArrayList<ThemeModel>();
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
        // Below Android 6.0, write access is granted at install time, so the list binds at once.
        // On newer versions nothing is bound here unless checkWritePermission returns true, and
        // tvPermissionMsg stays visible until performTask runs.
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
            // This handler acts only on request code 111 and ignores every other code. A denial
            // shows a toast and finishes the whole host activity, not just this screen.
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
     * Sizes one buffer by available(), fills it with a single read and decodes it as UTF-8. It
     * returns null if opening or reading throws.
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
        // The list is filled only while it is empty and is never cleared here, so later calls
        // reuse it. If parsing fails partway, the entries already added stay, and the list is not
        // reloaded later.
        if (themePatternList.isEmpty()) {
            String themesJson = loadJSONFromAsset();
            try {
                // If loadJSONFromAsset returned null, this constructor throws and the catch below
                // handles it, so the grid binds with an empty list.
                JSONObject obj = new JSONObject(themesJson);
                // The value under "lock" is read as text and parsed again as an array of objects,
                // each of which needs "image" and "thumbnail" strings.
                JSONArray jsonArray = new JSONArray(obj.getString("lock"));

                // for none option
                ThemeModel defaultTheme = new ThemeModel();
                // Index 0 is the "default" (no theme) entry, the name the adapter knows it by, so
                // JSON item i shows as "Background i+1", e.g. item 0 becomes "Background 1".
                defaultTheme.setmThemeName("default");
                themePatternList.add(defaultTheme);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ThemeModel themeModel = new ThemeModel();
                    // A missing key throws and ends the loop, and the themes read before it are
                    // kept.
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
        // This is the only place the permission message is hidden, so it goes away once the list
        // is bound.
        tvPermissionMsg.setVisibility(View.GONE);
        themesListAdapter = new ThemesPatternListAdapter(mActivity, themePatternList, mProgressDialog, mProgressDialog2);
        mThemesListing.setAdapter(themesListAdapter);
    }

    /**
     * With an adapter, it refreshes the names through changeThemeName and redraws the grid.
     * Without one, it builds an adapter and attaches it only if the grid is already bound, because
     * this can run before the grid is bound.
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
