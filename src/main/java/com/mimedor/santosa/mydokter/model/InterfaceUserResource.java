/*
 * Shares a page argument key and an array of two drawable resource ids.
 */
package com.mimedor.santosa.mydokter.model;

import com.mimedor.santosa.mydokter.R;

public interface InterfaceUserResource {

    String ARG_PAGE_MPASIEN = "MENU_PASIEN";

    int[] img = {R.drawable.u_male, R.drawable.u_female};
}
