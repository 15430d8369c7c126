package de.cyverix.app.common;

/**
 * Receives a value once it has been computed (e.g. the sharing link of SharingLinkAsyncTask).
 */
public interface Observer<T> {
    void update(T value);
}
