/*
 * Looks up resource ids by name at run time in the calling app's own package, with one method per
 * resource type plus a generic one that takes the type string. Each returns -1 for a null context.
 * Otherwise it returns what Resources.getIdentifier gives, which is 0 when no resource of that
 * name and type exists, so callers must treat both -1 and 0 as not found.
 */
package com.EldaLio.utils;

import android.content.Context;

public class ResourceUtils {
    public static int getIdResId(Context context, String key) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(key, "id", context.getPackageName());
    }

    /**
     * Generic form, where type is a resource type name: getLayoutId(ctx, "x") gives the same
     * result as getResourceId(ctx, "x", "layout").
     */
    public static int getResourceId(Context context, String name, String type) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String key) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(key, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String key) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(key, "drawable", context.getPackageName());
    }

    public static int getAnimatorId(Context context, String key) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(key, "animator", context.getPackageName());
    }

    public static int getStringId(Context context, String key) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(key, "string", context.getPackageName());
    }

    public static int getDimenId(Context context, String key) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(key, "dimen", context.getPackageName());
    }

    public static int getStyleId(Context context, String key) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(key, "style", context.getPackageName());
    }

    public static int getColorId(Context context, String key) {
        if (context == null) {
            return -1;
        }
        return context.getResources().getIdentifier(key, "color", context.getPackageName());
    }

    public static int getId(Context context, String key) {
        return getIdResId(context, key);
    }

    public static int getViewId(Context context, String key) {
        return getIdResId(context, key);
    }

    public static int getId(Context context, String name, String type) {
        return getResourceId(context, name, type);
    }

    public static int getResId(Context context, String name, String type) {
        return getResourceId(context, name, type);
    }

    public static int getIdentifier(Context context, String name, String type) {
        return getResourceId(context, name, type);
    }

    public static int resourceId(Context context, String name, String type) {
        return getResourceId(context, name, type);
    }

    public static int getAnimId(Context context, String key) {
        return getAnimatorId(context, key);
    }
}
