package app.session;

/** The ad event listener the CPI tracker is built with (see SessionFactory). */
public interface AdEventListener {
}
