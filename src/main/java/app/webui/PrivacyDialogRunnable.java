/*
 * Builds and shows the privacy-consent dialog for SplashActivity2 when run. It first stores the
 * activity and the new dialog in PrivacyDialogHolder, where AgreeClickListener finds them. Then it
 * fills the dialog window with a custom layout and wires cancel to finish the activity and agree
 * to AgreeClickListener. Finally, it turns the two bracketed titles in the notice into clickable
 * spans.
 */
package app.webui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltarix.assistantcl.R;
import com.taltarix.assistantcl.SplashActivity2;

import app.privacy.ActivityFinishListener;
import app.privacy.AgreeClickListener;
import app.privacy.PrivacyDialogHolder;
import app.privacy.PrivacyPolicySpan;
import app.privacy.UserAgreementSpan;

public class PrivacyDialogRunnable implements Runnable{

    public final SplashActivity2 activity;

    @Override
    public void run() {
        // Must be set before the agree button can be clicked, because AgreeClickListener reads the
        // holder, not fields of its own.
        PrivacyDialogHolder.activity = activity;

        PrivacyDialogHolder.dialog = new AlertDialog.Builder(this.activity).create();
        // The window is customised only after show(), so the layout set below is what the dialog
        // displays.
        PrivacyDialogHolder.dialog.show();
        PrivacyDialogHolder.dialog.setCancelable(false);

        Window dialogWindow = PrivacyDialogHolder.dialog.getWindow();
        // If there is no window, the dialog stays shown without the custom layout or button
        // handlers.
        if (dialogWindow == null) { return; }

        dialogWindow.setContentView(R.layout.privicity_dialog_layout);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.Dialogs);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Assigning flags replaces any flags the window had with just FLAG_DIM_BEHIND; with
        // dimAmount 0.5 the screen behind is darkened by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);

        TextView tipContentTv = dialogWindow.findViewById(R.id.tv_1);
        TextView cancelTv = dialogWindow.findViewById(R.id.tv_cancel);
        TextView agreeTv = dialogWindow.findViewById(R.id.tv_agree);

        cancelTv.setOnClickListener(new ActivityFinishListener(this.activity));
        agreeTv.setOnClickListener(new AgreeClickListener());

        //隐私协议
        String tipContent = "感谢您选择" + this.activity.getString(R.string.app_name) + "APP!我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》和《用户协议》内的所有条款，尤其是:1.我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款; 2. 约定我们的限制责任、免责条款; 3.其他以颜色或加粗进行标识的重要条款。如您对以上协议有任何疑问，可通过人工客服或发邮件至privacy@mail.example与我们联系。您点击\"同意”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击\"同意”，开始使用我们的产品和服务!";
        tipContentTv.setText(tipContent);

        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(tipContent);
        // The first 《 opens 《隐私政策》, which is six characters including both brackets, hence start +
        // 6. The app name comes earlier in the text, so it must not contain 《.
        int start = tipContent.indexOf("《");
        PrivacyPolicySpan policySpan = new PrivacyPolicySpan(this.activity);
        spannableString.setSpan(policySpan, start, start + 6, 0);

        // lastIndexOf lands on 《用户协议》, also six characters long.
        int start2 = tipContent.lastIndexOf("《");
        UserAgreementSpan agreementSpan = new  UserAgreementSpan(this.activity);
        spannableString.setSpan(agreementSpan, start2, start2 + 6, 0);

        // LinkMovementMethod is what lets the spans receive taps; without it clicking the titles
        // does nothing.
        tipContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipContentTv.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    public PrivacyDialogRunnable(SplashActivity2 activity) {
        this.activity = activity;
    }
}
