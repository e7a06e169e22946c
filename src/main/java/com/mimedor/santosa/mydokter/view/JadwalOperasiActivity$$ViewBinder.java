/*
 * Binds the two views of JadwalOperasiActivity by id and later clears them. bind looks up each
 * required view in the source, casts it to the field's type and stores it on the target. It then
 * returns an InnerUnbinder that holds the target until unbind nulls both fields.
 */
package com.mimedor.santosa.mydokter.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mimedor.santosa.mydokter.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class JadwalOperasiActivity$$ViewBinder<T extends JadwalOperasiActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field name in its message when the layout has no view
    // with that id.
    target.listView = (StickyListHeadersListView) finder.castView((View) finder.findRequiredView(source, R.id.ListView, "field 'listView'"), R.id.ListView, "field 'listView'");
    target.emptyList = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.emptyData, "field 'emptyList'"), R.id.emptyData, "field 'emptyList'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends JadwalOperasiActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each unbinder clears its bindings
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.listView = null;
      target.emptyList = null;
    }
  }
}
