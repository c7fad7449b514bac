/*
 * Subclasses the social library's WeChat callback activity unchanged, so it inherits all of its
 * handling.
 */
package com.ralratro.app.patriarch.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {}
