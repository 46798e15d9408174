/*
 * A tooltip whose look comes from ToolTipUI.createUI and which stores an arrow offset. Setting the
 * offset also resets the stored arrow position to zero.
 */
package com.brabeza.daterange;

import javax.swing.JToolTip;

public class CustomToolTip extends JToolTip {
    protected int arrowOffset = 0;
    protected int arrowPosition = 0;

    public CustomToolTip() {
        updateUI();
    }

 @Override
 public void updateUI() {
  setUI(ToolTipUI.createUI(this));
 }

 public void setArrowOffset(int n) {
  arrowOffset = n;
  arrowPosition = 0;
 }

 public int getArrowOffset() {
  return arrowOffset;
 }
 public int getArrowPosition() {
  return arrowPosition;
 }
}
