/*
 * Holds shared string constants: nine short position codes and three FINISH_ tags. Interface
 * fields are implicitly public, static and final, so callers read them as Global.QB and so on
 * without implementing Global.
 */
package com.brivofen.utils;

public interface Global {

    public static final String QB = "QB";
    public static final String RB = "RB";
    public static final String WR = "WR";
    public static final String TE = "TE";
    public static final String DL = "DL";
    public static final String LB = "LB";
    public static final String DB = "DB";
    public static final String K = "K";
    public static final String D = "D";
    public static final String FINISH_ALL_ACT = "finishAllAct";
    public static final String FINISH_SPLASH_ACT = "finishSplash";
    public static final String FINISH_LOGIN_ACT = "finishLoggerin";
}
