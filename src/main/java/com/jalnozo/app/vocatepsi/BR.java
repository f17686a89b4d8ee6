/*
 * Integer ids for data-binding variable names; DataBinderMapperImpl maps them back to strings.
 */
package com.jalnozo.app.vocatepsi;

public class BR {
  public static final int _all = 0;

  public static final int calendarVm = 1;

  public static final int data = 2;

  public static final int item = 3;

  public static final int wantVm = 4;
}
