package com.pelbezo.autovelox.autoveloxfissiemoibli.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/** J11/J13: a promo code checked by the server; FREEDRIVE makes the background mode free, once. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInBackend.start(app);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void freeCodeMakesBackgroundModeFree() throws Exception {
        SweetAlertDialog answer = send("FREEDRIVE");
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, answer.getAlerType());
        assertEquals(app.getString(R.string.promo_background), answer.getContentText());
        assertEquals("free", prefs.getString("promo", ""));
    }

    @Test
    public void usedUnknownOrUncheckedCodesGiveNothing() throws Exception {
        send("FREEDRIVE");
        prefs.edit().remove("promo").commit();

        SweetAlertDialog used = send("FREEDRIVE");
        assertEquals(SweetAlertDialog.ERROR_TYPE, used.getAlerType());
        assertEquals(app.getString(R.string.promo_used), used.getContentText());

        assertEquals(app.getString(R.string.promo_notfound), send("NOSUCHCODE").getContentText());

        server.stop();
        assertEquals(SweetAlertDialog.ERROR_TYPE, send("HALFPRICE").getAlerType());
        assertNull(prefs.getString("promo", null));
    }

    /** Types the code on the promo screen, sends it and returns the answer shown. */
    private SweetAlertDialog send(String code) throws Exception {
        PromoCode screen = Robolectric.buildActivity(PromoCode.class).setup().get();
        ((EditText) screen.findViewById(R.id.code)).setText(code);
        find(screen.getWindow().getDecorView(), screen.getString(R.string.send)).performClick();
        final SweetAlertDialog checking = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != checking);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
