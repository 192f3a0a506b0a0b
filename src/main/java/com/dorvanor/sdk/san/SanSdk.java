package com.dorvanor.sdk.san;

import com.dorvanor.base.IAdExternalManager;

public class SanSdk {

    public static final String SAN_PACKAGE = "com.dorvanor.san.sdk";

    /**
     * Loads the SAN SDK's external manager by reflection and reads its version.
     *
     * @return the SDK version, or an empty string if it cannot be loaded
     */
    public static String getVersion() {
        // Stays empty when any step below throws, so callers get an empty string instead of an
        // exception.
        String version = "";
        try {
            // Looking the class up by name needs no compile-time link to the SAN SDK.
            Class<?> extManagerCls = Class.forName(SAN_PACKAGE + ".ExternalManagerImpl");
            Object extManager = extManagerCls.newInstance();
            IAdExternalManager manager = (IAdExternalManager) extManager;
            version = manager.getSDKVersion();
        } catch (Exception e) {
            // SDK missing or not loadable: report an empty version
        }
        return version;
    }




}
