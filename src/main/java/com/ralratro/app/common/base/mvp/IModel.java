package com.ralratro.app.common.base.mvp;

/**
 * 顶级的 MODEL 接口
 */

public interface IModel {
}
