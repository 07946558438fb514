/*
 * Loads one project's detail by ID, reporting its unType and a string map, or an error message.
 */
package com.ixrotra.kywproject.reading;

import java.util.Map;

public interface ProjectInteractor {

    void getProjectDetail(int id, ProjectDetailCallback callback);

    interface ProjectDetailCallback {

        void onDetailLoaded(int unType, Map<String, String> detail);

        void onError(String errorMessage);
    }
}
