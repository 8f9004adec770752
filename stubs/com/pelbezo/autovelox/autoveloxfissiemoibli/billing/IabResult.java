// Stand-in for the in-app billing helper's IabResult (Google Play billing, which no machine here has).
package com.pelbezo.autovelox.autoveloxfissiemoibli.billing;

/**
 * The outcome of a billing operation: response 0 is success; 7 means the item is already owned.
 */
public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
