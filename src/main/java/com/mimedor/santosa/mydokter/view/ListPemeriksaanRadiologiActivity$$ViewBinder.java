/*
 * Binds the radiology list screen's toolbar and RecyclerView fields from the activity layout when
 * ButterKnife.bind runs, and returns an unbinder that clears those two fields again. bind looks up
 * each view by its required id and casts it to the field's type. The returned InnerUnbinder keeps
 * the activity until unbind is called, then drops its reference.
 */
package com.mimedor.santosa.mydokter.view;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mimedor.santosa.mydokter.R;

public class ListPemeriksaanRadiologiActivity$$ViewBinder<T extends ListPemeriksaanRadiologiActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws when the id is absent from the inflated layout, naming the field
        // in the message, so the layout must contain both ids before onCreate touches the fields.
        target.tRadiologi = finder.castView((View) finder.findRequiredView(source,
                R.id.toolbar_radiologi, "field 'tRadiologi'"), R.id.toolbar_radiologi, "field 'tRadiologi'");
        target.recyclerView = finder.castView((View) finder.findRequiredView(source,
                R.id.recycleView, "field 'recyclerView'"), R.id.recycleView, "field 'recyclerView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ListPemeriksaanRadiologiActivity> implements
            Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // A second unbind call hits the null check above and throws, because target is cleared
            // only after the fields are nulled.
            unbind(target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.tRadiologi = null;
            target.recyclerView = null;
        }
    }
}
