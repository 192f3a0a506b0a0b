/*
 * Adapts the ad SDK to the host's external-manager interface by reporting its version from
 * AdSdkInfo.
 */
package com.dorvanor.san.sdk;

import android.content.Context;

import androidx.annotation.Keep;

import com.dorvanor.base.IAdExternalManager;

import config.AdSdkInfo;

@Keep
public class ExternalManagerImpl implements IAdExternalManager {
    @Override
    @Keep
    public String getSDKVersion() {
        return AdSdkInfo.getVersion();
    }

    /**
     * Empty, so this adapter never requests permissions.
     */
    @Override
    public void requestPermissionIfNecessary(Context appContext) {
    }
}
