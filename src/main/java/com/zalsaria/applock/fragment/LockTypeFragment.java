/*
 * Shows the available lock styles in a grid. onCreateView inflates the layout and binds the grid.
 * It then fills a fixed list of four image and name pairs and hands them to LockTypesAdapter. On
 * each resume it tells the host drawer activity to mark the lock types item as selected.
 */
package com.zalsaria.applock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.R;
import com.zalsaria.applock.adapter.LockTypesAdapter;
import com.zalsaria.applock.model.LockTypeImgModel;

import java.util.ArrayList;

public class LockTypeFragment extends BaseFragment {


    @Bind(R.id.list_lock_types)
    GridView mLockTypeGrid;

    ArrayList<LockTypeImgModel> allType;
    LockTypesAdapter lockTypesAdapter;


    @Override
    public void onResume() {
        ((MainDrawerActivity1) mActivity).assignCurrentCheckItem(MainDrawerActivity1.ITEM_LOCK_TYPES);
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_lock_type_grid, container, false);
        // Binding must come before the grid is used below, or mLockTypeGrid is still null.
        ButterKnife.bind(this, view);


        // The list is rebuilt on every view creation, and its order is the order the grid shows.
        allType = new ArrayList<>();
        allType.add(new LockTypeImgModel(R.drawable.ic_round_bg, "ROUND_PIN"));
        allType.add(new LockTypeImgModel(R.drawable.ic_square_bg, "RECT_PIN"));
        allType.add(new LockTypeImgModel(R.drawable.ic_heart_bg, "HEART_PIN"));
        allType.add(new LockTypeImgModel(R.drawable.ic_star_bg, "STAR_PIN"));


        // The adapter uses mActivity, so onAttach must already have stored the activity.
        lockTypesAdapter = new LockTypesAdapter(mActivity, allType);

        mLockTypeGrid.setAdapter(lockTypesAdapter);
        return view;
    }
}
