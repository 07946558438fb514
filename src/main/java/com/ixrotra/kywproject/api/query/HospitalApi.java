/*
 * Outpatient query contract: every call reports back through HospitalCallback rather than through
 * a return value, and each kind of request has its own outcome methods on that callback.
 */
package com.ixrotra.kywproject.api.query;

import com.ixrotra.kywproject.entity.role.RoleBriefInfo;
import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;
import com.ixrotra.kywproject.entity.search.OutDoorHospitalEntity;

import java.util.List;

/**
 * 描述：门诊查询API
 */

public interface HospitalApi {

    /**
     * One callback serves all three calls, so a single listener receives the query,
     * verification-code and medical-info outcomes.
     */
    interface HospitalCallback {
        void onError(String msg);
        void onHospitals(List<OutDoorHospitalEntity> list);
        void onNoResult();

        void onInvalidPhone(String msg);
        void onSendCodeError(String msg);
        void onMedicalInfo(RoleCenterInfo centerInfo, List<SocialCardEntity> socialCardEntities);
    }

    void queryHospital(int userId, String code, String name, String phone, String idCard, String medicalCode, HospitalCallback callback);


    void fetchMedicalInfo(RoleBriefInfo info, HospitalCallback callback);
    void sendVerifyCode(String phone, HospitalCallback callback);

}
