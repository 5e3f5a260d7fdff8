package com.belritia.oldhindisongs;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.Parse;

import app.storage.DatabaseHelper;
import app.storage.ImageLoaderConfigFactory;

/**
 * The app's start: connects Parse to the server named in the string resources, readies the image
 * loader and creates the likes database before any screen needs them.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        ImageLoader.getInstance().init(new ImageLoaderConfigFactory(this).buildConfiguration());
        new DatabaseHelper(this).ensureCreated();
    }
}
