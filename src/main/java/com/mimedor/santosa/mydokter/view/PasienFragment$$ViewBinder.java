/*
 * Binds the three views of PasienFragment's layout (the list, the empty-data label and the search
 * field) to the fragment's fields, and returns an unbinder that sets those fields back to null.
 * bind looks each view up by id as required and casts it, so a missing id or a view of another
 * type fails inside the finder with a message naming the field.
 */
package com.mimedor.santosa.mydokter.view;

import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mimedor.santosa.mydokter.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressWarnings("unchecked")
public class PasienFragment$$ViewBinder<T extends PasienFragment> implements ViewBinder<T>
{
    @Override
    public Unbinder bind(Finder finder, final T target, Object source)
    {
        // The unbinder holds the target so a later unbind can reach the same fragment.
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;

        view = finder.findRequiredView(source, R.id.listview_pasien, "field 'patientSLH'");
        target.patientSLH = (StickyListHeadersListView) finder.castView(view, R.id.listview_pasien, "field 'patientSLH'");

        view = finder.findRequiredView(source, R.id.emptyData, "field 'emptyList'");
        target.emptyList = (TextView) finder.castView(view, R.id.emptyData, "field 'emptyList'");

        view = finder.findRequiredView(source, R.id.search_pasien, "field 'searchView'");
        target.searchView = (SearchView) finder.castView(view, R.id.search_pasien, "field 'searchView'");
        return unbinder;    }

    protected InnerUnbinder<T> createUnbinder(T target) { return new InnerUnbinder<T>(target); }

    protected static class InnerUnbinder<T extends PasienFragment> implements Unbinder
    {
        private T target;
        protected InnerUnbinder(T target) { this.target = target; }

        @Override
        public final void unbind()
        {
            // unbind works once per bind; a second call finds target null and throws instead of
            // touching the fields again.
            if(target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target)
        {
            target.patientSLH = null;
            target.emptyList = null;
            target.searchView = null;
        }
    }
}
