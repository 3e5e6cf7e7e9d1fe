/*
 * Fragment that shows the downloaded themes in a grid, with a "default" entry always first.
 * onCreateView inflates fragment_theme, binds the grid and message view through ButterKnife, then
 * calls performTask. performTask builds a download-progress dialog, fills themePatternList once
 * from the saved downloaded themes, and bindListview hands the list, the dialog and its progress
 * and cancel views to ThemesPatternListAdapterNew. updateListView lets outside code refresh the
 * grid once themes change.
 */
package com.zalsaria.applock.themes;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.romainpiel.shimmer.ShimmerTextView;
import com.zalsaria.applock.R;
import com.zalsaria.applock.adapter.ThemesPatternListAdapterNew;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.fragment.BaseFragment;
import com.zalsaria.applock.model.ThemeModel;
import com.zalsaria.applock.support.Constants;
import com.zalsaria.applock.support.SupportedClass;

import java.util.ArrayList;

public class DownloadThemeFragment extends BaseFragment {
    /**
     * The adapter gets this same list object, so entries added here show up after
     * notifyDataSetChanged.
     */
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

    public static DownloadThemeFragment newInstance(int page) {
        DownloadThemeFragment fragment = new DownloadThemeFragment();
        Bundle args = new Bundle();
        args.putString("category", "download");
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


    public void performTask() {
        // A new dialog and its two child views are made on every performTask call, before the
        // emptiness check, so each new view gets fresh dialog references even when the list is
        // reused.
        mProgressDialog = SupportedClass.getDialog(R.layout.dialog_download_theme, mActivity);
        mDonutProgressbar = (DonutProgress) mProgressDialog.findViewById(R.id.donut_progress);
        mCancelProgressClick = (ShimmerTextView) mProgressDialog.findViewById(R.id.cancelDialog);
        // The list is filled only once per fragment instance; if the view is created again, the
        // earlier entries are kept rather than added twice.
        if (themePatternList.isEmpty()) {

            try {
                // The default entry has only a name, no image, and sits at index 0 ahead of every
                // downloaded theme.
                ThemeModel defaultTheme = new ThemeModel();
                defaultTheme.setmThemeName("default");
                themePatternList.add(defaultTheme);
                ArrayList<ThemeModel> downloadThemes = SupportedClass.getArraylistDownloadTheme(Constants.DOWNLOAD_THEMES);
                for (int i = 0; i < downloadThemes.size(); i++) {
                    ThemeModel themeModel = downloadThemes.get(i);
                    themePatternList.add(themeModel);
                }
            } catch (Exception e) {
                // Any failure leaves whatever was already added; for example, if the loader throws
                // or returns null, the list holds just the default entry.
                e.printStackTrace();
            }
        }
        bindListview();
    }


    private void bindListview() {

        // The permission message is hidden before the grid is shown, since the themes shown here
        // come from saved data.
        tvPermissionMsg.setVisibility(View.GONE);
        themesListAdapter = new ThemesPatternListAdapterNew(mActivity, themePatternList, mProgressDialog, mDonutProgressbar, mCancelProgressClick);
        mThemesListing.setAdapter(themesListAdapter);


    }

    /**
     * With an adapter, the theme names are refreshed and the grid redrawn. Without one, a new
     * adapter is made but attached only if the grid is bound; before onCreateView it is only kept,
     * and bindListview later replaces it.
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

}
