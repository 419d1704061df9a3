/*
 * Shows the recharge screen with its balance, amount and type views, and sets the title text. Only
 * the back control and the confirm button get a listener, and both of them simply close the
 * activity.
 */
package com.eltania.zhwmtransfer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.eltania.zhwmtransfer.R;

public class RechargeActivity extends Activity implements View.OnClickListener {
    @InjectView(R.id.relative_back)
    RelativeLayout relativeBack;
    @InjectView(R.id.text_top)
    TextView textTop;
    @InjectView(R.id.text_recharge_balance)
    TextView textRechargeBalance;
    @InjectView(R.id.text_recharge_price)
    TextView textRechargePrice;
    @InjectView(R.id.edit_recharge_price)
    EditText editRechargePrice;
    @InjectView(R.id.text_recharge_type)
    TextView textRechargeType;
    @InjectView(R.id.relative_recharge_type)
    RelativeLayout relativeRechargeType;
    @InjectView(R.id.btn_recharge_sure)
    Button btnRechargeSure;

    /**
     * setContentView has to run before ButterKnife.inject so the views exist to be bound; after
     * that the listeners and the title are set.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.recharge);
        ButterKnife.inject(this);
        relativeBack.setOnClickListener(this);
        btnRechargeSure.setOnClickListener(this);
        textTop.setText("充值");


    }

    /**
     * Both cases call finish(), so confirming reads nothing from the amount field and sends no
     * request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_back:
                finish();

                break;
            case R.id.btn_recharge_sure:
                finish();
                break;
        }
    }
}
