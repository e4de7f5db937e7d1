// Stand-in (stubs/): a device's canvas, which clips a bitmap drawn past its right edge; Robolectric's
// legacy canvas throws there instead.
package com.melbevex.trafficracing3d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

@Implements(Canvas.class)
public class ShadowDeviceCanvas extends ShadowLegacyCanvas {
    @Implementation
    @Override
    protected void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        if (left < getWidth()) super.drawBitmap(bitmap, left, top, paint);
    }
}
