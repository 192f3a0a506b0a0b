/*
 * Carries descriptive data about a video: fifteen string lists plus a title, URL, error message
 * and ad error string. Each list starts empty and its getter hands out the live list, so callers
 * add entries in place, while setters swap in the caller's own list object. The single strings
 * stay null until they are set.
 */
package video;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo {
    /**
     * Every list is created here, so a getter returns null only if a setter was given null.
     */
    private List<String> tags = new ArrayList<>();
    private List<String> values = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private List<String> segments = new ArrayList<>();
    private List<String> headers = new ArrayList<>();
    private List<String> paths = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    private List<String> cookies = new ArrayList<>();
    private List<String> keys = new ArrayList<>();
    private List<String> options = new ArrayList<>();
    private List<String> aliases = new ArrayList<>();
    private List<String> sources = new ArrayList<>();
    private List<String> filters = new ArrayList<>();
    private List<String> tracks = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    /**
     * These four strings have no initial value and read as null until their setters run.
     */
    private String errorMessage;
    private String adError;
    private String title;
    private String url;

    /**
     * Returns the value stored by setAdError, even though the getter and the field carry different
     * names.
     */
    public String getAdContext() {
        return adError;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * No copy is made on either side, so changes to the returned list show up in later calls and
     * in any list that was shared through a setter.
     */
    public List<String> getCookies() {
        return cookies;
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getHeaders() {
        return headers;
    }

    public List<String> getSegments() {
        return segments;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getKeys() {
        return keys;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public List<String> getFilters() {
        return filters;
    }

    public List<String> getPaths() {
        return paths;
    }

    public List<String> getUrls() {
        return urls;
    }

    public List<String> getSources() {
        return sources;
    }

    public List<String> getTracks() {
        return tracks;
    }

    /**
     * Labels has no setter, so its contents change only through the list returned here.
     */
    public List<String> getLabels() {
        return labels;
    }

    public List<String> getOptions() {
        return options;
    }

    /**
     * Stores the given reference itself, so later edits the caller makes to that list are seen
     * here too.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    public void setSegments(List<String> segments) {
        this.segments = segments;
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setCookies(List<String> cookies) {
        this.cookies = cookies;
    }

    public void setAliases(List<String> aliases) {
        this.aliases = aliases;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setSources(List<String> sources) {
        this.sources = sources;
    }

    public void setTracks(List<String> tracks) {
        this.tracks = tracks;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setAdError(String adError) {
        this.adError = adError;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Accessor for the list set by setValues; it does not use the get prefix that the other
     * getters use.
     */
    public List<String> values() {
        return values;
    }


}
