/*
 * Resolves this module's layout resource ids to binding classes and back. getDataBinder turns a
 * resource id into a local code through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's
 * tag string against that layout's expected tag and builds the matching binding implementation.
 * getLayoutId maps a tag string back to a resource id, and convertBrIdToString maps a BR variable
 * id to its name, each through a nested table. collectDependencies returns the base adapters
 * library's mapper as this mapper's one dependency.
 */
package com.jalnozo.app.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalnozo.app.common.databinding.ActWantBindingImpl;
import com.jalnozo.app.common.databinding.DialogPermissionBindingImpl;
import com.jalnozo.app.common.databinding.ItemPermissionContentBindingImpl;
import com.jalnozo.app.common.databinding.ItemPermissionSectionBindingImpl;
import com.jalnozo.app.common.databinding.ItemRecommendBindingImpl;
import com.jalnozo.app.common.databinding.ItemWanttoMenuBindingImpl;
import com.jalnozo.app.common.databinding.ItemWanttoUploadBindingImpl;
import com.jalnozo.app.common.databinding.RadiolistItemBindingImpl;
import com.jalnozo.app.common.databinding.ViewRecommendBindingImpl;
import com.jalnozo.app.common.databinding.ViewRecommendLayerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept to
   * mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTWANT = 1;

  private static final int LAYOUT_DIALOGPERMISSION = 2;

  private static final int LAYOUT_ITEMPERMISSIONCONTENT = 3;

  private static final int LAYOUT_ITEMPERMISSIONSECTION = 4;

  private static final int LAYOUT_ITEMRECOMMEND = 5;

  private static final int LAYOUT_ITEMWANTTOMENU = 6;

  private static final int LAYOUT_ITEMWANTTOUPLOAD = 7;

  private static final int LAYOUT_RADIOLISTITEM = 8;

  private static final int LAYOUT_VIEWRECOMMEND = 9;

  private static final int LAYOUT_VIEWRECOMMENDLAYER = 10;

  /**
   * Sized for the ten layouts; each resource id maps to one local code that the switch in
   * getDataBinder uses.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Every layout here must also appear in InnerLayoutIdLookup, or getDataBinder and getLayoutId
    // would disagree about which layouts exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnozo.app.common.R.layout.act_want, LAYOUT_ACTWANT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnozo.app.common.R.layout.dialog_permission, LAYOUT_DIALOGPERMISSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnozo.app.common.R.layout.item_permission_content, LAYOUT_ITEMPERMISSIONCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnozo.app.common.R.layout.item_permission_section, LAYOUT_ITEMPERMISSIONSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnozo.app.common.R.layout.item_recommend, LAYOUT_ITEMRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnozo.app.common.R.layout.item_wantto_menu, LAYOUT_ITEMWANTTOMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnozo.app.common.R.layout.item_wantto_upload, LAYOUT_ITEMWANTTOUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnozo.app.common.R.layout.radiolist_item, LAYOUT_RADIOLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnozo.app.common.R.layout.view_recommend, LAYOUT_VIEWRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.jalnozo.app.common.R.layout.view_recommend_layer, LAYOUT_VIEWRECOMMENDLAYER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // An id from another module yields 0, skips the switch and ends at the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag names the layout and its variant, so a view without one cannot be matched and
      // fails loudly instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTWANT: {
          // The tag must be exactly "layout/act_want_0"; a view from any other layout passed with
          // this id throws below rather than binding the wrong views.
          if ("layout/act_want_0".equals(tag)) {
            return new ActWantBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for act_want is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSION: {
          if ("layout/dialog_permission_0".equals(tag)) {
            return new DialogPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPERMISSIONCONTENT: {
          if ("layout/item_permission_content_0".equals(tag)) {
            return new ItemPermissionContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_permission_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPERMISSIONSECTION: {
          if ("layout/item_permission_section_0".equals(tag)) {
            return new ItemPermissionSectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_permission_section is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRECOMMEND: {
          if ("layout/item_recommend_0".equals(tag)) {
            return new ItemRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWANTTOMENU: {
          if ("layout/item_wantto_menu_0".equals(tag)) {
            return new ItemWanttoMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wantto_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWANTTOUPLOAD: {
          if ("layout/item_wantto_upload_0".equals(tag)) {
            return new ItemWanttoUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_wantto_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_RADIOLISTITEM: {
          if ("layout/radiolist_item_0".equals(tag)) {
            return new RadiolistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for radiolist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRECOMMEND: {
          if ("layout/view_recommend_0".equals(tag)) {
            return new ViewRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWRECOMMENDLAYER: {
          if ("layout/view_recommend_layer_0".equals(tag)) {
            return new ViewRecommendLayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_recommend_layer is invalid. Received: " + tag);
        }
      }
    }
    // The switch covers all ten codes in the lookup, so this is reached only for ids the lookup
    // does not know.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays return null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; no case builds a binding from several roots, so once
      // the tag is present this overload returns null for every id.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same not-found value that the local codes avoid.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 4, so callers get null for a variable id
    // this module does not define.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list holds exactly one mapper, the one for the library's base adapters.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built only when convertBrIdToString first touches it;
   * the names mirror the BR constants with the same ids.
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
   * Keys are the same tag strings that getDataBinder compares against and values are resource ids,
   * so "layout/act_want_0" gives R.layout.act_want.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/act_want_0", com.jalnozo.app.common.R.layout.act_want);
      sKeys.put("layout/dialog_permission_0", com.jalnozo.app.common.R.layout.dialog_permission);
      sKeys.put("layout/item_permission_content_0", com.jalnozo.app.common.R.layout.item_permission_content);
      sKeys.put("layout/item_permission_section_0", com.jalnozo.app.common.R.layout.item_permission_section);
      sKeys.put("layout/item_recommend_0", com.jalnozo.app.common.R.layout.item_recommend);
      sKeys.put("layout/item_wantto_menu_0", com.jalnozo.app.common.R.layout.item_wantto_menu);
      sKeys.put("layout/item_wantto_upload_0", com.jalnozo.app.common.R.layout.item_wantto_upload);
      sKeys.put("layout/radiolist_item_0", com.jalnozo.app.common.R.layout.radiolist_item);
      sKeys.put("layout/view_recommend_0", com.jalnozo.app.common.R.layout.view_recommend);
      sKeys.put("layout/view_recommend_layer_0", com.jalnozo.app.common.R.layout.view_recommend_layer);
    }
  }
}
