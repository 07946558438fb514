/*
 * Declares the operations on a role's medical card codes and profile: loading them, adding or
 * removing a card, and saving the role. One callback interface carries every outcome, with
 * separate methods for changes the server confirmed and changes reported only locally.
 */
package com.ixrotra.kywproject.role;

import com.ixrotra.kywproject.entity.role.RoleCenterInfo;
import com.ixrotra.kywproject.entity.role.SaveRoleInfoReqEntity;
import com.ixrotra.kywproject.entity.role.SocialCardEntity;

import java.util.List;

public interface RoleCardService {
    interface RoleCardCallback {
        void onError(String message);
        void onInvalid(String message);
        /**
         * medicalCode is the code the caller passed in; medicalCodeBack is the code taken from the
         * server's reply.
         */
        void onAdded(int newId, String medicalCode, String medicalCodeBack);
        void onAddedLocally(String medicalCode);
        void onRemoved(int itemCount, int position);
        void onRemovedLocally(int itemCount, int position);
        void onMedicalLoaded(RoleCenterInfo roleCenterInfo, List<SocialCardEntity> medicalList);
        void onSaved(int newId, String avatar, String nickname);
    }

    /**
     * itemCount and position are passed back unchanged so the caller can find the card in its
     * own list.
     */
    void removeMedical(int roleId, int cardId, int itemCount, int position, String action, RoleCardCallback callback);

    void loadMedical(int roleId, RoleCardCallback callback);

    void addMedical(int roleId, String extra, String medicalCode, String action, RoleCardCallback callback);

    void saveRole(int roleId, List<SocialCardEntity> socialCardEntityList, SaveRoleInfoReqEntity saveRoleInfoReqEntity, RoleCardCallback callback);
}
