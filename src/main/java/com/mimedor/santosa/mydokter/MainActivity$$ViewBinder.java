/*
 * Connects MainActivity's layout views to its fields and later releases them. bind looks up each
 * id in the given source through the Finder, casts the view to the field's type and assigns it on
 * the target. It then returns an InnerUnbinder that holds that target. Calling unbind on that
 * object nulls the same fields and drops the target, and a second call throws
 * IllegalStateException. bind must run after the layout is inflated, because every lookup goes
 * through findRequiredView.
 */
package com.mimedor.santosa.mydokter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.nightonke.boommenu.BoomMenuButton;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by MainActivity so the package-private view fields can be assigned directly, which
 * also requires this class to sit in the same package as the activity.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup, through the overridable createUnbinder, so a
    // subclass can return its own InnerUnbinder that clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds the view and then casts it. The quoted text names the receiving field, so a
    // missing or wrongly typed view is reported against that field rather than the id; for
    // example, a problem with htab_toolbar is reported as field mToolbar.
    view = finder.findRequiredView(source, R.id.bmb, "field 'bmb'");
    target.bmb = finder.castView(view, R.id.bmb, "field 'bmb'");
    view = finder.findRequiredView(source, R.id.htab_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.htab_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.main_title, "field 'mTittle'");
    target.mTittle = finder.castView(view, R.id.main_title, "field 'mTittle'");
    view = finder.findRequiredView(source, R.id.htab_collapse_toolbar, "field 'cToolbar'");
    target.cToolbar = finder.castView(view, R.id.htab_collapse_toolbar, "field 'cToolbar'");
    view = finder.findRequiredView(source, R.id.htab_appbar, "field 'appBarLayout'");
    target.appBarLayout = finder.castView(view, R.id.htab_appbar, "field 'appBarLayout'");
    view = finder.findRequiredView(source, R.id.profile_image, "field 'imgUser'");
    target.imgUser = finder.castView(view, R.id.profile_image, "field 'imgUser'");
    view = finder.findRequiredView(source, R.id.userName, "field 'txtUsername'");
    target.txtUsername = finder.castView(view, R.id.userName, "field 'txtUsername'");
    view = finder.findRequiredView(source, R.id.userTittle, "field 'txtTitleUser'");
    target.txtTitleUser = finder.castView(view, R.id.userTittle, "field 'txtTitleUser'");
    view = finder.findRequiredView(source, R.id.nested_srcollView, "field 'nsView'");
    target.nsView = finder.castView(view, R.id.nested_srcollView, "field 'nsView'");
    view = finder.findRequiredView(source, R.id.pager_daily_info, "field 'vpDailyInfo'");
    target.vpDailyInfo = finder.castView(view, R.id.pager_daily_info, "field 'vpDailyInfo'");
    view = finder.findRequiredView(source, R.id.time_daily_info, "field 'txtTimeDailyInfo'");
    target.txtTimeDailyInfo = finder.castView(view, R.id.time_daily_info, "field 'txtTimeDailyInfo'");
    view = finder.findRequiredView(source, R.id.view_patient, "field 'mPatient'");
    target.mPatient = finder.castView(view, R.id.view_patient, "field 'mPatient'");
    view = finder.findRequiredView(source, R.id.view_jadwal, "field 'mJadwalOperasi'");
    target.mJadwalOperasi = finder.castView(view, R.id.view_jadwal, "field 'mJadwalOperasi'");
    view = finder.findRequiredView(source, R.id.txt_unit_dokter, "field 'txt_unit_dokter'");
    target.txt_unit_dokter = finder.castView(view, R.id.txt_unit_dokter, "field 'txt_unit_dokter'");
    view = finder.findRequiredView(source, R.id.txt_status_dokter, "field 'txt_status_dokter'");
    target.txt_status_dokter = finder.castView(view, R.id.txt_status_dokter, "field 'txt_status_dokter'");
    view = finder.findRequiredView(source, R.id.txt_jadwal_today, "field 'txt_today'");
    target.txt_today = finder.castView(view, R.id.txt_jadwal_today, "field 'txt_today'");
    view = finder.findRequiredView(source, R.id.view_today, "field 'vToday'");
    target.vToday = finder.castView(view, R.id.view_today, "field 'vToday'");
    view = finder.findRequiredView(source, R.id.txt_bantuan_main, "field 'txt_bantuan'");
    target.txt_bantuan = finder.castView(view, R.id.txt_bantuan_main, "field 'txt_bantuan'");
    view = finder.findRequiredView(source, R.id.btn_jadwal_dokter, "field 'btn_jadwal'");
    target.btn_jadwal = finder.castView(view, R.id.btn_jadwal_dokter, "field 'btn_jadwal'");
    view = finder.findRequiredView(source, R.id.txt_bantuan_title, "field 'txtTitleBantuan'");
    target.txtTitleBantuan = finder.castView(view, R.id.txt_bantuan_title, "field 'txtTitleBantuan'");
    view = finder.findRequiredView(source, R.id.txt_ket_cuti, "field 'txtKetCuti'");
    target.txtKetCuti = finder.castView(view, R.id.txt_ket_cuti, "field 'txtKetCuti'");
    // The fields are cleared only through this returned object, so a caller that wants them
    // released must keep it and call unbind.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Static nested class, so it holds only the target and no reference to the binder that created
   * it.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target is the marker for cleared bindings, so repeating unbind fails loudly instead
      // of nulling the fields a second time.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Releasing the target lets the activity be collected even if the unbinder is still held,
      // and it arms the check above for any later call.
      target = null;
    }

    /**
     * Nulls the same 21 fields that bind assigns. A field added to bind must also be added here,
     * or it keeps its view after unbinding.
     */
    protected void unbind(T target) {
      target.bmb = null;
      target.mToolbar = null;
      target.mTittle = null;
      target.cToolbar = null;
      target.appBarLayout = null;
      target.imgUser = null;
      target.txtUsername = null;
      target.txtTitleUser = null;
      target.nsView = null;
      target.vpDailyInfo = null;
      target.txtTimeDailyInfo = null;
      target.mPatient = null;
      target.mJadwalOperasi = null;
      target.txt_unit_dokter = null;
      target.txt_status_dokter = null;
      target.txt_today = null;
      target.vToday = null;
      target.txt_bantuan = null;
      target.btn_jadwal = null;
      target.txtTitleBantuan = null;
      target.txtKetCuti = null;
    }
  }
}
