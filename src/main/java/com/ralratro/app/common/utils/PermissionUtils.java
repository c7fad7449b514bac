/*
 * Checks and requests Android runtime permissions. isGranted only reads the current grant state.
 * Each requestPermission overload runs the RxPermissions request flow for an activity or a
 * fragment and maps its single Boolean result onto OnPermissionResultCallBack. These are instance
 * methods, so callers need a PermissionUtils object.
 */
package com.ralratro.app.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.ralratro.app.common.base.BaseFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;

public final class PermissionUtils {

    /**
     * Below M every permission counts as granted; on M and later it stops at the first permission
     * not granted, and an empty list returns true.
     */
    public boolean isGranted(Context context, String... permissions){
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT){
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * RxPermissions emits true only when all requested permissions are granted. A false result and
     * an error both call onDenied with the whole requested list, not only the permissions actually
     * refused. A null callback is tolerated. Disposing the returned Disposable stops the callback
     * from firing.
     */
    public <T extends FragmentActivity> Disposable requestPermission(T baseActivity,OnPermissionResultCallBack onPermissionResultCallBack,String... permissions){
        return new RxPermissions(baseActivity)
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@SuppressLint("CheckResult") Boolean granted) throws Exception {
                        if (granted){
                            if (onPermissionResultCallBack!= null){
                                onPermissionResultCallBack.onGranted();
                            }
                        }else {
                            if (onPermissionResultCallBack!= null){
                                onPermissionResultCallBack.onDenied(Arrays.asList(permissions));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@SuppressLint("CheckResult") Throwable throwable) throws Exception {
                        if (onPermissionResultCallBack!= null){
                            onPermissionResultCallBack.onDenied(Arrays.asList(permissions));
                        }
                    }
                });
    }

    /**
     * Same flow as the activity overload, with RxPermissions built from the fragment.
     */
    public <T extends BaseFragment> Disposable requestPermission(T baseFragment,OnPermissionResultCallBack onPermissionResultCallBack,String... permissions){
        return new RxPermissions(baseFragment)
                .request(permissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@SuppressLint("CheckResult") Boolean granted) throws Exception {
                        if (granted){
                            if (onPermissionResultCallBack!= null){
                                onPermissionResultCallBack.onGranted();
                            }
                        }else {
                            if (onPermissionResultCallBack!= null){
                                onPermissionResultCallBack.onDenied(Arrays.asList(permissions));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@SuppressLint("CheckResult") Throwable throwable) throws Exception {
                        if (onPermissionResultCallBack!= null){
                            onPermissionResultCallBack.onDenied(Arrays.asList(permissions));
                        }
                    }
                });
    }

    /**
     * Receives one of the two outcomes per request; deniedPermissions is always the full list
     * passed to requestPermission.
     */
    public interface OnPermissionResultCallBack {

        void onDenied(List<String> deniedPermissions);

        void onGranted();
    }
}
