/* Stand-in for the app's backend server: cyclopedia endpoints (shell; helper backend-reports fills it). */
package com.ixrotra.kywproject.backend;

public final class CyclopediaEndpoints {
    public CyclopediaEndpoints(Backend b) {
    }
}
