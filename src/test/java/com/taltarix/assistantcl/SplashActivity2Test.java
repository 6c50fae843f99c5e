/*
 * Robolectric tests for SplashActivity2, the launch screen that asks for privacy consent. On first
 * launch it shows a dialog, reached here through PrivacyDialogHolder.dialog. The dialog's tv_1
 * text carries two brand-coloured, non-underlined clickable spans that open the policy and the
 * agreement in PrivacyActivity. Cancel finishes without storing anything. Agree stores isAgree in
 * the "data" preferences, opens JavaScriptWebActivity and finishes, and later launches skip the
 * dialog.
 */
package com.taltarix.assistantcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.taltarix.assistantcl.mjb.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.privacy.PrivacyDialogHolder;
import app.privacy.PrivacyPolicySpan;
import app.privacy.UserAgreementSpan;

@RunWith(RobolectricTestRunner.class)
public class SplashActivity2Test {

    private final SplashActivity2 activity = Robolectric.setupActivity(SplashActivity2.class);

    private TextView view(int id) {
        // Views are read from the dialog held in a static field, so this sees whichever dialog was
        // stored there last.
        return PrivacyDialogHolder.dialog.findViewById(id);
    }

    private SharedPreferences data() {
        return activity.getSharedPreferences("data", 0);
    }

    /**
     * Finds the only span of the given type in tv_1 and checks the exact text it covers and how it
     * paints, then returns it so a test can click it.
     */
    private <T extends ClickableSpan> T span(Class<T> type, String over) {
        Spanned text = (Spanned) view(R.id.tv_1).getText();
        T[] spans = text.getSpans(0, text.length(), type);
        assertEquals(1, spans.length);
        assertEquals(over, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        TextPaint paint = new TextPaint();
        // The span sets link colour and underline in updateDrawState, so applying it to a fresh
        // paint shows what the TextView will draw.
        spans[0].updateDrawState(paint);
        assertEquals(activity.getColor(R.color.brand_color), paint.getColor());
        assertFalse(paint.isUnderlineText());
        return spans[0];
    }

    @Test
    public void firstLaunchShowsConsentWithBrandColouredLinks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(PrivacyDialogHolder.dialog.isShowing());
        // Spans in a TextView only receive clicks when it has a LinkMovementMethod.
        assertTrue(view(R.id.tv_1).getMovementMethod() instanceof LinkMovementMethod);
        span(PrivacyPolicySpan.class, "《隐私政策》");
        span(UserAgreementSpan.class, "《用户协议》");
    }

    @Test
    public void cancelFinishesAndStoresNothing() {
        view(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        // contains is checked rather than the value, so even a stored false would fail the test.
        assertFalse(data().contains("isAgree"));
    }

    @Test
    public void agreeStoresConsentAndLaterLaunchesSkipTheDialog() {
        view(R.id.tv_agree).performClick();
        assertTrue(data().getBoolean("isAgree", false));
        assertEquals(JavaScriptWebActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        SplashActivity2 again = Robolectric.setupActivity(SplashActivity2.class);
        // Still one shown dialog, from the first launch: with isAgree stored, the second launch
        // shows none and goes straight to JavaScriptWebActivity.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(JavaScriptWebActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void linksOpenThePolicyPages() {
        // The policy opens as a remote page, while the agreement opens as a bundled asset.
        span(PrivacyPolicySpan.class, "《隐私政策》").onClick(view(R.id.tv_1));
        assertPage("隐私政策", "https://privacy.example/policy.html");
        span(UserAgreementSpan.class, "《用户协议》").onClick(view(R.id.tv_1));
        assertPage("用户协议", "file:///android_asset/xieyi.html");
    }

    private void assertPage(String title, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }
}
