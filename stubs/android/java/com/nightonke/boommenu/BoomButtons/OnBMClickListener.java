package com.nightonke.boommenu.BoomButtons;

/**
 * Stand-in for the boommenu library's piece listener: told the index of the tapped piece.
 */
public interface OnBMClickListener {
    void onBoomButtonClick(int index);
}
