/*
 * Maps layout resource ids and view tags to generated binding classes for three layouts, so the
 * data-binding runtime can build a binding for an inflated view. A layout id is first translated
 * through INTERNAL_LAYOUT_ID_LOOKUP into a small local constant, then the root view's tag must
 * match the expected tag string before the matching binding implementation is built. getLayoutId
 * works the other way, from tag to layout id, and convertBrIdToString turns BR variable ids into
 * names. collectDependencies returns the base adapters mapper and the common module's mapper so
 * layouts there can be resolved too.
 */
package com.jalnozo.app.vocatepsi;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.vocatepsi.databinding.ActivityCalendarBindingImpl;
import com.jalnozo.app.vocatepsi.databinding.DialogAlarmBottomBindingImpl;
import com.jalnozo.app.vocatepsi.databinding.ItemGridCalendarDayBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCALENDAR = 1;

  private static final int LAYOUT_DIALOGALARMBOTTOM = 2;

  private static final int LAYOUT_ITEMGRIDCALENDARDAY = 3;

  /**
   * SparseIntArray.get returns 0 for an unknown key, which is why the local constants start at 1
   * and callers test for > 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_calendar, LAYOUT_ACTIVITYCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_alarm_bottom, LAYOUT_DIALOGALARMBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_calendar_day, LAYOUT_ITEMGRIDCALENDARDAY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag on a known layout throws, while an unknown layout id falls through to return
      // null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCALENDAR: {
          // The tag must name the same layout with the _0 suffix; for example, an
          // activity_calendar id whose view carries the dialog_alarm_bottom tag throws
          // IllegalArgumentException rather than building the wrong binding.
          if ("layout/activity_calendar_0".equals(tag)) {
            return new ActivityCalendarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGALARMBOTTOM: {
          if ("layout/dialog_alarm_bottom_0".equals(tag)) {
            return new DialogAlarmBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_alarm_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGRIDCALENDARDAY: {
          if ("layout/item_grid_calendar_day_0".equals(tag)) {
            return new ItemGridCalendarDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_calendar_day is invalid. Received: " + tag);
        }
      }
    }
    // Null here means the layout id is not one of the three mapped layouts.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays give null, and a known layout only has its first view's tag checked, so
    // every call that does not throw returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null or unknown tag gives 0, the same value the layout lookup uses for a missing key.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Any id outside 0..4 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.jalnozo.app.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keys are the BR constant values and must stay in step with BR.java; for example, id 3 names
   * item.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "calendarVm");
      sKeys.put(2, "data");
      sKeys.put(3, "item");
      sKeys.put(4, "wantVm");
    }
  }

  /**
   * Each key is the exact tag string that getDataBinder compares against for the same layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_calendar_0", com.jalnozo.app.vocatepsi.R.layout.activity_calendar);
      sKeys.put("layout/dialog_alarm_bottom_0", com.jalnozo.app.vocatepsi.R.layout.dialog_alarm_bottom);
      sKeys.put("layout/item_grid_calendar_day_0", com.jalnozo.app.vocatepsi.R.layout.item_grid_calendar_day);
    }
  }
}
