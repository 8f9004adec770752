/*
 * Contract for turning a job name into a Job; the default implementation returns null for unknown
 * names.
 */
package com.fenronor.jedai.core.internal;

import com.fenronor.jedai.core.scheduler.Job;

public interface JobFactory {
    Job createJob( String name );
}
