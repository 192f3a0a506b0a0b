/*
 * Builds a CpiTracker from five providers. The two contexts, the listener and the initializer are
 * resolved on each call. The name provider is not resolved; it is passed through Providers.provide
 * as a NameSource.
 */
package app.session;

import context.Context2;
import factory.Providers;
import factory.Supplier;
import provider.Provider2;
import source.NameSource;

public final class SessionFactory implements Supplier {
    private final Provider2<Context2> primaryProvider;

    private final Provider2<Context2> secondaryProvider;

    private final Provider2<AdEventListener> configProvider;

    private final Provider2<SdkInitializer> settingsProvider;

    private final Provider2<String> nameProvider;

    /**
     * Delegates to createInstance, so every call builds a new tracker; nothing here caches the
     * result.
     */
    @Override
    public Object get() {
        return createInstance();
    }

    public SessionFactory(Provider2<Context2> primaryProvider, Provider2<Context2> secondaryProvider, Provider2<AdEventListener> configProvider, Provider2<SdkInitializer> settingsProvider, Provider2<String> nameProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.nameProvider = nameProvider;
    }

    public CpiTracker createInstance() {
        // The providers are read in argument order: the primary context first, the name provider
        // last.
        return newInstance(this.primaryProvider.get(), this.secondaryProvider.get(), this.configProvider.get(), this.settingsProvider.get(), Providers.provide(this.nameProvider));
    }

    public static SessionFactory create(Provider2<Context2> primaryProvider, Provider2<Context2> secondaryProvider, Provider2<AdEventListener> configProvider, Provider2<SdkInitializer> settingsProvider, Provider2<String> nameProvider) {
        return new SessionFactory(primaryProvider, secondaryProvider, configProvider, settingsProvider, nameProvider);
    }

    /**
     * The listener and initializer arrive as Object and are cast below, so an argument of the
     * wrong type fails with ClassCastException before any tracker exists.
     */
    public static CpiTracker newInstance(Context2 context, Context2 secondaryContext, Object adListener, Object sdkInitializer, NameSource<String> nameSource) {
        return new CpiTracker(context, secondaryContext, (AdEventListener) adListener, (SdkInitializer) sdkInitializer, nameSource);
    }
}
