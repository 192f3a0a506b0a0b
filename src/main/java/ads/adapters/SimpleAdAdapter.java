/*
 * Binds a context and placement id to FrequencyCap and adds no behavior of its own.
 */
package ads.adapters;

import android.content.Context;

import evdador.FrequencyCap;

public class SimpleAdAdapter extends FrequencyCap {

    public SimpleAdAdapter(Context context, String placementId) {
        super(context, placementId);
    }

}
