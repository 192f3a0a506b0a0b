// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt).
package com.dorvanor.base.interaction;

import com.dorvanor.base.AdParam;

public class InteractionAdParam extends AdParam {
}
