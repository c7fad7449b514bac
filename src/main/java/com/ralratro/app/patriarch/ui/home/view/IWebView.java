package com.ralratro.app.patriarch.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;

public interface IWebView extends IView {
    /**
     * Only the article's new collected state is reported, as a boolean.
     */
    void collect(boolean isCollected);
}
