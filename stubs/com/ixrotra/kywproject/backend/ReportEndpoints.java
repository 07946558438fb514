/* Stand-in for the app's backend server: report endpoints (shell; helper backend-reports fills it). */
package com.ixrotra.kywproject.backend;

public final class ReportEndpoints {
    public ReportEndpoints(Backend b) {
    }

    public String captchaText(String cookie) {
        return null;
    }
}
