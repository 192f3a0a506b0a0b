// Stand-in for javax.inject's Provider under the name SessionFactory uses: it is one.
package provider;

public interface Provider2<T> extends javax.inject.Provider<T> {
}
