package androidx.databinding;

/**
 * Written by the data-binding compiler in the app, which does not run here. DataBindingUtil
 * creates it; the app's mapper brings in common's and the base adapters' through
 * collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.jalnozo.app.vocatepsi.DataBinderMapperImpl());
  }
}
