package com.ixrotra.kywproject.user.profile;

/**
 * Registers this device with the server under the given device id.
 */
public interface DeviceRegistrar {
    void register(String deviceId, RegisterCallback callback);
    interface RegisterCallback {
        void onSuccess();
        void onFailure(String message);
    }
}
