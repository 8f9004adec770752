// Stand-in for the in-app billing helper's Purchase (Google Play billing, which no machine here has).
package com.pelbezo.autovelox.autoveloxfissiemoibli.billing;

/**
 * A completed purchase. The stand-in never completes one, so listeners receive null.
 */
public class Purchase {
}
