/*
 * Binds the patient screen's toolbar, ViewPager and TabLayout fields from the activity layout when
 * ButterKnife.bind runs, and returns an unbinder that sets all three back to null. Each field is
 * looked up by a required id and cast to its declared type. A missing id stops binding with a
 * message naming the field.
 */
package com.mimedor.santosa.mydokter.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.tabs.TabLayout;
import com.mimedor.santosa.mydokter.R;

public class PasienActivity$$ViewBinder<T extends PasienActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup and holds the target, so the one returned
        // after the three assignments clears exactly these fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        target.tPasien = finder.castView((View) finder.findRequiredView(source,
                R.id.toolbar_pasien, "field 'tPasien'"), R.id.toolbar_pasien, "field 'tPasien'");
        target.vpPasien = finder.castView((View) finder.findRequiredView(source,
                R.id.viewpager_pasien, "field 'vpPasien'"), R.id.viewpager_pasien, "field 'vpPasien'");
        target.tlPasien = finder.castView((View) finder.findRequiredView(source,
                R.id.tablayout_menu_pasien, "field 'tlPasien'"), R.id.tablayout_menu_pasien, "field 'tlPasien'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends PasienActivity> implements
            Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // Unbinding twice throws, because the first call clears the stored target after
            // nulling the fields.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.tPasien = null;
            target.vpPasien = null;
            target.tlPasien = null;
        }
    }
}
