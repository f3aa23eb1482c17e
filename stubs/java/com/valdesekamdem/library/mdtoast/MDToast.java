package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Small replacement for the MDToast library (not served by any registry): a plain
 * android.widget.Toast; the type (info, success, warning, error) only styled the original.
 */
public final class MDToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    private MDToast() {
    }

    public static Toast makeText(Context context, String message, int duration, int type) {
        return Toast.makeText(context, message, duration);
    }
}
