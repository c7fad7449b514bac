package com.ralratro.app.common.base;

import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.base.mvp.IPresenter;
import com.ralratro.app.common.base.mvp.IView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Presenter 基类：持有 model 和 view，view 在 destroy 后为 null
 */
public class BasePresenter<M extends IModel, V extends IView> implements IPresenter<M, V> {

    protected M model;
    private V view;

    @Override
    public void registerModel(M model) {
        this.model = model;
    }

    @Override
    public void registerView(V view) {
        this.view = view;
    }

    @Override
    public V getView() {
        return view;
    }

    @Override
    public void destroy() {
        view = null;
    }

    /**
     * Builds the first type argument of owner's generic superclasses that is a subclass of bound,
     * with its no-argument constructor. Returns null when the owner is used raw.
     */
    @SuppressWarnings("unchecked")
    static <T> T newTypeArgument(Class<?> owner, Class<?> bound) {
        for (Class<?> c = owner; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) continue;
            for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                if (arg instanceof Class && bound.isAssignableFrom((Class<?>) arg)) {
                    try {
                        return (T) ((Class<?>) arg).getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("Cannot create " + arg, e);
                    }
                }
            }
        }
        return null;
    }
}
