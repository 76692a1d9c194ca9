/*
 * Wraps the d, w, v, i and e levels of android.util.Log so that a message is printed only when
 * Util.isLogEnabled returns true. Util starts that flag at false and nothing in Util changes it,
 * so these calls print nothing.
 */
package com.brivofen.logger;

import android.util.Log;

import com.brivofen.utils.Util;

public abstract class Logger {
    public static void d(String mTag, String mText){
        if (Util.isLogEnabled()){
            Log.d(mTag,mText);
        }
    }
    public static void w(String mTag, String mText){
        if (Util.isLogEnabled()){
            Log.w(mTag,mText);
        }
    }
    public static void v(String mTag, String mText){
        if (Util.isLogEnabled()){
            Log.v(mTag,mText);
        }
    }
    public static void i(String mTag, String mText){
        if (Util.isLogEnabled()){
            Log.i(mTag,mText);
        }
    }
    public static void e(String mTag, String mText){
        if (Util.isLogEnabled()){
            Log.e(mTag,mText);
        }
    }

}
