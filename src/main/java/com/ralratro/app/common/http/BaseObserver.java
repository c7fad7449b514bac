/*
 * A base RxJava Observer. Subclasses supply next, which receives each item. The tag is held
 * weakly. On error, the observer logs, posts a toast on the main thread, and gives an IView tag
 * onError followed by onComplete. On completion, an IView tag gets onComplete. After either
 * terminal event, the reference to a still-live tag is cleared. onSubscribe keeps nothing, so this
 * class does not dispose the subscription.
 */
package com.ralratro.app.common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralratro.app.common.R;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 子类需要继承此类，并实现 next 方法中实现自己的内容逻辑。和做 crash 或 error 处理
 */
public abstract class BaseObserver<T> implements Observer<T> {

    // 对象的控制引用
    private WeakReference<Object> tagReference;

    public BaseObserver(Object tag) {
        // Weakly held, so a pending request does not by itself keep the tag, such as a view,
        // reachable.
        this.tagReference = new WeakReference<>(tag);
    }

    protected Object getTag() {
        return tagReference.get();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        next(t);
    }

    /**
     * 错误打印
     *
     * @param e
     */
    @Override
    public void onError(Throwable e) {
        LogUtils.e("请求异常 ; " + e);
        /*
            注意可能存在多次回调这里存在多个ToastUtils.show 覆盖，看看以后要不要调整
         */
        new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // The toast is posted to the main looper's thread, because onError may arrive on
                // any scheduler thread.
                ToastUtils.show(R.string.request_data_error);
            }

        }.sendEmptyMessage(0);


        if (getTag() != null && getTag() instanceof IView) {
            IView iView = (IView) getTag();
            iView.onError(e);
            iView.onComplete();  // 发送完成可以避免忘记写 onComplete 方法的异常
        }
        // Releases the tag once it is no longer needed. If the tag was already collected, the
        // empty reference is left in place.
        if (tagReference.get() != null) {
            tagReference.clear();
            tagReference = null;
        }
    }

    @Override
    public void onComplete() {
        if (getTag() != null && getTag() instanceof IView) {
            IView iView = ((IView) getTag());
            iView.onComplete();
        }
        if (tagReference.get() != null) {
            tagReference.clear();
            tagReference = null;
        }
    }

    /**
     * 数据获取的回调方法
     *
     * @param t 结果类型
     */
    public abstract void next(T t);

}
