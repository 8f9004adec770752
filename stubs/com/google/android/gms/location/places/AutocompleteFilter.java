// Stand-in for Google Play services Places' AutocompleteFilter (play-services-places is not served
// and needs the Play services app): a filter on autocomplete predictions (callers pass none).
package com.google.android.gms.location.places;

public class AutocompleteFilter {
    AutocompleteFilter() {
    }
}
