package com.QuabeLio.BunkMasterFree.app;

import android.app.Application;

import com.QuabeLio.BunkMasterFree.conf.Config;

import okhttp3.OkHttpClient;

/**
 * The application. It gives conf.Config the HTTP client that net.WebConnector posts through.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Config.getInstance().setOkHttpClient(new OkHttpClient());
    }
}
