/*
 * The constructor stores its Context in a static field shared across all instances.
 */
package com.camera.shotonphoto.work;

import android.content.Context;

public class SR {
    private static Context mContext;

    public SR(Context context) { mContext = context; }

    private String available;

}
