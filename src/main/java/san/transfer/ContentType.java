/*
 * Maps the lowercase tags app, pic, video and file to constants and back; toString returns the
 * tag, so fromString(x.toString()) gives x again.
 */
package san.transfer;

import android.annotation.SuppressLint;
import android.text.TextUtils;

public enum ContentType {
    APP("app"), PIC("pic"), VIDEO("video"), FILE("file");

    private String mValue;

    private ContentType(String value) {
        mValue = value;
    }

    @SuppressLint("DefaultLocale")
	public static ContentType fromString(String value) {
        // Null or empty input gives null, and so does a tag matching no constant, such as "doc".
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (ContentType fileType : ContentType.values()) {
            // Lowercasing the input lets "VIDEO" match VIDEO; the call uses the default locale,
            // hence the suppressed lint warning.
            if (fileType.mValue.equals(value.toLowerCase())) {
                return fileType;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        return mValue;
    }
}
