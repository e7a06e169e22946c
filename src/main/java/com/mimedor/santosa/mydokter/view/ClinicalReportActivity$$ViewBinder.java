/*
 * Connects the clinical report screen's widget fields to the views in its layout, and clears them
 * again later. bind looks up each of the fourteen ids in source through the Finder, casts the view
 * to the field's declared type and stores it on the target. It then returns an InnerUnbinder that
 * holds the target. Calling unbind on that object nulls the same fourteen fields and drops its
 * target reference, so it may be called only once.
 */
package com.mimedor.santosa.mydokter.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.appbar.AppBarLayout;
import com.mimedor.santosa.mydokter.R;

public class ClinicalReportActivity$$ViewBinder<T extends com.mimedor.santosa.mydokter.view.ClinicalReportActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup but is returned only if every lookup succeeds.
        // A missing view makes findRequiredView throw, and the fields after it stay unset.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        
        View view;
        // Each pair fetches the view by id, then castView converts it to the field's type. The
        // quoted text names the field in the error raised when the lookup or cast fails.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.title, "field 'txtTitle'");
        target.txtTitle = finder.castView(view, R.id.title, "field 'txtTitle'");
        view = finder.findRequiredView(source, R.id.subtitle, "field 'txtSubTitle'");
        target.txtSubTitle = finder.castView(view, R.id.subtitle, "field 'txtSubTitle'");
        view = finder.findRequiredView(source, R.id.appbar_layout, "field 'appBarLayout'");
        target.appBarLayout = finder.castView(view, R.id.appbar_layout, "field 'appBarLayout'");
        view = finder.findRequiredView(source, R.id.date_report, "field 'txtDateReport'");
        target.txtDateReport = finder.castView(view, R.id.date_report, "field 'txtDateReport'");
        view = finder.findRequiredView(source, R.id.no_medrec, "field 'txtNoMr'");
        target.txtNoMr = finder.castView(view, R.id.no_medrec, "field 'txtNoMr'");
        view = finder.findRequiredView(source, R.id.nama, "field 'txtNama'");
        target.txtNama = finder.castView(view, R.id.nama, "field 'txtNama'");
        view = finder.findRequiredView(source, R.id.age, "field 'txtAge'");
        target.txtAge = finder.castView(view, R.id.age, "field 'txtAge'");
        view = finder.findRequiredView(source, R.id.btn_date, "field 'btnDialogDate'");
        target.btnDialogDate = finder.castView(view, R.id.btn_date, "field 'btnDialogDate'");
        view = finder.findRequiredView(source, R.id.recycleView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycleView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.empty_message_view, "field 'emptyMsgView'");
        target.emptyMsgView = finder.castView(view, R.id.empty_message_view, "field 'emptyMsgView'");
        view = finder.findRequiredView(source, R.id.empty_btn_cari, "field 'emptyBtnView'");
        target.emptyBtnView = finder.castView(view, R.id.empty_btn_cari, "field 'emptyBtnView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.btn_menu_toolbar, "field 'btnToolbar'");
        target.btnToolbar = finder.castView(view, R.id.btn_menu_toolbar, "field 'btnToolbar'");
        return unbinder;
    }

    /**
     * Subclasses can override this to return their own InnerUnbinder, for example one whose
     * unbind(T) also clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends com.mimedor.santosa.mydokter.view.ClinicalReportActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first call target is null, so a second unbind throws instead of quietly
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Dropping the reference lets the activity be garbage-collected and marks this
            // unbinder as used.
            target = null;
        }

        /**
         * This must clear exactly the fields that bind sets. A field added there but not here
         * would keep its view reachable after unbind.
         */
        protected void unbind(T target) {
            target.toolbar = null;
            target.txtTitle = null;
            target.txtSubTitle = null;
            target.appBarLayout = null;
            target.txtDateReport = null;
            target.txtNoMr = null;
            target.txtNama = null;
            target.txtAge = null;
            target.btnDialogDate = null;
            target.recyclerView = null;
            target.emptyMsgView = null;
            target.emptyBtnView = null;
            target.emptyView = null;
            target.btnToolbar = null;
        }
    }
}
