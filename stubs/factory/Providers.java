// Stand-in for Dagger's DoubleCheck under the name SessionFactory uses: hands on to DoubleCheck.lazy.
package factory;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import provider.Provider2;
import source.NameSource;

public final class Providers {
    private Providers() {
    }

    /** A value fetched from the provider once, on the first get. */
    public static <T> NameSource<T> provide(Provider2<T> provider) {
        Lazy<T> lazy = DoubleCheck.lazy(provider);
        return lazy::get;
    }
}
