/*
 * Pairs an int id with a JSON string; toString returns that string itself, which is null until
 * set.
 */
package com.ixnobex.gatherlibrary.core.model;

import java.io.Serializable;

public class OrangeCoreModel implements Serializable {

  public int id;
  public String orangeJson;

  @Override
  public String toString() {
    return orangeJson;
  }
}
