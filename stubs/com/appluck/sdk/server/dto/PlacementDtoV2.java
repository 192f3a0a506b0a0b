// Stand-in for the AppLuck SDK's placement data (com.appluck.sdk; ad network, not rebuilt): a bean read and written as JSON.
package com.appluck.sdk.server.dto;

import java.util.ArrayList;
import java.util.List;

public class PlacementDtoV2 {
    private int width;
    private int height;
    private String link;
    private List<Creative> creatives = new ArrayList<>();

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<Creative> getCreatives() {
        return creatives;
    }

    public void setCreatives(List<Creative> creatives) {
        this.creatives = creatives;
    }

    /** The next creative in turn; it goes to the back of the list. Null when there is none. */
    public synchronized Creative pop() {
        if (creatives == null || creatives.isEmpty()) {
            return null;
        }
        Creative next = creatives.remove(0);
        creatives.add(next);
        return next;
    }

    public static class Creative {
        private Integer id;
        private String src;

        public Creative() {
        }

        public Creative(int id, String src) {
            this.id = id;
            this.src = src;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }

    /** The body of a placement event report. */
    public static class ReportInfo {
        private String event;
        private String creativeId;
        private String sk;
        private String gaid;
        private String v;

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getCreativeId() {
            return creativeId;
        }

        public void setCreativeId(String creativeId) {
            this.creativeId = creativeId;
        }

        public String getSk() {
            return sk;
        }

        public void setSk(String sk) {
            this.sk = sk;
        }

        public String getGaid() {
            return gaid;
        }

        public void setGaid(String gaid) {
            this.gaid = gaid;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}
