/*
 * Each constant is a single shared instance with setters, so a value set through one reference is
 * seen by all code that reads it. The constructor chosen sets one field; the others keep their
 * defaults.
 */
package com.brivofen.utils;

public enum MediaState {

    /**
     * Only IsStoped starts with state true; NAME and DATE start with empty text; the two duration
     * constants start at 0; str stays null for every non-text constant.
     */
    IsPlaying(false),IsPause(false),IsStoped(true),IsCompleted(false),IsBuffering(false),NAME(""),
    DATE(""),CurrentDuration(0),TotalDUration(0);
    private boolean state;
    private int duration = 0;
    private String str;

    MediaState(boolean b) {
        this.state = b;
    }
    MediaState(String s) {
        this.str = s;
    }
    MediaState(int d) {
        this.duration = d;
    }
    public void setState(boolean state) {
        this.state = state;
    }
    public boolean getState() {
        return state;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
