/*
 * Looks up resources by name in the app's own package; getIdentifier returns 0 for an unknown
 * name, so getDrawableId then gives 0 while getDimensionPixelSize throws
 * Resources.NotFoundException.
 */
package com.zaltaro.sdk;

import android.content.Context;

/**
 * 按名称查找应用的资源
 */
public class ResourceUtils {

    public static int getDimensionPixelSize(Context context, String name) {
        return context.getResources().getDimensionPixelSize(getId(context, name, "dimen"));
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
