package app.ids;

import java.util.UUID;

/**
 * The header of one upload batch: the session it was made in and the device's locale. Records
 * point at it by its header id.
 */
public class HeaderEntity {
    private final String headerId;
    private final String sessionId;
    private final String lang;
    private final String country;
    private final long createTime;

    public HeaderEntity(String sessionId, String lang, String country) {
        this(UUID.randomUUID().toString(), sessionId, lang, country, System.currentTimeMillis());
    }

    public HeaderEntity(String headerId, String sessionId, String lang, String country, long createTime) {
        this.headerId = headerId;
        this.sessionId = sessionId;
        this.lang = lang;
        this.country = country;
        this.createTime = createTime;
    }

    public String getHeaderId() {
        return headerId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getLang() {
        return lang;
    }

    public String getCountry() {
        return country;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "HeaderEntity{" + headerId + ", session=" + sessionId + ", " + lang + "_" + country + "}";
    }
}
