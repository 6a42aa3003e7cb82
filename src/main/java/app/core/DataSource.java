package app.core;

/** A picture to compress. */
public interface DataSource {
}
