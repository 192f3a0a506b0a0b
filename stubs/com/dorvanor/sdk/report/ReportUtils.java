// Stand-in for the BDAdvance ad aggregator (com.dorvanor; ad network, not rebuilt): collects an ad's report events; the report server is not rebuilt, so report() logs them.
package com.dorvanor.sdk.report;

import android.content.Context;

import com.dorvanor.sdk.log.SdkLogger;

import java.util.ArrayList;
import java.util.List;

public class ReportUtils {
    private final List<AdReportEvent> events = new ArrayList<>();
    private String extra = "";

    public ReportUtils setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public ReportUtils addEvent(AdReportEvent event) {
        events.add(event);
        return this;
    }

    public void report(Context context) {
        for (AdReportEvent event : events) {
            SdkLogger.debug("report " + event + " extra=" + extra);
        }
        events.clear();
    }
}
