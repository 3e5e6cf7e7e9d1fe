/*
 * Fragment that shows one category of HD background themes, read from a bundled JSON asset, in a
 * grid. newInstance turns a page index into a category name and stores it in the arguments;
 * onCreateView binds the views and calls performTask. performTask builds the download-progress
 * dialog, parses backgroundHd.json, takes the array stored under that category, makes one
 * ThemeModel per element and hands the list to ThemesPatternListAdapterNew. A storage-permission
 * result with request code 111 reruns performTask on grant or closes the host activity on denial.
 */
package com.zalsaria.applock.themes;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.romainpiel.shimmer.ShimmerTextView;
import com.zalsaria.applock.R;
import com.zalsaria.applock.adapter.ThemesPatternListAdapterNew;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.fragment.BaseFragment;
import com.zalsaria.applock.model.ThemeModel;
import com.zalsaria.applock.support.SupportedClass;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeFragment2 extends BaseFragment {
    public ArrayList<ThemeModel> themePatternList = new ArrayList<>();
    ThemesPatternListAdapterNew themesListAdapter;
    @Bind(R.id.list_themes)
    GridView mThemesListing;
    @Bind(R.id.tvPermissionMsg)
    CustomTextView tvPermissionMsg;
    public ShimmerTextView mCancelProgressClick;
    public DonutProgress mDonutProgressbar;
    Dialog mProgressDialog;

    @Override
    public void onResume() {
        Log.e("onResume", "called");
        super.onResume();

    }

    /**
     * Pages 0 to 13 each map to one category; any other value, including negatives, keeps the
     * starting value, so page 14 or -1 gives "flower", the same as page 11.
     */
    public static String getCategoryName(final int page) {
        String categoryName = "flower";
        switch (page) {
            case 0:
                categoryName = "lock";
                break;
            case 1:
                categoryName = "sports";
                break;
            case 2:
                categoryName = "models";
                break;
            case 3:
                categoryName = "cars";
                break;
            case 4:
                categoryName = "cartoons";
                break;
            case 5:
                categoryName = "galaxy";
                break;
            case 6:
                categoryName = "animals";
                break;
            case 7:
                categoryName = "anime";
                break;
            case 8:
                categoryName = "abstract";
                break;
            case 9:
                categoryName = "architecture";
                break;
            case 10:
                categoryName = "nature";
                break;
            case 11:
                categoryName = "flower";
                break;
            case 12:
                categoryName = "christmas";
                break;
            case 13:
                categoryName = "holi";
                break;
        }

        return categoryName;
    }

    public static ThemeFragment2 newInstance(int page) {
        ThemeFragment2 fragment = new ThemeFragment2();
        Bundle args = new Bundle();
        // performTask reads this "category" value back to choose which JSON array to show.
        args.putString("category", getCategoryName(page));
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme, container, false);
        ButterKnife.bind(this, view);
        performTask();

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {

        // Only request code 111 is handled; results for other codes are ignored.
        switch (requestCode) {
            // external storage permission request
            case 111: {
                // Only the first result is checked, and an empty result array counts as a denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Log.d("task perform", "called");
                    performTask();
                } else {
                    Toast.makeText(mActivity, R.string.txt_not_give_external_storage_permission, Toast.LENGTH_SHORT).show();

                    // Denial closes the whole host activity, not just this fragment.
                    mActivity.finish();
                }

                return;
            }
        }

    }


    public void performTask() {
        mProgressDialog = SupportedClass.getDialog(R.layout.dialog_download_theme, mActivity);
        mDonutProgressbar = (DonutProgress) mProgressDialog.findViewById(R.id.donut_progress);
        mCancelProgressClick = (ShimmerTextView) mProgressDialog.findViewById(R.id.cancelDialog);
        // The list is filled only on the first call, so a rerun after a permission grant rebuilds
        // the dialog and adapter without adding duplicates.
        if (themePatternList.isEmpty()) {
            // If the asset cannot be read this is null, constructing the JSONObject then throws,
            // and the catch below leaves the grid empty.
            String themesJson = loadJSONFromAsset();
            try {
                JSONObject obj = new JSONObject(themesJson);
                // The value under the category key is read as text and then parsed as an array; a
                // missing key throws here, before the "lock" default is added, so nothing is
                // listed.
                JSONArray jsonArray = new JSONArray(obj.getString(getArguments().getString("category")));
                // Only the "lock" category starts with a default entry, so there JSON element i
                // sits at list position i+1.
                if (getArguments().getString("category").equals("lock")) {
                    ThemeModel defaultTheme = new ThemeModel();
                    defaultTheme.setmThemeName("default");
                    themePatternList.add(defaultTheme);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ThemeModel themeModel = new ThemeModel();

                    // Each element needs "image" and "thumbnail"; if element 5 lacks one, elements
                    // 0 to 4 stay listed and the rest are skipped, because the exception ends the
                    // loop.
                    themeModel.setThemeImg(jsonObject.getString("image"));
                    // Names count from 1, so element i = 2 becomes "Background 3".
                    themeModel.setmThemeName("Background " +(i+1));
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

        tvPermissionMsg.setVisibility(View.GONE);
        themesListAdapter = new ThemesPatternListAdapterNew(mActivity, themePatternList, mProgressDialog, mDonutProgressbar, mCancelProgressClick);
        mThemesListing.setAdapter(themesListAdapter);


    }

    /**
     * An existing adapter gets refreshed names and a redraw; without one, a new adapter is
     * attached only if the grid is currently bound.
     */
    public void updateListView() {
        if (themesListAdapter != null) {
            themesListAdapter.changeThemeName();
            themesListAdapter.notifyDataSetChanged();
        } else {
            themesListAdapter = new ThemesPatternListAdapterNew(mActivity, themePatternList, mProgressDialog, mDonutProgressbar, mCancelProgressClick);
            if (mThemesListing != null) {
                mThemesListing.setAdapter(themesListAdapter);
            }
        }
    }

    /**
     * Reads the whole backgroundHd.json asset into memory and decodes it as UTF-8, returning null
     * rather than throwing when an IOException occurs.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = mActivity.getAssets().open("backgroundHd.json");

            // The buffer size comes from available(), and a single read call fills it.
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
}
