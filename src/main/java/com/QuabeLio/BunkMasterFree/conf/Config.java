/*
 * Holds process-wide shared values in a single lazily created instance: an auth token, an OkHttp
 * client, and ad unit IDs and build numbers, each with a separate default counterpart. Callers
 * store them through the setters and read them back through getInstance.
 */
package com.QuabeLio.BunkMasterFree.conf;

import okhttp3.OkHttpClient;

public class Config {

    private static Config instance;
    private String authToken;
    private String admobBannerID, admobInterstitialID, admobDefaultBannerID, admobDefaultInterstitialID;
    /**
     * Both build numbers read 0 until they are set.
     */
    private int admobBuild, admobDefaultBuild;
    private OkHttpClient okHttpClient;

    /**
     * The first call creates the instance. Because the method is synchronized, concurrent first
     * calls still yield one object; the getters and setters themselves are not synchronized.
     */
    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    /**
     * Returns null until setOkHttpClient has been called; no client is built here.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient){
        this.okHttpClient = okHttpClient;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAdmobBannerID() {
        return admobBannerID;
    }

    public void setAdmobBannerID(String admobBannerID) {
        this.admobBannerID = admobBannerID;
    }

    public String getAdmobInterstitialID() {
        return admobInterstitialID;
    }

    public void setAdmobInterstitialID(String admobInterstitialID) {
        this.admobInterstitialID = admobInterstitialID;
    }

    public String getAdmobDefaultBannerID() {
        return admobDefaultBannerID;
    }

    public void setAdmobDefaultBannerID(String admobDefaultBannerID) {
        this.admobDefaultBannerID = admobDefaultBannerID;
    }

    public String getAdmobDefaultInterstitialID() {
        return admobDefaultInterstitialID;
    }

    public void setAdmobDefaultInterstitialID(String admobDefaultInterstitialID) {
        this.admobDefaultInterstitialID = admobDefaultInterstitialID;
    }

    public int getAdmobBuild() {
        return admobBuild;
    }

    public void setAdmobBuild(int admobBuild) {
        this.admobBuild = admobBuild;
    }

    public int getAdmobDefaultBuild() {
        return admobDefaultBuild;
    }

    public void setAdmobDefaultBuild(int admobDefaultBuild) {
        this.admobDefaultBuild = admobDefaultBuild;
    }
}
