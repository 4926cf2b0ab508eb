/*
 * Enumerates the identity providers, each with a fixed numeric index and a deprecated flag.
 */
package com.bradara.mps.sdk.idp;

/**
 * Identity provider type.
 */
public enum MPSIDPType {
  UEFA(0, false),
  FACEBOOK(1, false),
  WINDOWS_LIVE(2, true),
  GOOGLE_PLUS(3, false),
  YAHOO(4, true);

  private final int index;
  private boolean deprecated;

  MPSIDPType(int index, boolean deprecated) {
    this.index = index;
    this.deprecated = deprecated;
  }

  /**
   * Scans all constants in order. An index with no match, such as 5, returns null rather than
   * throwing.
   */
  public static MPSIDPType fromIndex(int index) {
    for (MPSIDPType type : values()) {
      if (type.getIndex() == index) return type;
    }

    return null;
  }

  public int getIndex() {
    return index;
  }

  public boolean isDeprecated() {
    return deprecated;
  }
}
