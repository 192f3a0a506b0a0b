// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk 11.x); ads are not rebuilt: see StandInNetwork.
package com.applovin.mediation;

public interface MaxReward {
}
