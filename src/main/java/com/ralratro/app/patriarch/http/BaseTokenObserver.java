/*
 * Filters Rx responses by reflection before they reach the BaseObserver callbacks. A String value
 * passes straight through. Any other value has its getCode read, and only code 200 is forwarded to
 * super.onNext. Code 20001 shows an expiry toast, logs out and opens the login screen. Other codes
 * show getMsg as a toast and, when the tag is an IView, report it through onError.
 */
package com.ralratro.app.patriarch.http;

import android.text.TextUtils;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.http.BaseObserver;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.patriarch.R;
import com.ralratro.app.patriarch.ui.home.activity.LoginActivity;
import com.ralratro.app.patriarch.utils.LoginUtils;

import java.lang.reflect.Method;

/**
 *描述：提供给网络请求为BaseBean的类直接使用该观察者
 */
public abstract class BaseTokenObserver<T> extends BaseObserver<T> {

    public BaseTokenObserver(Object tag) {
        super(tag);
    }

    @Override
    public void onNext(T value) {
        // The value is dereferenced at once, so it must not be null.
        Class clazz = value.getClass();
        if (clazz==String.class){
            super.onNext(value);
            return;
        }

        int code=1;
        try {
            //如果是base bean，则判断code
            Method getCode = clazz.getDeclaredMethod("getCode");
            // getDeclaredMethod sees only methods declared on this exact class. A missing or
            // inherited getCode, or a null result that fails unboxing, leaves code at 1 and falls
            // to the final else.
            code = (Integer) getCode.invoke(value);
        } catch (Exception e) {

        }

        if (code==200){
            super.onNext(value);
        }else if (code==20001){
            //登录过期，再次登录
            ToastUtils.show(R.string.login_status_be_overdue);
            //跳转登录
            LoginUtils.logout();
            LoginActivity.open(App.getInstance());
        }else {
            try {
                //如果是base bean，则取出msg提示
                Method getMsg = clazz.getDeclaredMethod("getMsg");
                String msg = (String) getMsg.invoke(value);
                if (!TextUtils.isEmpty(msg)){
                    ToastUtils.show(msg);
                }

                if (getTag()!=null&&getTag() instanceof IView){
                    ((IView) getTag()).onError(new Throwable(msg));
                }
            } catch (Exception e) {
                // Reached when getMsg is missing or does not return a String, so the view still
                // receives an error, with a fixed text.
                if (getTag()!=null&&getTag() instanceof IView){
                    ((IView) getTag()).onError(new Throwable("暂无数据"));
                }
            }
        }
    }
}
