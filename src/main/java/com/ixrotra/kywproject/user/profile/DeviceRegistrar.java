package com.ixrotra.kywproject.user.profile;

/**
 * Registers this device with the server under the given identifier flag.
 */
public interface DeviceRegistrar {
    void register(String flag, RegisterCallback callback);
    interface RegisterCallback {
        void onSuccess();
        void onFailure(String message);
    }
}
