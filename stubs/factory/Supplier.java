// Stand-in for Dagger's Factory under the name SessionFactory implements: it is one.
package factory;

public interface Supplier extends dagger.internal.Factory<Object> {
}
