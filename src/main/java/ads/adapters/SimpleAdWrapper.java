/*
 * Adds no behavior of its own: it is a concrete FrequencyCap built from a context and a base URL.
 */
package ads.adapters;

import android.content.Context;

import evdador.FrequencyCap;

public class SimpleAdWrapper extends FrequencyCap
{
    public SimpleAdWrapper(Context context, String baseUrl) {
        super(context, baseUrl);
    }
}
