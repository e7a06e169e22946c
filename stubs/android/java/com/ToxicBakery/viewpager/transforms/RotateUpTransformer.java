package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for view-pager-transforms' RotateUpTransformer (served only for the old support
 * library): as a page moves off-centre it turns about its bottom edge, so the outgoing and
 * incoming pages rotate up past each other.
 */
public class RotateUpTransformer implements ViewPager.PageTransformer {
    private static final float MAX_ROTATION = -15f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setTranslationX(0f);
        page.setRotation(MAX_ROTATION * position);
    }
}
