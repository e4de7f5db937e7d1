// Stand-in (stubs/): the device's GPU driver, answering the GLES20 queries Rajawali makes.
package com.melbevex.trafficracing3d;

import android.opengl.GLES20;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Robolectric's ShadowGLES20 (texture/shader/program ids, compile+link status) plus the two queries
 * Rajawali needs non-null/non-zero answers for: glGetString (version string is split) and
 * glGetIntegerv (Capabilities: max texture units, otherwise Material.addTexture throws).
 */
@Implements(GLES20.class)
public class ShadowGLES20Driver extends ShadowGLES20 {
    @Implementation
    protected static String glGetString(int name) {
        switch (name) {
            case GLES20.GL_VERSION: return "OpenGL ES 2.0 Robolectric";
            case GLES20.GL_EXTENSIONS: return "GL_OES_element_index_uint";
            default: return "Robolectric";
        }
    }

    @Implementation
    protected static void glGetIntegerv(int pname, int[] params, int offset) {
        switch (pname) {
            case GLES20.GL_MAX_TEXTURE_SIZE:
            case GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE:
            case GLES20.GL_MAX_RENDERBUFFER_SIZE:
            case GLES20.GL_MAX_VIEWPORT_DIMS:
                params[offset] = 4096;
                if (params.length > offset + 1) params[offset + 1] = 4096;
                break;
            default:
                params[offset] = 16; // texture units, vertex attribs, uniform vectors...
                if (params.length > offset + 1) params[offset + 1] = 16;
        }
    }
}
