/*
 * Keeps the Application given at construction in a final field, for YBHttpDispatcher's AppProvider
 * interface.
 */
package unnamed;

import android.app.Application;

import com.selsavan.scnetwork.dispatch.YBHttpDispatcher;

/**
 * Tells YBHttpDispatcher about the host app.
 */
public class AppProviderImpl implements YBHttpDispatcher.AppProvider {

    public final Application application;

    public AppProviderImpl(Application application) {
        this.application = application;
    }
}
