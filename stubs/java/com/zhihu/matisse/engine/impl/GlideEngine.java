/*
 * Stand-in for Matisse (not served by any registry here): the image engine setting.
 */
package com.zhihu.matisse.engine.impl;

/**
 * 缩略图加载引擎。系统的选图界面自己画缩略图，此处无事可做。
 */
public class GlideEngine {
}
