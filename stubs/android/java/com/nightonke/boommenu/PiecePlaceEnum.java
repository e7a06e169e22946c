package com.nightonke.boommenu;

/**
 * Stand-in for the boommenu library's piece layouts: how many pieces (menu entries) the button
 * holds, as set by the layout attribute bmb_piecePlaceEnum.
 */
public enum PiecePlaceEnum {
    DOT_1, DOT_2, DOT_3, DOT_4, DOT_5, DOT_6, DOT_7, DOT_8, DOT_9;

    public int pieceNumber() {
        return ordinal() + 1;
    }
}
