/*
 * Connects AppointmentFragment to its layout for ButterKnife.bind. bind looks up the sticky list
 * and the empty-state text by id and stores them in the fragment's fields. It returns an unbinder
 * that later clears both fields. Both lookups are required, so a layout without either id makes
 * bind fail.
 */
package com.mimedor.santosa.mydokter.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mimedor.santosa.mydokter.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AppointmentFragment$$ViewBinder<T extends AppointmentFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder innerUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.listview_pasien, "field 'patientSLH'");
    target.patientSLH = finder.castView(view, R.id.listview_pasien, "field 'patientSLH'");
    view = finder.findRequiredView(source, R.id.emptyData, "field 'emptyList'");
    target.emptyList = finder.castView(view, R.id.emptyData, "field 'emptyList'");
    return innerUnbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AppointmentFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a second call throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.patientSLH = null;
      target.emptyList = null;
    }
  }
}
