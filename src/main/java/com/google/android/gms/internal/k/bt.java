package com.google.android.gms.internal.k;

/**
 * Declares no members; bs keeps one instance in zzid.
 */
final class bt implements fk<Integer, ca.a_2.b> {}
