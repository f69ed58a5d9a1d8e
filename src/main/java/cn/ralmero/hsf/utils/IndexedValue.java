/*
 * Mutable pair that holds an int position alongside an untyped value; both fields can be read or
 * replaced through getters and setters.
 */
package cn.ralmero.hsf.utils;

public class IndexedValue {
  private int index;
  private Object value;

  public IndexedValue(int index, Object value) {
    this.index = index;
    this.value = value;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
