/*
 * Plain mutable record for one ad entry's parsed settings; url starts empty rather than null.
 */
package app.ads;

public class AdItem {
    public String id;
    public String title;
    public String subtitle;
    public String type;
    public String source;
    public String url = "";
    public String description;
    public long displayDelay;
    public long limitSeconds;
    public int limitCount;
}
