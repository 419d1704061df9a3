/*
 * Binds WaitingFragment's refreshBtn to the view with id refresh_btn found in the given source,
 * and sets that field back to null on reset.
 */
package com.eltania.zhwmtransfer.fragment;

import android.widget.Button;

import butterknife.ButterKnife;

import com.eltania.zhwmtransfer.R;

public class WaitingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WaitingFragment target, Object source) {
    target.refreshBtn = (Button) finder.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn'");
  }

  public static void reset(WaitingFragment target) {
    target.refreshBtn = null;
  }
}
