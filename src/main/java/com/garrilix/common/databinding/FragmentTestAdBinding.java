/*
 * Gives the test-ad page's subclass final references to its views, each handed in once by the
 * constructor. The subclass also stores the presenter; getPresenter returns it, or null before
 * setPresenter runs.
 */
package com.garrilix.common.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import app.core.TestAdPresenter;

/** Binding for fragment_test_ad: the ten test buttons bound to the presenter, and the ad container. */
public abstract class FragmentTestAdBinding extends ViewDataBinding {

  public final FrameLayout adContainer;
  public final Button button1;
  public final Button button2;
  public final Button button3;
  public final Button button4;
  public final Button button5;
  public final Button button6;
  public final Button button7;
  public final Button button8;
  public final Button button9;
  public final Button button10;

  protected TestAdPresenter mPresenter;

  /**
   * The buttons arrive in the order 10, 7, 8, 6, 9, 3, 4, 5, 2, 1. A subclass must pass them
   * positionally in exactly that order, or the fields point at the wrong views.
   */
  protected FragmentTestAdBinding(Object _bindingComponent, View _root, FrameLayout adContainer,
      Button button10, Button button7, Button button8, Button button6, Button button9, Button button3,
      Button button4, Button button5, Button button2, Button button1) {
    // Zero local fields: this binding observes no observable fields of its own.
    super(_bindingComponent, _root, 0);
    this.adContainer = adContainer;
    this.button10 = button10;
    this.button7 = button7;
    this.button8 = button8;
    this.button6 = button6;
    this.button9 = button9;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button2 = button2;
    this.button1 = button1;
  }

  public TestAdPresenter getPresenter() {
    return mPresenter;
  }

  /**
   * Implementations are expected to keep the value in mPresenter, which getPresenter reads back.
   */
  public abstract void setPresenter(TestAdPresenter presenter);
}
