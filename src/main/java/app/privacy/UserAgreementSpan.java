/*
 * Clickable span for the user-agreement link, drawn in the brand colour without an underline. A
 * click opens PrivacyActivity with a title and a bundled asset page as its URL.
 */
package app.privacy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taltarix.assistantcl.R;
import com.taltarix.assistantcl.mjb.PrivacyActivity;

public class UserAgreementSpan extends ClickableSpan {

    public final Activity activity;

    public UserAgreementSpan(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Resources.getColor works on every API level, so unlike PrivacyPolicySpan no version
        // check is needed.
        ds.setColor(this.activity.getResources().getColor(R.color.brand_color));
        ds.setUnderlineText(false);

    }

    @Override
    public void onClick(View widget) {

        Intent intent = new Intent(this.activity, PrivacyActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("url", "file:///android_asset/xieyi.html");

        this.activity.startActivity(intent);

    }
}
