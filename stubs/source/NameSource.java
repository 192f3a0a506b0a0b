// Stand-in for Dagger's Lazy under the name SessionFactory uses: it is one.
package source;

public interface NameSource<T> extends dagger.Lazy<T> {
}
