/*
 * Keeps the GoogleMapsFragment passed at construction in a public final field.
 */
package de.cyverix.app.map.fragments;

public final class GoogleMapsFragmentCallback implements v6.a_2.b_2 {
    public final GoogleMapsFragment fragment;

    public GoogleMapsFragmentCallback(GoogleMapsFragment fragment) {
        this.fragment = fragment;
    }

}
