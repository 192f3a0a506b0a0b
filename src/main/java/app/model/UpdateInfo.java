package app.model;

/** The app to open or update, as the game sends it in JSON: its package (changelog) and a web address. */
public class UpdateInfo {
    private String changelog;
    private String url;

    public String getChangelog() {
        return changelog;
    }

    public String getUrl() {
        return url;
    }
}
