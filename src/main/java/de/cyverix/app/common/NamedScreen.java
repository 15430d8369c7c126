package de.cyverix.app.common;

/**
 * A screen with a name for analytics.
 */
public interface NamedScreen {
    String getScreenName();
}
