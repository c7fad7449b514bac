/*
 * Static helpers around the application: permission checks, screen size, resource lookups and the
 * package name. checkPermission reads the manifest's requested permissions through
 * getManifestPermissions and tests only those with checkSelfPermission. The other helpers read
 * from App.getInstance(), so they need the application object to exist.
 */
package com.ralratro.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.ralratro.app.common.App;

import java.util.HashSet;
import java.util.Set;

public final class AppUtils {

    public static boolean checkPermission(Context ctx, String... permissions) {
        // Below Android M permissions are granted at install time, so every check passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final Set<String> manifestPermissions = getManifestPermissions(ctx);
        for (String permission : permissions) {
            // A permission not declared in the manifest is skipped rather than failing, e.g.
            // checking an undeclared CAMERA returns true; an empty argument list also returns
            // true.
            if (manifestPermissions.contains(permission)) {
                // An app-op denial (PERMISSION_DENIED_APP_OP) counts as denied too.
                if (checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Reads the application's display metrics rather than a particular activity's window.
     */
    public static <T extends Activity> int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static <T extends Activity> int getScreenHeight() {
        return App.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static Resources getResources() {
        return App.getInstance().getResources();
    }

    public static String getIdString(@StringRes int id) {
        return getResources().getString(id);
    }

    public static String getIdString(@StringRes int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    public static int getIdColor(@ColorRes int id) {
        // Uses the theme-less getColor(int) on the application's resources.
        return getResources().getColor(id);
    }

    public static int getIdDimenOfPx(@DimenRes int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static float getIdDimen(@DimenRes int id) {
        return getResources().getDimension(id);
    }

    public static String getPackageName() {
        return App.getInstance().getPackageName();
    }

    /**
     * If the package lookup fails the set stays empty, which makes checkPermission return true for
     * every permission.
     */
    private static Set<String> getManifestPermissions(final Context context) {
        Set<String> result = new HashSet<>(1);
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    result.add(permission);
                }
            }
        }
        return result;
    }

    /**
     * On M and later, an app targeting M or later gets the plain runtime grant state, while an
     * older target goes through PermissionChecker, which also reports app-op denials. Before M, or
     * when the package lookup fails, it falls back to ContextCompat.
     */
    static int checkSelfPermission(Context ctx, String permission) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    return ContextCompat.checkSelfPermission(ctx, permission);
                } else {
                    return PermissionChecker.checkSelfPermission(ctx, permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ContextCompat.checkSelfPermission(ctx, permission);
    }
}
