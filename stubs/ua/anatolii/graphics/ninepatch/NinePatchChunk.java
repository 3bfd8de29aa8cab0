// Stands in for NinePatchChunk (ua.anatolii.graphics.ninepatch, not served): the bitmap is drawn stretched, without nine-patch insets.
package ua.anatolii.graphics.ninepatch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class NinePatchChunk {
    public static BitmapDrawable create9PatchDrawable(Context context, Bitmap bitmap, String srcName) {
        // srcName is ignored and no nine-patch regions apply, unlike the library.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
