/*
 * Immutable record of a view, its FriendlyObstructionPurpose and an optional description.
 */
package ad.viewability;

import android.view.View;

import androidx.annotation.Nullable;

import com.iab.omid.library.pubnativenet.adsession.FriendlyObstructionPurpose;

import ui.weakref.ViewRef;

public class FriendlyObstruction {

    private final ViewRef viewRef;
    private final FriendlyObstructionPurpose purpose;
    private final String description;
    private final String className;

    public FriendlyObstruction(View view, FriendlyObstructionPurpose purpose, @Nullable String description) {
        this.viewRef = new ViewRef(view);
        // The view must not be null, since its class is read here; getCanonicalName() gives null
        // for anonymous or local classes, so className can be null.
        this.className = view.getClass().getCanonicalName();
        this.purpose = purpose;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getClassName() {
        return className;
    }

    public ViewRef getViewRef() {
        return viewRef;
    }

    public FriendlyObstructionPurpose getPurpose() {
        return purpose;
    }
}
