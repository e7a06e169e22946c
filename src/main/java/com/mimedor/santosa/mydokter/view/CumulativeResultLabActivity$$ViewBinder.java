/*
 * Gives the activity its view references, one field for each layout id, and returns a handle that
 * clears those fields again. bind calls findRequiredView and then castView for each field in turn.
 * The quoted field name goes into the exception raised when a view is missing or has the wrong
 * type. The fields it assigns are the package-private fields of CumulativeResultLabActivity, so
 * renaming or retyping one of them there needs the matching change here. The returned
 * InnerUnbinder holds the target until unbind is called once, which nulls the same fields.
 */
package com.mimedor.santosa.mydokter.view;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mimedor.santosa.mydokter.R;

/**
 * Generic in T so that subclasses of the activity can reuse the same binder. It writes straight
 * into the target's fields, so those fields must not be private.
 */
public class CumulativeResultLabActivity$$ViewBinder<T extends CumulativeResultLabActivity>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookups. It only keeps the target, so if a lookup throws
    // part-way through, the fields set so far stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each binding is a pair: find the view by id in source, then cast it to the field's type. The
    // same description string is passed to both calls so any failure names the field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBarLayout'");
    target.appBarLayout = (AppBarLayout) finder.castView(view, R.id.app_bar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'txtTitle'");
    target.txtTitle = (TextView) finder.castView(view, R.id.title, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'txtSubTitle'");
    target.txtSubTitle = (TextView) finder.castView(view, R.id.subtitle, "field 'txtSubTitle'");
    view = finder.findRequiredView(source, R.id.edt_periode_awal, "field 'edtTglAwal'");
    target.edtTglAwal = (EditText) finder.castView(view, R.id.edt_periode_awal, "field 'edtTglAwal'");
    view = finder.findRequiredView(source, R.id.edt_periode_akhir, "field 'edtTglAkhir'");
    target.edtTglAkhir = (EditText) finder.castView(view, R.id.edt_periode_akhir, "field 'edtTglAkhir'");
    view = finder.findRequiredView(source, R.id.edt_nama_pemeriksaan, "field 'edtNamaPemeriksaan'");
    target.edtNamaPemeriksaan = (TextView) finder.castView(view, R.id.edt_nama_pemeriksaan, "field 'edtNamaPemeriksaan'");
    view = finder.findRequiredView(source, R.id.btn_cari, "field 'btnCari'");
    target.btnCari = (AppCompatButton) finder.castView(view, R.id.btn_cari, "field 'btnCari'");
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressBar'");
    target.progressBar = (ProgressBar) finder.castView(view, R.id.progress_view, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.container_data, "field 'containerViewTable'");
    target.containerViewTable = (FrameLayout) finder.castView(view, R.id.container_data, "field 'containerViewTable'");
    view = finder.findRequiredView(source, R.id.view_message, "field 'viewMessage'");
    target.viewMessage = (LinearLayout) finder.castView(view, R.id.view_message, "field 'viewMessage'");
    view = finder.findRequiredView(source, R.id.txt_description, "field 'txtViewMessage'");
    target.txtViewMessage = (TextView) finder.castView(view, R.id.txt_description, "field 'txtViewMessage'");
    view = finder.findRequiredView(source, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = (CollapsingToolbarLayout) finder.castView(view, R.id.collapse_toolbar, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = (CoordinatorLayout) finder.castView(view, R.id.root_view, "field 'rootView'");
    // The caller owns this handle and must call unbind at most once.
    return unbinder;
  }

  /**
   * Separate factory so a subclass binder can return an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target only until the first unbind. A null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends CumulativeResultLabActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws rather than silently doing nothing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference makes later calls fail at the check above and stops this handle
      // from keeping the activity reachable.
      target = null;
    }

    /**
     * Nulls exactly the fourteen fields that bind assigns. A field added to bind needs a matching
     * line here.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.appBarLayout = null;
      target.txtTitle = null;
      target.txtSubTitle = null;
      target.edtTglAwal = null;
      target.edtTglAkhir = null;
      target.edtNamaPemeriksaan = null;
      target.btnCari = null;
      target.progressBar = null;
      target.containerViewTable = null;
      target.viewMessage = null;
      target.txtViewMessage = null;
      target.collapsingToolbarLayout = null;
      target.rootView = null;
    }
  }
}
