// Stand-in (stubs/): plays the device's GL thread for Robolectric, which runs none.
package com.melbevex.trafficracing3d;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.rajawali3d.renderer.RajawaliRenderer;

/** Plays the GL thread's part: surface created, surface size changed (-> initScene), then frames. */
public final class GlDriver {
    private GlDriver() {}

    /** A GL10 whose methods do nothing (Rajawali itself only uses the static GLES20 calls). */
    public static GL10 fakeGl() {
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, m, args) -> {
                    Class<?> t = m.getReturnType();
                    if (m.getName().equals("equals")) return proxy == args[0];
                    if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    if (t == String.class) return m.getName().equals("glGetString") ? "OpenGL ES 2.0" : "FakeGL10";
                    if (t == boolean.class) return false;
                    if (t == int.class) return 0;
                    if (t == float.class) return 0f;
                    if (t == long.class) return 0L;
                    return null;
                });
    }

    public static GL10 start(RajawaliRenderer r, int width, int height) {
        GL10 gl = fakeGl();
        r.onRenderSurfaceCreated(null, gl, width, height);
        r.onRenderSurfaceSizeChanged(gl, width, height); // runs initScene() the first time
        return gl;
    }

    public static void frames(RajawaliRenderer r, GL10 gl, int n) {
        for (int i = 0; i < n; i++) r.onRenderFrame(gl);
    }

    /** Stops the frame-request timer that onRenderSurfaceSizeChanged started. */
    public static void stop(RajawaliRenderer r) {
        r.stopRendering();
    }
}
