package context;

/** A context that the CPI tracker is built with (see app.session.SessionFactory). */
public interface Context2 {
}
