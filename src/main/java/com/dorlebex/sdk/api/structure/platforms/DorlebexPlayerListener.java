package com.dorlebex.sdk.api.structure.platforms;

import ads.bridge.AdListener;

/** The SDK's ad-event listener: the six callbacks of ads.bridge.AdListener. */
public interface DorlebexPlayerListener extends AdListener {
}
