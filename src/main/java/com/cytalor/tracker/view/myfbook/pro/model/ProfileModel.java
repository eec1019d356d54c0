package com.cytalor.tracker.view.myfbook.pro.model;

/**
 * A friend's profile as the Graph server gives it, read by AppUtility.inputStreamToModel.
 */
public class ProfileModel implements WhData {
    /**
     * There are no setters or constructor here; these fields are only read.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
