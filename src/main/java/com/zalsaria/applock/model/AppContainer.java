package com.zalsaria.applock.model;

import java.util.Comparator;

/**
 * One installed app in the list: its label, package and whether it is locked.
 */
public class AppContainer {
    String name = "";
    String packageName = "";
    /**
     * Unset fields are "" and false, so the comparators can call getName() on an entry whose name
     * was never set.
     */
    boolean status = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * By name, ignoring case.
     */
    public static Comparator<AppContainer> mAscendingSortName = new Comparator<AppContainer>() {
        @Override
        public int compare(AppContainer first, AppContainer second) {
            return first.getName().compareToIgnoreCase(second.getName());
        }
    };

    /**
     * Locked apps first; a stable sort keeps the order within each group.
     */
    public static Comparator<AppContainer> mAscendingSortStatus = new Comparator<AppContainer>() {
        @Override
        public int compare(AppContainer first, AppContainer second) {
            // Arguments are swapped so true sorts before false. Collections.sort is stable, so a
            // list already sorted by name stays sorted by name within each group.
            return Boolean.compare(second.getStatus(), first.getStatus());
        }
    };
}
