/*
 * Eager singleton whose register and login methods each write one debug log line joining uid,
 * username and tgid.
 */
package com.quavizo.app.report;

import com.orhanobut.logger.Logger;

/**
 * Reports account events. The advertising and attribution SDKs these events would feed are not
 * part of this project, so the events are only logged.
 */
public class AllDataReportAgency {
    private static final AllDataReportAgency instance = new AllDataReportAgency();

    public static AllDataReportAgency getInstance() {
        return instance;
    }

    public void register(String uid, String username, String tgid) {
        // Values are concatenated as given, so a null shows as the word null.
        Logger.d("report register uid=" + uid + " username=" + username + " tgid=" + tgid);
    }

    public void login(String uid, String username, String tgid) {
        // Uses the same format as register, labelled login.
        Logger.d("report login uid=" + uid + " username=" + username + " tgid=" + tgid);
    }
}
