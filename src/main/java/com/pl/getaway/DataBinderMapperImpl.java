/*
 * Turns Android layout resource ids and view tags into data-binding objects for twelve layouts.
 * Static tables are filled once when the class loads and then only read. In getDataBinder,
 * INTERNAL_LAYOUT_ID_LOOKUP first maps a resource id to a small internal index. A switch on that
 * index checks the root view's tag and then builds the matching binding class. getLayoutId goes
 * the other way, from a tag string to a resource id, and convertBrIdToString names binding
 * variable ids. collectDependencies supplies one further mapper from the data-binding base
 * adapters library.
 */
package com.pl.getaway;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.databinding.CardPomodoroAutoStartSettingBindingImpl;
import com.pl.getaway.databinding.CardPomodoroFastStartSettingBindingImpl;
import com.pl.getaway.databinding.CardPomodoroInNoticeSettingBindingImpl;
import com.pl.getaway.databinding.CardPomodoroKeepScreenOnSettingBindingImpl;
import com.pl.getaway.databinding.CardPomodoroResultSettingBindingImpl;
import com.pl.getaway.databinding.CardPomodoroVoiceAndVibrateSettingBindingImpl;
import com.pl.getaway.databinding.CardPunishSettingAllDayBindingImpl;
import com.pl.getaway.databinding.ItemPomodoroSituationListNormalBindingImpl;
import com.pl.getaway.databinding.ItemPunishSituationListNormalBindingImpl;
import com.pl.getaway.databinding.ItemSituationListNormalBindingImpl;
import com.pl.getaway.databinding.ItemSleepSituationListNormalBindingImpl;
import com.pl.getaway.databinding.ItemWhiteNoiseListNormalBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only mean
   * the layout is not handled here.
   */
  private static final int LAYOUT_CARDPOMODOROAUTOSTARTSETTING = 1;

  private static final int LAYOUT_CARDPOMODOROFASTSTARTSETTING = 2;

  private static final int LAYOUT_CARDPOMODOROINNOTICESETTING = 3;

  private static final int LAYOUT_CARDPOMODOROKEEPSCREENONSETTING = 4;

  private static final int LAYOUT_CARDPOMODORORESULTSETTING = 5;

  private static final int LAYOUT_CARDPOMODOROVOICEANDVIBRATESETTING = 6;

  private static final int LAYOUT_CARDPUNISHSETTINGALLDAY = 7;

  private static final int LAYOUT_ITEMPOMODOROSITUATIONLISTNORMAL = 8;

  private static final int LAYOUT_ITEMPUNISHSITUATIONLISTNORMAL = 9;

  private static final int LAYOUT_ITEMSITUATIONLISTNORMAL = 10;

  private static final int LAYOUT_ITEMSLEEPSITUATIONLISTNORMAL = 11;

  private static final int LAYOUT_ITEMWHITENOISELISTNORMAL = 12;

  /**
   * Maps each generated R.layout id to one of the twelve internal indexes above; the initial
   * capacity of 12 matches the number of entries put below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    // Runs once at class load, so the table is complete before any getDataBinder call reads it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.card_pomodoro_auto_start_setting, LAYOUT_CARDPOMODOROAUTOSTARTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.card_pomodoro_fast_start_setting, LAYOUT_CARDPOMODOROFASTSTARTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.card_pomodoro_in_notice_setting, LAYOUT_CARDPOMODOROINNOTICESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.card_pomodoro_keep_screen_on_setting, LAYOUT_CARDPOMODOROKEEPSCREENONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.card_pomodoro_result_setting, LAYOUT_CARDPOMODORORESULTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.card_pomodoro_voice_and_vibrate_setting, LAYOUT_CARDPOMODOROVOICEANDVIBRATESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.card_punish_setting_all_day, LAYOUT_CARDPUNISHSETTINGALLDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.item_pomodoro_situation_list_normal, LAYOUT_ITEMPOMODOROSITUATIONLISTNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.item_punish_situation_list_normal, LAYOUT_ITEMPUNISHSITUATIONLISTNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.item_situation_list_normal, LAYOUT_ITEMSITUATIONLISTNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.item_sleep_situation_list_normal, LAYOUT_ITEMSLEEPSITUATIONLISTNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.pl.getaway.getaway.fast.R.layout.item_white_noise_list_normal, LAYOUT_ITEMWHITENOISELISTNORMAL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id not in the table this yields 0, the guard fails, and the method falls
    // through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view inflated for a handled layout must carry its tag; an untagged view throws
      // RuntimeException here rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.card_punish_setting_all_day maps to index 7, the tag must equal
      // "layout/card_punish_setting_all_day_0", and a CardPunishSettingAllDayBindingImpl is built
      // over the view.
      switch(localizedLayoutId) {
        case LAYOUT_CARDPOMODOROAUTOSTARTSETTING: {
          // Only the exact tag string with the "_0" suffix is accepted; any other tag value for a
          // known layout throws IllegalArgumentException that names the layout and echoes the
          // received tag.
          if("layout/card_pomodoro_auto_start_setting_0".equals(tag)) {
            return new CardPomodoroAutoStartSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_pomodoro_auto_start_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDPOMODOROFASTSTARTSETTING: {
          if("layout/card_pomodoro_fast_start_setting_0".equals(tag)) {
            return new CardPomodoroFastStartSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_pomodoro_fast_start_setting is invalid. Received: " + tag);
        }
        case LAYOUT_CARDPOMODOROINNOTICESETTING: {
          if("layout/card_pomodoro_in_notice_setting_0".equals(tag)) {
            return new CardPomodoroInNoticeSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_pomodoro_in_notice_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDPOMODOROKEEPSCREENONSETTING: {
          if("layout/card_pomodoro_keep_screen_on_setting_0".equals(tag)) {
            return new CardPomodoroKeepScreenOnSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_pomodoro_keep_screen_on_setting is invalid. Received: " + tag);
        }
        case LAYOUT_CARDPOMODORORESULTSETTING: {
          if("layout/card_pomodoro_result_setting_0".equals(tag)) {
            return new CardPomodoroResultSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_pomodoro_result_setting is invalid. Received: " + tag);
        }
        case LAYOUT_CARDPOMODOROVOICEANDVIBRATESETTING: {
          if("layout/card_pomodoro_voice_and_vibrate_setting_0".equals(tag)) {
            return new CardPomodoroVoiceAndVibrateSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_pomodoro_voice_and_vibrate_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDPUNISHSETTINGALLDAY: {
          if("layout/card_punish_setting_all_day_0".equals(tag)) {
            return new CardPunishSettingAllDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_punish_setting_all_day is invalid. Received: " + tag);
        }
        case LAYOUT_ITEMPOMODOROSITUATIONLISTNORMAL: {
          if("layout/item_pomodoro_situation_list_normal_0".equals(tag)) {
            return new ItemPomodoroSituationListNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pomodoro_situation_list_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPUNISHSITUATIONLISTNORMAL: {
          if("layout/item_punish_situation_list_normal_0".equals(tag)) {
            return new ItemPunishSituationListNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_punish_situation_list_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSITUATIONLISTNORMAL: {
          if("layout/item_situation_list_normal_0".equals(tag)) {
            return new ItemSituationListNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_situation_list_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSLEEPSITUATIONLISTNORMAL: {
          if("layout/item_sleep_situation_list_normal_0".equals(tag)) {
            return new ItemSleepSituationListNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sleep_situation_list_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWHITENOISELISTNORMAL: {
          if("layout/item_white_noise_list_normal_0".equals(tag)) {
            return new ItemWhiteNoiseListNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_white_noise_list_normal is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in the table, so null means this mapper has no binding for
    // it.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // None of the twelve layouts gets a binding from this overload. A known layout whose first
    // view has no tag throws; every other input ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag with no entry, so callers see one "unknown"
    // value.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers; returning tmpVal unboxed directly would throw
    // NullPointerException for a missing tag, so the ternary turns that case into 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so only 0 and 1 give names; for
    // example 1 gives "viewModel" and 2 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below; each call builds a new list and a new
    // mapper instance.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Variable id 0 is named "_all" and id 1 "viewModel"; these two entries fill the initial
     * capacity of 2.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Lists the same twelve layouts as INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag strings that
     * getDataBinder accepts. So getLayoutId("layout/item_white_noise_list_normal_0") returns
     * R.layout.item_white_noise_list_normal. Passing that id to getDataBinder with a view carrying
     * the same tag then yields an ItemWhiteNoiseListNormalBindingImpl.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/card_pomodoro_auto_start_setting_0", com.pl.getaway.getaway.fast.R.layout.card_pomodoro_auto_start_setting);
      sKeys.put("layout/card_pomodoro_fast_start_setting_0", com.pl.getaway.getaway.fast.R.layout.card_pomodoro_fast_start_setting);
      sKeys.put("layout/card_pomodoro_in_notice_setting_0", com.pl.getaway.getaway.fast.R.layout.card_pomodoro_in_notice_setting);
      sKeys.put("layout/card_pomodoro_keep_screen_on_setting_0", com.pl.getaway.getaway.fast.R.layout.card_pomodoro_keep_screen_on_setting);
      sKeys.put("layout/card_pomodoro_result_setting_0", com.pl.getaway.getaway.fast.R.layout.card_pomodoro_result_setting);
      sKeys.put("layout/card_pomodoro_voice_and_vibrate_setting_0", com.pl.getaway.getaway.fast.R.layout.card_pomodoro_voice_and_vibrate_setting);
      sKeys.put("layout/card_punish_setting_all_day_0", com.pl.getaway.getaway.fast.R.layout.card_punish_setting_all_day);
      sKeys.put("layout/item_pomodoro_situation_list_normal_0", com.pl.getaway.getaway.fast.R.layout.item_pomodoro_situation_list_normal);
      sKeys.put("layout/item_punish_situation_list_normal_0", com.pl.getaway.getaway.fast.R.layout.item_punish_situation_list_normal);
      sKeys.put("layout/item_situation_list_normal_0", com.pl.getaway.getaway.fast.R.layout.item_situation_list_normal);
      sKeys.put("layout/item_sleep_situation_list_normal_0", com.pl.getaway.getaway.fast.R.layout.item_sleep_situation_list_normal);
      sKeys.put("layout/item_white_noise_list_normal_0", com.pl.getaway.getaway.fast.R.layout.item_white_noise_list_normal);
    }
  }
}
