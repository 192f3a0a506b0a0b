package app.session;

import context.Context2;
import source.NameSource;

/** The CPI tracker that SessionFactory builds: it holds what it is built with. */
public class CpiTracker {
    private final Context2 context;
    private final Context2 secondaryContext;
    private final AdEventListener adListener;
    private final SdkInitializer sdkInitializer;
    private final NameSource<String> nameSource;

    public CpiTracker(Context2 context, Context2 secondaryContext, AdEventListener adListener,
                      SdkInitializer sdkInitializer, NameSource<String> nameSource) {
        this.context = context;
        this.secondaryContext = secondaryContext;
        this.adListener = adListener;
        this.sdkInitializer = sdkInitializer;
        this.nameSource = nameSource;
    }
}
