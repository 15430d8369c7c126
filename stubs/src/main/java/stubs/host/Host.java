// The host's part under Robolectric (not app code); see the class comment.
package stubs.host;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

/**
 * The host's part under Robolectric: what Android does for an app that Robolectric leaves out.
 */
public final class Host {

    private Host() {
    }

    /** Creates the manifest's content providers (Firebase's, androidx startup), as Android does at process start. */
    public static void installProviders() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }
}
