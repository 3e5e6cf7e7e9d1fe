package com.zalsaria.applock.model;

/**
 * A lock type's preview image and its stored name, such as "ROUND_PIN".
 */
public class LockTypeImgModel {
    /**
     * A drawable resource id for the preview. The name is the value kept when this type is chosen.
     */
    int resource;
    String name;

    public LockTypeImgModel(int resource, String name) {
        this.resource = resource;
        this.name = name;
    }

    public int getResource() {
        return resource;
    }

    public String getName() {
        return name;
    }
}
