/*
 * Runs one of three actions on a withdrawal screen, chosen by the mode given at construction. Mode
 * 0 subscribes the screen to six LiveData streams of its view model, each through a HandleObserver
 * numbered 1 to 6, with the screen itself as lifecycle owner. Mode 1 and every other mode read the
 * verification text from the view model's withdrawal info and open the verification dialog with
 * type 0 or type 1.
 */
package com.daltalin.gm.activity;

import com.common.withdraw.tixian.WithdrawBaseViewModel;
import com.common.withdraw.tixian.WithdrawInfoBean;

import app.core.ActionTask;
import app.core.ObserverAdapter;

public final class WithdrawBaseDbActivityTask extends ActionTask {

  /**
   * Picks the branch in run: 0 registers the observers, 1 opens dialog type 0, and any other value
   * opens dialog type 1.
   */
  public final int mode;

  public final WithdrawBaseDbActivity activity;

  public WithdrawBaseDbActivityTask(WithdrawBaseDbActivity activity, int i) {
    this.mode = i;
    this.activity = activity;
  }

  @Override
  public final void run() {
    int mode = this.mode;
    // Stays empty when the withdrawal info or its verification text is null, so the dialog always
    // gets a non-null string.
    String str = "";
    WithdrawBaseDbActivity withdrawBaseDbActivity = this.activity;
    switch (mode) {
      // The six observers are told apart only by the number passed to HandleObserver, from 1 for
      // payTypeLiveData to 6 for successLiveData.
      case 0:
        int i = WithdrawBaseDbActivity.requestCode;
        ((WithdrawBaseViewModel) withdrawBaseDbActivity.getMViewModel()).payTypeLiveData.observe(withdrawBaseDbActivity, new ObserverAdapter(new WithdrawBaseDbActivity.HandleObserver(withdrawBaseDbActivity, 1), 7));
        ((WithdrawBaseViewModel) withdrawBaseDbActivity.getMViewModel()).captchaLiveData.observe(withdrawBaseDbActivity, new ObserverAdapter(new WithdrawBaseDbActivity.HandleObserver(withdrawBaseDbActivity, 2), 7));
        ((WithdrawBaseViewModel) withdrawBaseDbActivity.getMViewModel()).resultLiveData.observe(withdrawBaseDbActivity, new ObserverAdapter(new WithdrawBaseDbActivity.HandleObserver(withdrawBaseDbActivity, 3), 7));
        ((WithdrawBaseViewModel) withdrawBaseDbActivity.getMViewModel()).loadingLiveData.observe(withdrawBaseDbActivity, new ObserverAdapter(new WithdrawBaseDbActivity.HandleObserver(withdrawBaseDbActivity, 4), 7));
        ((WithdrawBaseViewModel) withdrawBaseDbActivity.getMViewModel()).interruptLiveData.observe(withdrawBaseDbActivity, new ObserverAdapter(new WithdrawBaseDbActivity.HandleObserver(withdrawBaseDbActivity, 5), 7));
        ((WithdrawBaseViewModel) withdrawBaseDbActivity.getMViewModel()).successLiveData.observe(withdrawBaseDbActivity, new ObserverAdapter(new WithdrawBaseDbActivity.HandleObserver(withdrawBaseDbActivity, 6), 7));
        return;
      case 1:
        WithdrawInfoBean withdrawInfoBean = ((WithdrawBaseViewModel) withdrawBaseDbActivity.getMViewModel()).withdrawInfo;
        if (withdrawInfoBean != null) {
          String bigVerifyContent = withdrawInfoBean.getBigVerifyContent();
          if (bigVerifyContent != null) {
            str = bigVerifyContent;
          }
        }
        withdrawBaseDbActivity.showVerifyDialog(0, str);
        return;
      // Example: mode 2 with withdrawal info whose verification text is null calls
      // showVerifyDialog(1, "").
      default:
        WithdrawInfoBean withdrawInfoBean2 = ((WithdrawBaseViewModel) withdrawBaseDbActivity.getMViewModel()).withdrawInfo;
        if (withdrawInfoBean2 != null) {
          String bigVerifyContent = withdrawInfoBean2.getBigVerifyContent();
          if (bigVerifyContent != null) {
            str = bigVerifyContent;
          }
        }
        withdrawBaseDbActivity.showVerifyDialog(1, str);
        return;
    }
  }
}
