// Stand-in for the IAB OMID SDK's FriendlyObstructionPurpose (PubNative partner build; not rebuilt).
package com.iab.omid.library.pubnativenet.adsession;

/** Why a view over the ad does not count against its visibility. */
public enum FriendlyObstructionPurpose {
}
