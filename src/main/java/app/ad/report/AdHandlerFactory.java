/*
 * Maps a stored event row to an event handler by its event name. Four known names each get their
 * own AbstractEvent subtype, and any other name yields null, which loadRecords in AdReportManager
 * skips.
 */
package app.ad.report;

import metrics.AbstractEvent;
import metrics.EventRow;
import metrics.LayeredEventImpl;
import metrics.RequestHandleExEvent;
import metrics.SimpleEvent;
import metrics.ZeroDurationEvent;

/**
 * 事件创建工厂
 */
public class AdHandlerFactory {

    /**
     * A name missing from the switch returns null, and a null event name throws
     * NullPointerException from the string switch.
     */
    public static AbstractEvent createHandler(EventRow event) {
        String name = event.getEventName();
        AbstractEvent handler = null;
        switch (name) {
            case "AD_StartLoad":
                handler = new SimpleEvent(event);
                break;

            case "AD_RequestHandle":
                handler = new LayeredEventImpl(event);
                break;

            case "AD_RequestHandleEX":
                handler = new RequestHandleExEvent(event);
                break;

            case "AD_RequestHandle_S":
                handler = new ZeroDurationEvent(event);
                break;

            default:
                break;
        }
        return handler;
    }
}
