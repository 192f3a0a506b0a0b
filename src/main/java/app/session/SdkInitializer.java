package app.session;

/** The SDK initializer the CPI tracker is built with (see SessionFactory). */
public interface SdkInitializer {
}
