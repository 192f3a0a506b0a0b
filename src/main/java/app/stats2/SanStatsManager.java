/*
 * Records analytics events under rotating headers and uploads stored records in the background.
 * addEvent and dispatch queue work on a single event thread, where handleEvent stamps each record
 * with the current header id and saves it, and doDispatch decides whether to start an upload.
 * Uploads run one at a time on a separate single thread, and each finished upload immediately
 * requests a continuation through doDispatch. The two synchronized methods share headerEntity and
 * eventCount, while the uploading flag links doDispatch to the upload thread. destroy stops both
 * threads and the connectivity receiver.
 */
package app.stats2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ids.HeaderEntity;
import app.ids.IdGenerator;
import app.ids.PageUtil;
import app.ids.Record;
import app.keys.Identified;
import app.log.Logger;
import app.sdk.init.SdkInitializer;
import app.util2.AppInfo;
import app.util2.Assertions;
import mads.stats.StatsReporter;
import san.stats2.SanStatsConfig;

public class SanStatsManager {

    private BroadcastReceiver networkReceiver = null;
    /**
     * Set when an upload is queued and cleared when its task finishes; shouldUpload refuses
     * ordinary triggers while it is set.
     */
    private boolean uploading = false;

    /**
     * Number of events counted under the current header; createHeader resets it to 1.
     */
    private int eventCount;
    private UploadConfig config;
    private Context context;

    private ExecutorService eventExecutor;
    private ExecutorService uploadExecutor;

    private HeaderEntity headerEntity;

    public SanStatsManager(Context context) {
        this.context = context;
        IdGenerator.seed(Identified.getInstance());

        config = new UploadConfig(this.context);
        uploading = false;

        eventExecutor = Executors.newSingleThreadExecutor();
        uploadExecutor = Executors.newSingleThreadExecutor();

        // Registering last means a connectivity broadcast reaches dispatch only after config and
        // both executors exist.
        registerReceiver();
    }

    private void registerReceiver() {
        networkReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    dispatch(UploadConfig.UploadTrigger.CONNECTED, "started_net_change");
                }
            }

        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Without a context no receiver is registered, and destroy likewise skips unregistering.
        if(context!=null)
            context.registerReceiver(networkReceiver, intentFilter);
    }

    private HeaderEntity createHeader(String sessionId) {

        Locale locale = Locale.getDefault();
        HeaderEntity entity = new HeaderEntity(sessionId , locale.getLanguage(), locale.getCountry() );
        Logger.debug("AD.SanStats.Manager", "create new header entity:" + entity.toString());
        Identified.getInstance().saveHeader(entity);

        // A fresh header starts at 1 and handleEvent increments before comparing, so with a limit
        // of 1024 the header is replaced when the count would reach 1025.
        eventCount = 1;
        return entity;
    }

    private synchronized boolean doDispatch(UploadConfig.UploadTrigger callback, String portal) {

        // The trigger is stored in config before the check, so even a refused dispatch leaves it
        // as the latest trigger.
        config.setCallback(callback);
        if(!shouldUpload(callback, portal)) {
            return false;
        }

        Logger.debug("AD.SanStats.Manager", "doDispatch portal:" + portal);
        HeaderEntity old = this.headerEntity;
        // The header is replaced before every upload, keeping the old session id or taking the app
        // session id on first use, so records added afterwards carry a new header id.
        this.headerEntity = createHeader(old == null ? AppInfo.getAppSessionId() : old.getSessionId());
        uploading = true;
        uploadExecutor.submit(new Runnable() {

            @Override
            public void run() {
                long errcode = -1;
                boolean success = false;
                boolean invalidLastChecksum = false;
                Exception cause = null;

                try {
                    IdGenerator.release(Identified.getInstance());
                    if (config.getUploadDelay() > 0 ) {
                        Thread.sleep(config.getUploadDelay());
                    }
                    // headerEntity is read when the task runs, not when it was queued, so this is
                    // whichever header is current at that moment.
                    String headerId = (headerEntity == null) ? null : headerEntity.getHeaderId();
                    UploadTask task = new UploadTask(Identified.getInstance());
                    success = task.upload(context, config.getPortal(), headerId);
                    invalidLastChecksum = task.hasInvalidLastChecksum();
                    cause = task.getException();
                    errcode = task.getErrorCode();

                } catch (InterruptedException localInterruptedException) {
                    // Restoring the interrupt flag lets the finally block see it and skip the
                    // chained dispatch, which is what happens when destroy interrupts the delay.
                    Thread.currentThread().interrupt();
                } finally {
                    config.onUploadFinished(success, invalidLastChecksum, cause);
                    // Clearing the flag first lets shouldUpload accept the continuation; its
                    // portal turns "homepage" after a success into "homepage_succeed_continue", a
                    // null or empty portal after a failure into "failed_continue", and keeps any
                    // portal already containing "continue", so suffixes do not pile up.
                    uploading = false;
                    // chain a follow-up upload attempt, marking the portal as a continuation
                    String newPortal = (portal != null) && (portal.contains("continue")) ? portal: (!TextUtils.isEmpty(portal) ? portal + "_" : "") + (success ? "succeed_continue": "failed_continue");
                    // Uploads chain until the thread is interrupted or shouldUpload refuses, which
                    // for CONTINUE_UPLOAD depends only on config.isEnabled().
                    if (!Thread.currentThread().isInterrupted()) {
                        doDispatch(UploadConfig.UploadTrigger.CONTINUE_UPLOAD, newPortal);
                    }
                    // The chained doDispatch only queues the next upload on this same single
                    // thread, so it runs after this report.
                    StatsReporter.report(context, success, cause, portal, errcode);
                }
            }

        });
        return true;
    }

    private boolean shouldUpload(UploadConfig.UploadTrigger callback, String portal) {

        boolean isUpload = false;

        // A DEFAULT trigger with a "policy_" portal that config marks special bypasses both the
        // uploading flag and isEnabled, so it can queue behind a running upload.
        if(callback == UploadConfig.UploadTrigger.DEFAULT && !TextUtils.isEmpty(portal) && portal.startsWith("policy_") && config.isSpecialPortal(portal)) {
            isUpload = true;
            Logger.debug("AD.SanStats.Manager", "isUpload true on special portal");
        } else if(callback == UploadConfig.UploadTrigger.QUIT_APP && config.isSpecialPortal(portal)) {
            isUpload = true;
            Logger.debug("AD.SanStats.Manager", "isUpload true on QUIT_APP");
        } else {
            isUpload = !uploading && config.isEnabled();
        }
        return isUpload;
    }

    /**
     * Shares the manager's lock with doDispatch, so counting and header replacement never
     * interleave with the header swap done before an upload.
     */
    private synchronized void handleEvent(Record event) {

        Assertions.assertNotNull(event);
        if(headerEntity != null) {

            ++eventCount;
            if(eventCount > SanStatsConfig.getMaxUploadEvents(1024)) {
                // Overflowing the per-header limit starts a new header but keeps the same session
                // id.
                headerEntity = createHeader(headerEntity.getSessionId());
            } else {

                // A page-in lasting over 30000 ms starts a header under the app's current session
                // id instead.
                if(event.getEventType() == Record.EventType.PageIn && event.getDuration() > 30000L) {
                    headerEntity = createHeader(AppInfo.getAppSessionId());
                }

            }
        } else {
            headerEntity = createHeader(AppInfo.getAppSessionId());
        }

        event.setHeaderId(headerEntity.getHeaderId());
        // Records already saved still get the new header id but are not saved again.
        if(!event.isSaved()) {
            Identified.getInstance().saveRecord(event);
        }
        if(SdkInitializer.getCallback() != null) {
            SdkInitializer.getCallback().onResult(event);
        }
    }

    public void dispatch(final UploadConfig.UploadTrigger callback, final String portal) {

        // Queued on the event thread so the dispatch runs after any events already added.
        eventExecutor.submit(new Runnable() {

            @Override
            public void run() {
                doDispatch(callback, portal);
            }
        });
    }

    public void addEvent(final Record event) {

        // An unhandled-exception record is handled and dispatched on the caller's thread, so it is
        // saved and an upload requested without waiting behind queued events.
        if(event.getEventType() == Record.EventType.UnhandledException) {
            handleEvent(event);
            doDispatch(UploadConfig.UploadTrigger.UNHANDLE_EXCEPTION_EVENT, "add_event");
            return;
        }

        eventExecutor.submit(new Runnable() {

            @Override
            public void run() {

                handleEvent(event);
                UploadConfig.UploadTrigger callback = UploadConfig.UploadTrigger.DEFAULT;
                switch(event.getEventType()) {

                    case PageIn:
                        String pageName = event.getEventName();
                        if (PageUtil.isHomepage(pageName)) {
                            callback = UploadConfig.UploadTrigger.IN_HOMEPAGE;
                        } else {
                            callback = UploadConfig.UploadTrigger.PAGE_IN_EVENT;
                        }
                        break;
                    case PageOut:
                        callback = UploadConfig.UploadTrigger.PAGE_OUT_EVENT;
                        break;
                    default:
                        callback = UploadConfig.UploadTrigger.CUSTOM_EVENT;
                        break;
                }

                // Only homepage page-ins use the "homepage" portal; every other event type
                // dispatches with "add_event".
                String portal = callback == UploadConfig.UploadTrigger.IN_HOMEPAGE ? "homepage" : "add_event";
                doDispatch(callback, portal);
            }
        });
    }

    public void destroy() {

        Logger.debug("AD.SanStats.Manager", "san stats manager will be destroyed!");
        // shutdownNow interrupts a running upload, whose finally block then skips its chained
        // dispatch.
        eventExecutor.shutdownNow();
        uploadExecutor.shutdownNow();

        if (context != null) {
            context.unregisterReceiver(networkReceiver);
        }
        Identified.reset();
    }


}
