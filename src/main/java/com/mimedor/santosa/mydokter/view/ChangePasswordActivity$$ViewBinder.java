/*
 * Connects ChangePasswordActivity to its layout for ButterKnife.bind. bind finds the save button,
 * the new-password and confirm fields, the user-ID field and its TextInputLayout by id, and stores
 * them in the activity's fields. The unbinder it returns clears those five fields again. Every
 * lookup is required, so a layout missing any of these ids makes bind fail before onCreate
 * continues.
 */
package com.mimedor.santosa.mydokter.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.textfield.TextInputLayout;
import com.mimedor.santosa.mydokter.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Unbinder innerUnbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_simpan, "field 'btnSimpan'");
    target.btnSimpan = finder.castView(view, R.id.btn_simpan, "field 'btnSimpan'");
    view = finder.findRequiredView(source, R.id.password, "field 'passNew'");
    target.passNew = finder.castView(view, R.id.password, "field 'passNew'");
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'passConf'");
    target.passConf = finder.castView(view, R.id.confirm_password, "field 'passConf'");
    view = finder.findRequiredView(source, R.id.nik, "field 'userID'");
    target.userID = finder.castView(view, R.id.nik, "field 'userID'");
    view = finder.findRequiredView(source, R.id.v_user_id, "field 'vuserID'");
    target.vuserID = finder.castView(view, R.id.v_user_id, "field 'vuserID'");
    return innerUnbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind the target is null, so a second call throws rather than clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must null every field that bind assigns, so the activity keeps no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.btnSimpan = null;
      target.passNew = null;
      target.passConf = null;
      target.userID = null;
      target.vuserID = null;
    }
  }
}
