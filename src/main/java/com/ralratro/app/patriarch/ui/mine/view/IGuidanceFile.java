/*
 * Callbacks through which the guidance-file flow hands its list and detail responses, and a relay
 * success signal, to its screen.
 */
package com.ralratro.app.patriarch.ui.mine.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.patriarch.bean.GuidanceFileBean;
import com.ralratro.app.patriarch.bean.GuidanceFileDetailsBean;

public interface IGuidanceFile extends IView {
    /**
     * 导学案接口
     * @param bean
     */
    void getGuidanceFile(GuidanceFileBean bean);

    /**
     * 微课辅导
     */
    void relaySuccess();

    /**
     * 导学案详情
     * @param bean
     */
    void getGuidanceFileDetails(GuidanceFileDetailsBean bean);
}
