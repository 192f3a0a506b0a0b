// Stand-in for the Facebook app-events logger (com.facebook.appevents.AppEventsLogger): nothing is sent; the value of each logged event is kept in order.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<Double> eventValues = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, double valueToSum, Bundle params) {
        eventValues.add(valueToSum);
    }
}
