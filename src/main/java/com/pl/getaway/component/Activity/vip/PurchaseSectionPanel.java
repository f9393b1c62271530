/*
 * Renders the payment options as a row of section views inside a horizontal scroll view and tracks
 * which one is selected. createView must run first, because it inflates the layout and sets the
 * container, scroll view and duration label that bind uses. bind clears the row and builds one
 * section per option, keeps at most one option selected, scrolls to the selected one, and reports
 * it through the selection callback. A click goes to selectOption, which moves the selection and
 * rebinds every section; selectedOption and selectedView carry the current choice between bind and
 * later clicks.
 */
package com.pl.getaway.component.Activity.vip;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper.PurchaseSource;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Analytics;
import app.shared.Callback2;
import app.shared.DensityUtil;
import app.shared.PurchaseSectionRenderer;
import app.shared.TimeUtil;

import java.util.Date;
import java.util.List;

/**
 * Horizontal row of purchase sections for choosing a payment plan.
 */
public class PurchaseSectionPanel implements PurchaseSectionRenderer {
  public LinearLayout sectionContainer;
  public TextView durationText;
  public PaymentOption selectedOption;
  public Callback2<PaymentOption> selectionCallback;
  public HorizontalScrollView scrollView;

  public final BaseActivity activity;
  public final PurchaseSource purchaseSource;
  /**
   * The section view of the current choice; selectOption compares a clicked view with it to ignore
   * repeat clicks.
   */
  public AbsPurchaseSectionView selectedView;

  public PurchaseSectionPanel(BaseActivity activity, PurchaseSource purchaseSource) {
    this.activity = activity;
    this.purchaseSource = purchaseSource;
  }

  private void selectOption(PaymentOption option, int total, List<PaymentOption> mpaymentoptions,
                            Callback2<PaymentOption> selectionCallback, View v) {
    // A click on the section that is already selected changes nothing and does not call the
    // callback again.
    if (v == selectedView) {
      return;
    }
    if (selectedOption != null) {
      selectedOption.setSelected(false);
    }
    option.setSelected(true);
    // Update items
    for (int i = 0; i < total; i++) {
      PaymentOption paymentOption = mpaymentoptions.get(i);
      AbsPurchaseSectionView section = getOrCreateSectionView(i, total);
      paymentOption.setEnabled(false);
      if (paymentOption.isSelected()) {
        // 选定的
        selectedOption = paymentOption;
        selectedView = section;
        if (selectionCallback != null) {
          selectionCallback.call(paymentOption);
        }
      }
      bindSection(section, paymentOption, paymentOption.isSelected());
    }
  }

  private void scrollToPosition(int x) {
    scrollView.scrollTo(x, 0);
  }

  private void scrollBackByItem() {
    // Scrolls left by half of one item width, so part of the previous section stays in view.
    scrollView.scrollBy((int) (-0.5 * activity.getResources().getDimensionPixelOffset(R.dimen.purchase_dialog_show_case_item_width)), 0);
  }

  private void scrollWhenLast(int x, int i, int total) {
    scrollView.scrollTo(x, 0);
    // The last item is left at the scroll end with no step back.
    if (i != total - 1) {
      scrollView.post(() -> {
        scrollBackByItem();
      });
    }
  }

  @Override
  public View createView(ViewGroup parent, boolean inflate) {
    View rootView = LayoutInflater.from(activity).inflate(R.layout.view_vip_component_showcase, parent, false);
    sectionContainer = (LinearLayout) rootView.findViewById(R.id.sections);
    scrollView = (HorizontalScrollView) rootView.findViewById(R.id.sections_scroll_view);
    durationText = (TextView) rootView.findViewById(R.id.section_discount_duration);
    setupViews();
    return rootView;
  }

  @Override
  public void bind(PaymentBundel paymentBundel, List<PaymentOption> paymentoptions, Callback2<PaymentOption> selectionCallback, Callback2<Integer> discountCallback) {
    this.selectionCallback = selectionCallback;
    // Shows the last date of the range that TimeUtil.getWeekFrom returns, starting from tomorrow
    // (today plus 86,400,000 ms).
    List<CalendarDay> dates = TimeUtil.getWeekFrom(CalendarDay.from(new Date(CalendarDay.today().getDate().getTime() + 86400000L)), 1);
    String text = activity.getString(R.string.upgrade_to_200_year_member_in_action, TimeUtil.formatDate(dates.get(dates.size() - 1).getDate().getTime()));
    durationText.setText(text);
    // The row is emptied first, so getOrCreateSectionView creates fresh sections in index order.
    sectionContainer.removeAllViews();
    int total = paymentoptions.size();
    // A single option is always selected, fills the full width, and gets no click listener, so it
    // cannot be changed.
    if (paymentoptions.size() == 1) {
      // 只有一个的时候，不能修改礼包了
      PaymentOption paymentOption = paymentoptions.get(0);
      paymentOption.setSelected(true);
      AbsPurchaseSectionView section = getOrCreateSectionView(0, paymentoptions.size());
      section.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
      bindSection(section, paymentOption, true);
      selectedOption = paymentOption;
      selectedView = section;
      if (selectionCallback != null) {
        selectionCallback.call(paymentOption);
      }
    } else {
      // Keeps only the first selected option; later options that are also marked selected are
      // cleared. If none is selected, none is highlighted and the callback is not called.
      boolean marked = false;
      for (PaymentOption option : paymentoptions) {
        if (marked) {
          option.setSelected(false);
        }
        if (option.isSelected()) {
          marked = true;
        }
      }
      // Update items
      for (int i = 0; i < total; i++) {
        PaymentOption paymentOption = paymentoptions.get(i);
        AbsPurchaseSectionView section = getOrCreateSectionView(i, paymentoptions.size());
        section.setOnClickListener((v) -> {
          selectOption(paymentOption, total, paymentoptions, selectionCallback, v);
        });
        bindSection(section, paymentOption, paymentOption.isSelected());
        if (paymentOption.isSelected()) {
          selectedOption = paymentOption;
          selectedView = section;
          /// 不是第一个？那默认滚一下
          if (i >= 1) {
            // Example with an item width of 100 px and 5 options: index 1 scrolls to 50; index 3
            // scrolls to 300 and then steps back to 250; index 4, the last, stays at 400. The
            // scrolls are posted so they run after the scroll view has been laid out.
            if (i < total - 2) {
              int x = (int) ((i - 0.5) * (activity.getResources().getDimensionPixelOffset(R.dimen.purchase_dialog_show_case_item_width)));
              scrollView.post(() -> {
                scrollToPosition(x);
              });
            } else {
              int x = (int) (i * (activity.getResources().getDimensionPixelOffset(R.dimen.purchase_dialog_show_case_item_width)));
              int finalI = i;
              scrollView.post(() -> {
                scrollWhenLast(x, finalI, total);
              });
            }
          }
          if (selectionCallback != null) {
            selectionCallback.call(selectedOption);
          }
        }
      }
    }
  }

  public GlobalPurchaseSectionView createSectionView() {
    return (GlobalPurchaseSectionView) LayoutInflater.from(activity).inflate(R.layout.view_vip_global_purchase_section, sectionContainer, false);
  }

  public final AbsPurchaseSectionView getOrCreateSectionView(int i, int total) {
    // New sections are only appended, so callers must ask for indexes in ascending order starting
    // at the current child count.
    if (i >= sectionContainer.getChildCount()) {
      GlobalPurchaseSectionView section = createSectionView();
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) section.getLayoutParams();
      // With three or fewer options, the sections share the row width equally through weight 1,
      // and the row is centred. Example: a 1080 px screen with 80 dp equal to 240 px, shared by 3
      // sections, gives each label 840/3 = 280 px.
      if (total <= 3) {
        if (layoutParams == null) {
          layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.width = 0;
        section.labelText.getLayoutParams().width = (int) ((DensityUtil.getScreenWidth(activity) - DensityUtil.dpToPx(80f)) / total);
        layoutParams.weight = 1;
        FrameLayout.LayoutParams setParams = (FrameLayout.LayoutParams) sectionContainer.getLayoutParams();
        setParams.gravity = Gravity.CENTER_HORIZONTAL;
      }
      sectionContainer.addView(section, layoutParams);
      return section;
    }
    return (AbsPurchaseSectionView) sectionContainer.getChildAt(i);
  }

  public final void bindSection(AbsPurchaseSectionView section, PaymentOption paymentOption, boolean selected) {
    PaymentOption.PurchaseInfo info = paymentOption.getInfo();
    section.bind(selected, paymentOption.isAvailable(), info);
    // The event name joins the activity class name, the source name and the plan type, for example
    // Activity_TYPE_GET_VIP_monthly, and is logged each time a selected section is bound.
    if (selected) {
      // 01. 显示支付选择
      Analytics.logEvent("value_purchase_dialog_select", activity.getClass().getSimpleName() + "_" + purchaseSource.name() + "_" + paymentOption.getInfo().getPaymentType().type);
    }
  }

  public final void setupViews() {
  }

  @Override
  public void release() {
  }
}
