/*
 * Binds the schedule screen's views to the activity's fields by resource id and clears them again
 * on unbind. bind looks up each required view in source, casts it to the field's type and stores
 * it on target, then returns an unbinder that holds the same target. Calling unbind nulls the same
 * eight fields and drops the target, so a second call throws IllegalStateException.
 */
package com.mimedor.santosa.mydokter.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mimedor.santosa.mydokter.R;

public class JadwalDokterActivity$$ViewBinder<T extends JadwalDokterActivity> implements ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids fails here; the quoted
   * field name is the description used in that failure message.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any field is assigned and keeps a reference to target until
    // unbind is called.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.txtUnit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_unit_dokter, "field 'txtUnit'"), R.id.txt_unit_dokter, "field 'txtUnit'");
    target.txtStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.txt_status_dokter, "field 'txtStatus'"), R.id.txt_status_dokter, "field 'txtStatus'");
    target.vSenin = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_senin, "field 'vSenin'"), R.id.view_senin, "field 'vSenin'");
    target.vSelasa = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_selasa, "field 'vSelasa'"), R.id.view_selasa, "field 'vSelasa'");
    target.vRabu = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_rabu, "field 'vRabu'"), R.id.view_rabu, "field 'vRabu'");
    target.vKamis = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_kamis, "field 'vKamis'"), R.id.view_kamis, "field 'vKamis'");
    target.vJumat = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_jumat, "field 'vJumat'"), R.id.view_jumat, "field 'vJumat'");
    target.vSabtu = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_sabtu, "field 'vSabtu'"), R.id.view_sabtu, "field 'vSabtu'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass can return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends JadwalDokterActivity> implements Unbinder {
    /**
     * Non-null until the first unbind; null afterwards marks the bindings as already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against unbinding twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target makes any later unbind call throw and releases the activity reference.
      target = null;
    }

    /**
     * Must null every field that bind assigns, or the activity keeps holding views after unbind.
     */
    protected void unbind(T target) {
      target.txtUnit = null;
      target.txtStatus = null;
      target.vSenin = null;
      target.vSelasa = null;
      target.vRabu = null;
      target.vKamis = null;
      target.vJumat = null;
      target.vSabtu = null;
    }
  }
}
