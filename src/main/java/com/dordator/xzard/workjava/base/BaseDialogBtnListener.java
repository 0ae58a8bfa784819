/*
 * Callback pair through which a dialog reports its submit and cancel buttons.
 */
package com.dordator.xzard.workjava.base;

public interface BaseDialogBtnListener {
    //数据提交
    public void clickSubmitBtn();

    public void clickCancleBtn();
}
