/*
 * Callback through which SwitchLayout reports the page index it moves to.
 */
package com.eltania.zhwmtransfer.utils;

/** SwitchLayout 页面切换监听 */
public interface OnViewChangeListener {
    void onViewChange(int index);
}
