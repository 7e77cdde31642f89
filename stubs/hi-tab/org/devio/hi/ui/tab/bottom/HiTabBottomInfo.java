// Stand-in for the HiUI tab library (org.devio.hi.ui.tab): one bottom tab's name and icons.
package org.devio.hi.ui.tab.bottom;

import android.graphics.Bitmap;

public class HiTabBottomInfo<Color> {

    public final String name;
    public final Bitmap defaultBitmap;
    public final Bitmap selectedBitmap;

    public HiTabBottomInfo(String name, Bitmap defaultBitmap, Bitmap selectedBitmap) {
        this.name = name;
        this.defaultBitmap = defaultBitmap;
        this.selectedBitmap = selectedBitmap;
    }
}
