package com.common.module.model;

import java.util.List;

/**
 * The ad server's answer: the ad categories, an optional change status and the privacy page.
 * It is also cached as JSON and read back with Gson.
 */
public class AdDataResponse {

    private boolean isError;
    private List<Category> data;
    private ChangeStatus changeStatus;
    private String privacyUrl;

    public boolean getIsError() {
        return isError;
    }

    public List<Category> getData() {
        return data;
    }

    public ChangeStatus getChangeStatus() {
        return changeStatus;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    /**
     * One category of ads.
     */
    public static class Category {

        private List<AdsOfThisCategory> adsOfThisCategory;

        public List<AdsOfThisCategory> getAdsOfThisCategory() {
            return adsOfThisCategory;
        }
    }
}
