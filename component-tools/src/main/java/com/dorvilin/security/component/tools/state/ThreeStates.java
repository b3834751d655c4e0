package com.dorvilin.security.component.tools.state;

/**
 * 全局模块
 * 本类作为全局状态存在
 * 不论成功/正常 或失败/异常、非法、无效等情况，严禁在此类下重复创建新的内部常量定义
 * 使用的时候，判定三态时应主要用valid（-1,0） 还是normal （1,0）判定
 */
public class ThreeStates {
    /**
     *  标识 三态单据 为正常态，单据数据正常
     */
    public static final int NORMAL = 1;
    /**
     *  标识 三态单据 为停用或者失败状态
     */
    public static final int FAILED = 0;
    /**
     *  标识 三态单据 为非法或无效状态
     */
    public static final int INVALID = -1;
}
