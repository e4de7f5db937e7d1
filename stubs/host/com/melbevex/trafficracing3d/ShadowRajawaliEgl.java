// Stand-in (stubs/): the device's EGL, which Robolectric cannot load.
package com.melbevex.trafficracing3d;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Rajawali reaches EGL10 through javax.microedition.khronos.egl.EGLContext.getEGL(). Robolectric never
 * loads javax.* into its sandbox, so that class (from android-all on the class path) binds the real
 * native com.google.android.gles_jni.EGLImpl -> UnsatisfiedLinkError. These two shadows answer the two
 * Rajawali entry points instead.
 */
public final class ShadowRajawaliEgl {
    private ShadowRajawaliEgl() {}

    /** RajawaliRenderer.hasGLContext(): called from TextureManager.taskReset / Material.remove on surface destroy. */
    @Implements(className = "org.rajawali3d.renderer.RajawaliRenderer")
    public static class Renderer {
        @Implementation
        protected static boolean hasGLContext() { return false; }
    }

    /** Capabilities.checkGLVersion(): called by RajawaliSurfaceView.setSurfaceRenderer via getGLESMajorVersion(). */
    @Implements(className = "org.rajawali3d.util.Capabilities")
    public static class Caps {
        @Implementation
        protected static int getGLESMajorVersion() { return 2; }
        @Implementation
        protected static int getEGLMajorVersion() { return 1; }
        @Implementation
        protected static int getEGLMinorVersion() { return 4; }
    }
}
