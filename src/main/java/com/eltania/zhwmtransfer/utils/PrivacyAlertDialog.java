/*
 * Builds a consent dialog that cannot be cancelled, whose body text carries two tappable titles;
 * every tap and both buttons report to one OnButtonClickListener. Callers chain the constructor,
 * builder and setOnButtonClickListener, then call show, which needs builder to have run first. The
 * click handlers read the listener only when tapped, so it may be set before or after builder.
 */
package com.eltania.zhwmtransfer.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eltania.zhwmtransfer.R;

/**
 * 首次启动的隐私政策/用户协议提示框, 不可取消.
 */
public class PrivacyAlertDialog {

    private static final String PRIVACY = "《隐私政策》";
    private static final String AGREEMENT = "《用户协议》";

    private Context context;
    private Dialog dialog;
    private OnButtonClickListener listener;

    public PrivacyAlertDialog(Context context) {
        this.context = context;
    }

    public PrivacyAlertDialog builder() {
        View view = View.inflate(context, R.layout.dialog_privacy, null);
        TextView content = (TextView) view.findViewById(R.id.text_privacy_content);
        String text = "感谢您的信任！我们非常重视您的个人信息和隐私保护。使用前请仔细阅读" + PRIVACY + "和"
                + AGREEMENT + "，点击“同意”即表示您已阅读并同意上述条款。";
        SpannableString spannable = new SpannableString(text);
        // Each span is placed at indexOf of the title in the full text, so it covers the first
        // occurrence; each title appears once.
        addLink(spannable, text, PRIVACY);
        addLink(spannable, text, AGREEMENT);
        content.setText(spannable);
        // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the titles
        // are drawn but do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.btn_privacy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the dialog open and leaves the outcome to the listener; only agree
                // dismisses it.
                listener.onClickCancel();
            }
        });
        view.findViewById(R.id.btn_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the dialog is already closing when
                // onClickAgree starts.
                dialog.dismiss();
                listener.onClickAgree();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The back key and outside taps cannot close it, so leaving needs one of the two buttons.
        dialog.setCancelable(false);
        return this;
    }

    private void addLink(SpannableString spannable, String text, final String link) {
        int start = text.indexOf(link);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Passes the tapped title text, e.g. PRIVACY, so the listener can tell which
                // document to open.
                listener.onClickPrivacy(link);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public PrivacyAlertDialog setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnButtonClickListener {
        void onClickPrivacy(String s);

        void onClickCancel();

        void onClickAgree();
    }
}
