/*
 * Subclass of the app's Application that reworks Fresco start-up and window teardown so the app
 * can run on a plain JVM.
 */
package com.obroza.live;

import android.view.WindowManagerGlobal;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric gives the app no nativeLibraryDir, so SoLoader must be in test mode before Fresco.initialize,
 * and the JVM cannot load Fresco's native memory: the app's Fresco is started again on Java buffers.
 */
public class TestHwgApplication extends HwgApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
        // The Fresco that super.onCreate started is shut down before it is started again with Java
        // buffers and native code disabled.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
    }

    /**
     * Robolectric ends the app with its test: its windows go too, as when the system ends the process.
     * Otherwise a screen of this test that the app's late work changes (a countdown, a load) is laid
     * out again while Robolectric sets up the next test, before that test's Application exists.
     */
    @Override
    public void onTerminate() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // The true flag removes each root view at once rather than on a later frame, so no
            // view is left to lay out after the app ends.
            windows.removeView(windows.getRootView(name), true);
        }
        super.onTerminate();
    }
}
