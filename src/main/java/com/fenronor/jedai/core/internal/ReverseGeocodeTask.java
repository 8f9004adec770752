/*
 * Resolves a Location to a string through a RemoteLookupClient and reports it through a Callback.
 * The constructor builds the client from the apiKey and config manager. doInBackground queries
 * with the location's latitude and longitude. onPostExecute passes the returned string, together
 * with the original location and request, to callback.onResolved.
 */
package com.fenronor.jedai.core.internal;

import android.location.Location;

import com.fenronor.jedai.core.common.JedAIAsyncTask;

final class ReverseGeocodeTask extends JedAIAsyncTask {
    private ServiceConfig request;
    private Callback callback;
    private RemoteLookupClient resolver;
    private Location location;

    public ReverseGeocodeTask(String apiKey, Location location, ServiceConfig request, Callback callback, ConfigManager2 configManager) {
        this.location = location;
        this.request = request;
        this.callback = callback;
        resolver = new RemoteLookupClient(new ExecutorTaskFactory(), apiKey, configManager);
    }

    @Override
    public final void onPostExecute(Object obj) {
        String addressText = (String) obj;
        super.onPostExecute(addressText);
        callback.onResolved(addressText, location, request);
    }

    @Override
    public final Object doInBackground() {
        // request.logger must be non-null here, because its index is passed as the third query
        // argument.
        return resolver.queryLocation(location.getLatitude(), location.getLongitude(), request.logger.index);
    }

    public interface Callback {
        void onResolved(String str, Location location, ServiceConfig request);
    }
}
