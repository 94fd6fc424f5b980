/*
 * Image pixel layouts with fixed wire codes 0 to 4; findByValue maps a code back to its constant
 * and returns null for any other number.
 */
package net.obvaria.sdk.thrift.client;

public enum MatType {
  NV21(0),

  RGB(1),

  BGR(2),

  RGBA(3),

  GRAY(4);

  public final int value;

  MatType(int value) {
    this.value = value;
  }

  public static MatType findByValue(int value) {
    switch (value) {
      case 0: return NV21;
      case 1: return RGB;
      case 2: return BGR;
      case 3: return RGBA;
      case 4: return GRAY;
      default: return null;
    }
  }
}
