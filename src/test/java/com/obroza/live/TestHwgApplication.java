package com.obroza.live;

import com.facebook.soloader.SoLoader;

/** Robolectric gives the app no nativeLibraryDir, so SoLoader must be in test mode before Fresco.initialize. */
public class TestHwgApplication extends HwgApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
