/*
 * Backs a list of installed apps in which each row shows the app's name, its icon and a lock
 * toggle. Tapping either the row or the toggle adds or removes the app's package name in the
 * shared selectedApps list. After each toggle the whole selection is handed to the fragment's
 * SelectAllAppsInterface, and the hosting activity gets an analytics action. allApps is the list
 * on screen, and savedItems is a copy made at construction that setFilter searches to rebuild
 * allApps. Listeners are attached once per inflated row and find their item through the position
 * tag set on every bind.
 */
package com.zalsaria.applock.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.fragment.AppListingFragment;
import com.zalsaria.applock.model.AppContainer;

import java.util.ArrayList;
import java.util.Locale;

public class AppListAdapter extends BaseAdapter {
    /**
     * allApps is the very list passed to the constructor, so clearing or refilling it in setFilter
     * changes the caller's list too; savedItems is this adapter's own ArrayList of the same
     * elements.
     */
    ArrayList<AppContainer> allApps, savedItems;
    /**
     * Package names of locked apps; a name is only added when not already present, so repeated
     * taps never create duplicates.
     */
    ArrayList<String> selectedApps;
    /**
     * Loaded once and shared by every row's layout click, which plays it on that row's toggle
     * image.
     */
    Animation animation;
    AppListingFragment.SelectAllAppsInterface selectAllAppsInterface;
    /**
     * Each adapter keeps the inflater of its own activity.
     */
    private LayoutInflater inflater = null;
    private Activity activity;

    /**
     * Returns savedItems, the unfiltered copy, not the list currently shown.
     */
    public ArrayList<AppContainer> getAllAppsList() {
        return savedItems;
    }

    public ArrayList<String> getSavedArrayList() {
        return selectedApps;
    }

    /**
     * activity must be a MainDrawerActivity1, because both click handlers cast it to call
     * analyticsTrackerSetAction.
     */
    public AppListAdapter(Activity activity, ArrayList<AppContainer> data,
                          ArrayList<String> selectedApps,
                          AppListingFragment.SelectAllAppsInterface selectAllAppsInterface) {
        this.activity = activity;
        this.animation = AnimationUtils.loadAnimation(activity, R.anim.anim_scale);
        this.allApps = data;
        this.selectAllAppsInterface = selectAllAppsInterface;

        // Copied before any filtering so setFilter can still search the full list after it has
        // cleared allApps.
        savedItems = new ArrayList<>();
        savedItems.addAll(allApps);

        this.selectedApps = selectedApps;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // An empty list still reports one row; getView returns that row without setting its text,
        // icon or toggle, and the click handlers do nothing because they check the size too.
        return allApps.size() <= 0 ? 1 : allApps.size();
    }

    /**
     * Returns the position itself, not the AppContainer.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Only allApps and selectedApps are replaced; savedItems keeps the constructor's snapshot, so
     * a later setFilter searches that snapshot.
     */
    public void setAllAppsList(ArrayList<AppContainer> allAppsList, ArrayList<String> selectedApps) {
        this.allApps = allAppsList;
        this.selectedApps = selectedApps;
        notifyDataSetChanged();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        ViewHolder clickHolder;

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.row_apps_list, null);
            clickHolder = new ViewHolder();
            clickHolder.mText = (CustomTextView) rowView.findViewById(R.id.app_name);
            clickHolder.mAppIcon = (ImageView) rowView.findViewById(R.id.app_icon);
            clickHolder.mSwitch = (ImageView) rowView.findViewById(R.id.app_switch);
            clickHolder.mRowLayout = (RelativeLayout) rowView.findViewById(R.id.layout_row);
            final ViewHolder listenerHolder = clickHolder;

            clickHolder.mRowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listenerHolder.mSwitch.startAnimation(animation);
                    // The tag is rewritten on every bind, so a recycled row acts on the item it
                    // shows now, not the one it was inflated for.
                    int pos = (Integer) v.getTag();
                    if (allApps.size() > 0) {
                        // A locked package is removed and its switch shown off, otherwise it is
                        // added and shown on; e.g. with selectedApps [a, b], tapping b leaves [a].
                        if (selectedApps.contains(allApps.get(pos).getPackageName())) {
                            listenerHolder.mSwitch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_applock_toggle_off));
                            selectedApps.remove(allApps.get(pos).getPackageName());

                            ((MainDrawerActivity1) activity).analyticsTrackerSetAction(allApps.get(pos).getName() + " is Unlocked");

                            Toast.makeText(activity, allApps.get(pos).getName() + " is Unlocked", Toast.LENGTH_SHORT).show();
                            Log.e("TAG", "Selected App = " + selectedApps.size());
                        } else {
                            listenerHolder.mSwitch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_applock_toggle_on));
                            selectedApps.add(allApps.get(pos).getPackageName());

                            ((MainDrawerActivity1) activity).analyticsTrackerSetAction(allApps.get(pos).getName() + " is Locked");

                            Toast.makeText(activity, allApps.get(pos).getName() + " is Locked", Toast.LENGTH_SHORT).show();
                            Log.e("TAG", "Selected App = " + selectedApps.size());
                        }
                        // The full updated selection goes to the fragment after every change, not
                        // just the toggled package.
                        selectAllAppsInterface.saveAppList(getSavedArrayList(), true);
                    }
                }
            });

            clickHolder.mSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the row handler, this loads a fresh animation on each tap and plays
                    // it on the tapped view; the toggle logic that follows matches.
                    v.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_scale));
                    final int pos = (Integer) v.getTag();
                    if (allApps.size() > 0) {
                        if (selectedApps.contains(allApps.get(pos).getPackageName())) {
                            listenerHolder.mSwitch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_applock_toggle_off));
                            selectedApps.remove(allApps.get(pos).getPackageName());

                            ((MainDrawerActivity1) activity).analyticsTrackerSetAction(allApps.get(pos).getName() + " is Unlocked");

                            Toast.makeText(activity, allApps.get(pos).getName() + " is Unlocked", Toast.LENGTH_SHORT).show();

                            Log.e("TAG", "Selected App = " + selectedApps.size());
                        } else {
                            listenerHolder.mSwitch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_applock_toggle_on));
                            selectedApps.add(allApps.get(pos).getPackageName());

                            ((MainDrawerActivity1) activity).analyticsTrackerSetAction(allApps.get(pos).getName() + " is Locked");

                            Toast.makeText(activity, allApps.get(pos).getName() + " is Locked", Toast.LENGTH_SHORT).show();

                            Log.e("TAG", "Selected App = " + selectedApps.size());
                        }
                        selectAllAppsInterface.saveAppList(getSavedArrayList(), true);
                    }
                }
            });
            rowView.setTag(clickHolder);
        } else {
            rowView = convertView;
            clickHolder = (ViewHolder) convertView.getTag();
        }

        // Both tags are set here on every bind because each handler reads its position from the
        // tag of the view it is attached to.
        clickHolder.mSwitch.setTag(position);
        clickHolder.mRowLayout.setTag(position);

        if (allApps.size() > 0) {
            clickHolder.mText.setText(allApps.get(position).getName());
            // An app with no matching package shows the default icon, not the recycled row's one.
            try {
                String pkg = allApps.get(position).getPackageName();
                Drawable icon = activity.getPackageManager().getApplicationIcon(pkg);
                clickHolder.mAppIcon.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                clickHolder.mAppIcon.setImageDrawable(activity.getPackageManager().getDefaultActivityIcon());
            }

            // The toggle image is reset on each bind because a recycled row may still show the
            // previous app's state.
            if (selectedApps.contains(allApps.get(position).getPackageName())) {
                clickHolder.mSwitch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_applock_toggle_on));
            } else {
                clickHolder.mSwitch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_applock_toggle_off));
            }

        }

        return rowView;
    }

    /**
     * Matches case-insensitively with the default locale, as a substring of each app name, and
     * keeps savedItems' order; e.g. "cam" keeps "Camera" and "Webcam". An empty string restores
     * every saved app, and a null argument throws.
     */
    public void setFilter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        allApps.clear();
        if (charText.length() == 0) {
            allApps.clear();
            allApps.addAll(savedItems);
        } else {
            for (AppContainer wp : savedItems) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    allApps.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Kept in the row's tag so that recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {

        public TextView mText;
        public ImageView mAppIcon;
        public ImageView mSwitch;
        public RelativeLayout mRowLayout;
    }
}
