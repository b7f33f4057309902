package com.quickgame.android.sdk.model;

/**
 * Stand-in for the QuickGame SDK's login state: 1 success, 2 cancel, 3 fail.
 */
public class QGUserHolder {

    private final int stateCode;

    private final String msg;

    public QGUserHolder(int stateCode, String msg) {
        this.stateCode = stateCode;
        this.msg = msg;
    }

    public int getStateCode() {
        return stateCode;
    }

    public String getMsg() {
        return msg;
    }
}
