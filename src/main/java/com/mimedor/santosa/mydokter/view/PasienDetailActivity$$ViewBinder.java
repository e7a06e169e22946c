/*
 * Binds five views of PasienDetailActivity by id into its fields and returns an Unbinder that sets
 * them back to null. bind looks up each view with findRequiredView, casts it to the field's type
 * with castView, and assigns it. The quoted field name is only used in the message if a lookup
 * fails. InnerUnbinder holds the target until the first unbind call clears it, so a second call
 * throws IllegalStateException.
 */
package com.mimedor.santosa.mydokter.view;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mimedor.santosa.mydokter.R;

public class PasienDetailActivity$$ViewBinder<T extends PasienDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass binder can return its own InnerUnbinder subclass
    // without changing bind.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.txt_medrec, "field 'txtMedrec'");
    target.txtMedrec = finder.castView(view, R.id.txt_medrec, "field 'txtMedrec'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.txt_dob, "field 'txtDob'");
    target.txtDob = finder.castView(view, R.id.txt_dob, "field 'txtDob'");
    view = finder.findRequiredView(source, R.id.txt_exe_time, "field 'txtExecute'");
    target.txtExecute = finder.castView(view, R.id.txt_exe_time, "field 'txtExecute'");
    view = finder.findRequiredView(source, R.id.txt_expand_summary, "field 'expandSummary'");
    target.expandSummary = finder.castView(view, R.id.txt_expand_summary, "field 'expandSummary'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PasienDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Clears exactly the fields bind assigns, so a field added to bind must also be cleared here.
     */
    protected void unbind(T target) {
      target.txtMedrec = null;
      target.txtName = null;
      target.txtDob = null;
      target.txtExecute = null;
      target.expandSummary = null;
    }
  }
}
