/*
 * Clickable span for the privacy-policy link in the consent dialog. It is drawn in the brand
 * colour without an underline. A click opens PrivacyActivity with a title and a remote policy URL
 * as extras.
 */
package app.privacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taltarix.assistantcl.R;
import com.taltarix.assistantcl.mjb.PrivacyActivity;

public class PrivacyPolicySpan extends ClickableSpan {

    public final Activity activity;

    public PrivacyPolicySpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Activity.getColor exists only from API 23 (M); below that the span keeps the link colour
        // that super applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ds.setColor(this.activity.getColor(R.color.brand_color));
        }
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(this.activity, PrivacyActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url",
                "https://privacy.example/policy.html");

        this.activity.startActivity(intent);

    }
}
