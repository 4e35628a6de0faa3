package com.torvitra.plugin;

/**
 * 类的作用：环境变量
 */
public final class EnvDeclare {

    /** 日志开关状态 */
    public static final int LOG_STATUS = 0;

    /** 环境状态 */
    public final static int ENVIRONMENT_STATUS = 2;

}
