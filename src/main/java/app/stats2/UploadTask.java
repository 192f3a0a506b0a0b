package app.stats2;

import android.content.Context;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import app.ids.HeaderEntity;
import app.keys.Identified;
import app.log.Logger;
import app.util2.AppInfo;
import metrics.EventRow;
import san.stats2.SanStatsConfig;

/**
 * Posts the stored records, one header at a time, to the SanStats server
 * (SanStatsConfig.getUploadUrl). A header the server takes (2xx), or refuses as corrupt (400: the
 * checksum of its events does not match), is removed with its records; any other answer stops the
 * upload and keeps the rest.
 */
public class UploadTask {
    private final Identified store;
    private boolean invalidLastChecksum;
    private Exception exception;
    private long errorCode;

    public UploadTask(Identified store) {
        this.store = store;
    }

    /**
     * Uploads every header but the one being filled (currentHeaderId).
     */
    public boolean upload(Context context, String portal, String currentHeaderId) {
        boolean ok = true;
        for (HeaderEntity header : store.getHeaders(currentHeaderId)) {
            JSONArray events = loadEvents(header.getHeaderId());
            if (events == null) {
                return false;
            }
            if (events.length() == 0) {
                store.deleteHeader(header.getHeaderId());
                continue;
            }
            int status = post(context, portal, header, events);
            invalidLastChecksum = status == HttpURLConnection.HTTP_BAD_REQUEST;
            if (status / 100 == 2 || invalidLastChecksum) {
                store.deleteHeader(header.getHeaderId());
            }
            if (status / 100 != 2) {
                errorCode = status;
                ok = false;
                if (!invalidLastChecksum) {
                    break;
                }
            }
        }
        return ok;
    }

    private JSONArray loadEvents(String headerId) {
        JSONArray events = new JSONArray();
        Cursor cursor = null;
        try {
            cursor = store.query(Identified.TABLE_RECORD, "commit_id = ?", new String[]{headerId}, null);
            while (cursor.moveToNext()) {
                EventRow row = EventRow.fromCursor(cursor);
                JSONObject event = new JSONObject();
                event.put("sn", row.getSn());
                event.put("type", row.getEventType().getValue());
                event.put("time", row.getTimestamp());
                event.put("name", row.getEventName());
                event.put("label", row.getLabel());
                event.put("value", row.getDuration());
                event.put("info", row.extras);
                events.put(event);
            }
            return events;
        } catch (Exception e) {
            exception = e;
            errorCode = -1;
            return null;
        } finally {
            AppInfo.closeQuietly(cursor);
        }
    }

    private int post(Context context, String portal, HeaderEntity header, JSONArray events) {
        HttpURLConnection conn = null;
        try {
            String eventText = events.toString();
            CRC32 crc = new CRC32();
            crc.update(eventText.getBytes(StandardCharsets.UTF_8));
            JSONObject body = new JSONObject();
            body.put("header_id", header.getHeaderId());
            body.put("session_id", header.getSessionId());
            body.put("lang", header.getLang());
            body.put("country", header.getCountry());
            body.put("app", context.getPackageName());
            body.put("portal", portal);
            body.put("checksum", Long.toHexString(crc.getValue()));
            body.put("events", events);
            byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);

            conn = (HttpURLConnection) new URL(SanStatsConfig.getUploadUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int status = conn.getResponseCode();
            Logger.debug("AD.SanStats.Upload", "header " + header.getHeaderId() + ": " + events.length()
                    + " events, status " + status);
            return status;
        } catch (Exception e) {
            exception = e;
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public boolean hasInvalidLastChecksum() {
        return invalidLastChecksum;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * 0 after a full upload, else the last HTTP status, or -1 when no answer came.
     */
    public long getErrorCode() {
        return errorCode;
    }
}
