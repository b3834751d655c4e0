package com.dorvilin.security.component.consensus.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 用户界面组件加载结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LoadUserUiComponentRes {

    // 是否加载成功
    private boolean pass;
    // 是否超级管理员
    private boolean root;
    // 组件数量
    private int uiComponentSize;
    // 组件列表
    private List<UserUiComponent> userUiComponents;
    // 失败的反馈
    private String message;
}
