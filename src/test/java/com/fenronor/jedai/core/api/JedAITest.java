package com.fenronor.jedai.core.api;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK cannot run: its hidden config URL is blank, so setup fails and no instance is handed out. */
@RunWith(RobolectricTestRunner.class)
public class JedAITest {

    @Test
    public void setupFailsAndLeavesNoInstance() {
        try {
            JedAI.setup(RuntimeEnvironment.getApplication());
            fail("setup decoded its blank config URL");
        } catch (RuntimeException expected) {
            // the blank hidden string cannot be decoded
        }
        // FenronorHelper null-checks this before every SDK call.
        assertNull(JedAI.getInstance());
    }
}
