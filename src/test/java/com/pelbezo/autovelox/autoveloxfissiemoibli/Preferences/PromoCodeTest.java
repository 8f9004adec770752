/*
 * Checks the PromoCode screen against the backend. A test registers codes with
 * addPromoCodeForTest. send types a code, presses Send and waits until the checking dialog gives
 * way to the answer dialog, which the tests read for its type and text. A free code stores "free"
 * under "promo". Used, unknown or unchecked codes store nothing and show an error. After ten tries
 * the Send button no longer opens a dialog.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.Preferences;

import static com.pelbezo.autovelox.autoveloxfissiemoibli.Directions.DirectionsJobsTest.withText;
import static com.pelbezo.autovelox.autoveloxfissiemoibli.ShowMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbezo.autovelox.autoveloxfissiemoibli.R;
import com.pelbezo.autovelox.autoveloxfissiemoibli.StandInBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A promo code checked by the server; a free code makes the background mode free, once. */
@RunWith(RobolectricTestRunner.class)
public class PromoCodeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    @Rule
    public final StandInBackend backend = new StandInBackend();

    @Test
    public void freeCodeMakesBackgroundModeFree() throws Exception {
        // FREEDRIVE is registered on the server with the kind "free".
        backend.server.addPromoCodeForTest("FREEDRIVE", "free");
        SweetAlertDialog answer = send("FREEDRIVE");
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, answer.getAlerType());
        assertEquals(app.getString(R.string.promo_background), answer.getContentText());
        assertEquals("free", prefs.getString("promo", ""));
    }

    @Test
    public void usedUnknownOrUncheckedCodesGiveNothing() throws Exception {
        backend.server.addPromoCodeForTest("FREEDRIVE", "free");
        send("FREEDRIVE");
        // Only the local record is removed, so the refusal that follows shows the server itself
        // remembers the code as used.
        prefs.edit().remove("promo").commit();

        SweetAlertDialog used = send("FREEDRIVE");
        assertEquals(SweetAlertDialog.ERROR_TYPE, used.getAlerType());
        assertEquals(app.getString(R.string.promo_used), used.getContentText());

        assertEquals(app.getString(R.string.promo_notfound), send("NOSUCHCODE").getContentText());

        backend.server.stop();
        assertEquals(SweetAlertDialog.ERROR_TYPE, send("HALFPRICE").getAlerType());
        // A null default is used, so an empty string written under "promo" would also fail this
        // check.
        assertNull(prefs.getString("promo", null));
    }

    @Test
    public void afterTenTriesNoCodeIsSentAndTheScreenStaysUsable() throws Exception {
        // All ten tries go through one screen, so they add up to the limit.
        PromoCode screen = Robolectric.buildActivity(PromoCode.class).setup().get();
        // Each answer is dismissed, so the next send finds a new latest dialog.
        for (int i = 0; i < 10; i++) send(screen, "NOSUCHCODE").dismiss();
        withText(screen, screen.getString(R.string.send)).performClick();
        // On the eleventh press, the latest dialog is still the dismissed tenth answer, so no new
        // dialog appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private SweetAlertDialog send(String code) throws Exception {
        // Each call without a screen builds a new PromoCode, so the try count starts again.
        return send(Robolectric.buildActivity(PromoCode.class).setup().get(), code);
    }

    /** Types the code on the promo screen, sends it and returns the answer shown. */
    private SweetAlertDialog send(PromoCode screen, String code) throws Exception {
        ((EditText) screen.findViewById(R.id.code)).setText(code);
        withText(screen, screen.getString(R.string.send)).performClick();
        // Right after the click, the latest dialog is the one shown while the server is asked.
        final SweetAlertDialog checking = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Polls until another dialog has replaced it; that one is the answer. This relies on the
        // click having shown a checking dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != checking);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }
}
