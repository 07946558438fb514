/*
 * Contract for loading one outpatient record's detail entries by id, with a separate onEmpty
 * signal for a successful reply that holds no entries.
 */
package com.ixrotra.kywproject.search.remote.detail;

import com.ixrotra.kywproject.entity.search.detail.OutDoorDetailResEntity;

import java.util.List;

public interface OutDoorDetailApi {
    void loadOutDoorDetail(int id,String fromWhere,OutDoorDetailCallback callback);
    interface OutDoorDetailCallback{
        void onDetails(List<OutDoorDetailResEntity> outDoorDetailResEntitys);
        void onError(String msg);

        void onEmpty();
    }
}
