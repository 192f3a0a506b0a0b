/*
 * Two cache modes, each carrying a string value; CACHE's value differs from its name.
 */
package ad.redirect;

public enum CacheMode {

    OFFLINE("OFFLINE"),
    CACHE("NEWCACHE");

    private String value;

    CacheMode(String value) {
        this.value = value;
    }

    public String getValue(){
        return value;
    }
}
