package com.ralratro.app.patriarch.push;

import cn.jpush.android.service.JCommonService;

/**
 * Jpush后台服务
 */
public class JPushService extends JCommonService {
}
