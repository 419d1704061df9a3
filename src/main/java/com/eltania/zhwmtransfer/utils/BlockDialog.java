package com.eltania.zhwmtransfer.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中的对话框: a small progress indicator that cannot be cancelled, shown while a request runs.
 */
public class BlockDialog extends Dialog {

    public BlockDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
