/*
 * Keeps the state and message every response shares; the checks compare state exactly, so a null
 * or differently cased state matches neither.
 */
package com.quavizo.app.core.data.model;

/**
 * Root of every server response: {"state": "ok" | "no_login" | ..., "msg": "..."}.
 */
public class BaseVo {
    private String state;
    private String msg;

    public boolean isStateOK() {
        return "ok".equals(state);
    }

    public boolean isNoLogin() {
        return "no_login".equals(state);
    }

    public String getMsg() {
        return msg;
    }
}
