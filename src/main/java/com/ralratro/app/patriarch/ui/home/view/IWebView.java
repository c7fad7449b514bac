package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;

public interface IWebView extends IView {
    /**
     * Only whether the collect request succeeded is reported, as a boolean.
     */
    void collect(boolean isSuccess);
}
