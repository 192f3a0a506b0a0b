/*
 * Holds a JSON array string and steps through its entries in a cycle, keeping the current ad,
 * title, index and an error message. The static advance method parses the stored JSON on each
 * call, moves the index one step and copies two string fields from the reached entry into the same
 * rotator, which it returns. setJsonData must be called first; without data advance returns null.
 */
package ad.redirect;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRotator {

    private String jsonData;
    private String currentTitle;
    private String errorMessage;
    private String currentAd;
    /**
     * Position of the current entry; advance treats the array's last position as the point where
     * it wraps back to 0.
     */
    private int index;

    // Moves to the next entry of the JSON array, wrapping around to the first; returns null if the data can't be read.
    public static AdRotator advance(AdRotator rotator) {
        try {
            // Parsed again on every call, so data replaced through setJsonData takes effect on the
            // next advance.
            JSONArray array = new JSONArray(rotator.jsonData);
            String ad;
            // With three entries, index 2 wraps to 0, while index 1 moves on to 2 through the code
            // below.
            if (rotator.index == array.length() - 1) {
                JSONObject object = array.getJSONObject(0);
                rotator.index = 0;
                ad = object.optString("");
                rotator.currentAd = ad;
                rotator.currentTitle = object.optString("");
                return rotator;
            }
            JSONObject object = array.getJSONObject(rotator.index + 1);
            rotator.index = rotator.index + 1;
            ad = object.optString("");
            rotator.currentAd = ad;
            rotator.currentTitle = object.optString("");
            return rotator;
        } catch (Exception e) {
            // Covers null or malformed JSON and an index past the array end; the exception is
            // raised before the rotator's fields are changed, so they stay as they were.
            return null;
        }
    }

    public String getCurrentAd() {
        return currentAd;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setCurrentAd(String currentAd) {
        this.currentAd = currentAd;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getJsonData() {
        return this.jsonData;
    }
    public void setCurrentTitle(String currentTitle){
        this.currentTitle = currentTitle;
    }
    public String getCurrentTitle(){
        return this.currentTitle;
    }
}
