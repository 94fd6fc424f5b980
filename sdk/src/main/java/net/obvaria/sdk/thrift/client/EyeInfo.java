/*
 * Thrift struct of four required 32-bit integers, leftx, lefty, rightx and righty. Builder rejects
 * null in each setter, and build() throws IllegalStateException if any is unset, so every EyeInfo
 * holds four non-null values; this lets equals, hashCode and the writer use them without null
 * checks. The shared ADAPTER writes them as I32 fields with ids 1 to 4 and reads them back into a
 * Builder, skipping unknown or mistyped fields.
 */
package net.obvaria.sdk.thrift.client;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class EyeInfo implements Struct {
  /**
   * One stateless adapter is shared by all instances and is also used by CodeInfo for its ei
   * field.
   */
  public static final Adapter<EyeInfo, Builder> ADAPTER = new EyeInfoAdapter();

  public final Integer leftx;

  public final Integer lefty;

  public final Integer rightx;

  public final Integer righty;

  /**
   * Values come straight from a builder that build() has already validated.
   */
  private EyeInfo(Builder builder) {
    this.leftx = builder.leftx;
    this.lefty = builder.lefty;
    this.rightx = builder.rightx;
    this.righty = builder.righty;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof EyeInfo)) return false;
    EyeInfo that = (EyeInfo) other;
    // No null guards are needed because all four fields are required. The == arm only
    // short-circuits identical Integer boxes, such as small values shared from the Integer cache,
    // and equals() handles every other case.
    return (this.leftx == that.leftx || this.leftx.equals(that.leftx))
      && (this.lefty == that.lefty || this.lefty.equals(that.lefty))
      && (this.rightx == that.rightx || this.rightx.equals(that.rightx))
      && (this.righty == that.righty || this.righty.equals(that.righty));
  }

  @Override
  public int hashCode() {
    // Mixes the coordinates in the fixed order leftx, lefty, rightx, righty, so swapping the left
    // and right values generally gives a different hash even though the same numbers appear.
    int code = 16777619;
    code ^= this.leftx.hashCode();
    code *= 0x811c9dc5;
    code ^= this.lefty.hashCode();
    code *= 0x811c9dc5;
    code ^= this.rightx.hashCode();
    code *= 0x811c9dc5;
    code ^= this.righty.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    // With values 10, 20, 30 and 20 the text is EyeInfo{leftx=10, lefty=20, rightx=30, righty=20}.
    StringBuilder sb = new StringBuilder();
    sb.append("EyeInfo");
    sb.append("{");
    sb.append("leftx")
    .append('=')
    .append(this.leftx)
    .append(", ");
    sb.append("lefty")
    .append('=')
    .append(this.lefty)
    .append(", ");
    sb.append("rightx")
    .append('=')
    .append(this.rightx)
    .append(", ");
    sb.append("righty")
    .append('=')
    .append(this.righty);
    sb.append("}");
    return sb.toString();
  }

  public void write(Protocol _oprot) throws IOException {
    ADAPTER.write(_oprot, this);
  }

  public static final class Builder implements StructBuilder<EyeInfo> {
    private Integer leftx;

    private Integer lefty;

    private Integer rightx;

    private Integer righty;

    public Builder() {
    }

    /**
     * Copies the four values from an existing instance so that one coordinate can be changed and
     * the struct rebuilt.
     */
    public Builder(EyeInfo struct) {
      this.leftx = struct.leftx;
      this.lefty = struct.lefty;
      this.rightx = struct.rightx;
      this.righty = struct.righty;
    }

    public Builder leftx(Integer leftx) {
      // The reader always passes an autoboxed int here, so this check only stops callers from
      // clearing a field.
      if (leftx == null) throw new NullPointerException("Required field 'leftx' cannot be null");
      this.leftx = leftx;
      return this;
    }

    public Builder lefty(Integer lefty) {
      if (lefty == null) throw new NullPointerException("Required field 'lefty' cannot be null");
      this.lefty = lefty;
      return this;
    }

    public Builder rightx(Integer rightx) {
      if (rightx == null) throw new NullPointerException("Required field 'rightx' cannot be null");
      this.rightx = rightx;
      return this;
    }

    public Builder righty(Integer righty) {
      if (righty == null) throw new NullPointerException("Required field 'righty' cannot be null");
      this.righty = righty;
      return this;
    }

    @Override
    public EyeInfo build() {
      // Checks run in field order, so the message names the first missing field; a builder with
      // only leftx set reports lefty.
      if (leftx == null) throw new IllegalStateException("Required field 'leftx' is missing");
      if (lefty == null) throw new IllegalStateException("Required field 'lefty' is missing");
      if (rightx == null) throw new IllegalStateException("Required field 'rightx' is missing");
      if (righty == null) throw new IllegalStateException("Required field 'righty' is missing");
      return new EyeInfo(this);
    }

    @Override
    public void reset() {
      // After reset all four values must be set again before build() succeeds.
      this.leftx = null;
      this.lefty = null;
      this.rightx = null;
      this.righty = null;
    }
  }

  private static final class EyeInfoAdapter implements Adapter<EyeInfo, Builder> {
    @Override
    public void write(Protocol _oprot, EyeInfo struct) throws IOException {
      // All four fields are written unconditionally, each unboxed for writeI32.
      _oprot.writeStructBegin("EyeInfo");
      _oprot.writeFieldBegin("leftx", 1, TType.I32);
      _oprot.writeI32(struct.leftx);
      _oprot.writeFieldEnd();
      _oprot.writeFieldBegin("lefty", 2, TType.I32);
      _oprot.writeI32(struct.lefty);
      _oprot.writeFieldEnd();
      _oprot.writeFieldBegin("rightx", 3, TType.I32);
      _oprot.writeI32(struct.rightx);
      _oprot.writeFieldEnd();
      _oprot.writeFieldBegin("righty", 4, TType.I32);
      _oprot.writeI32(struct.righty);
      _oprot.writeFieldEnd();
      _oprot.writeFieldStop();
      _oprot.writeStructEnd();
    }

    @Override
    public EyeInfo read(Protocol _iprot, Builder builder) throws IOException {
      // Field order on the wire does not matter. A missing field, or one sent with a type other
      // than I32, leaves that builder slot untouched, and build() below throws unless the supplied
      // builder already held a value for it.
      _iprot.readStructBegin();
      while (true) {
        FieldMetadata _field = _iprot.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 1: {
            if (_field.typeId == TType.I32) {
              int leftx = _iprot.readI32();
              builder.leftx(leftx);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 2: {
            if (_field.typeId == TType.I32) {
              int lefty = _iprot.readI32();
              builder.lefty(lefty);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 3: {
            if (_field.typeId == TType.I32) {
              int rightx = _iprot.readI32();
              builder.rightx(rightx);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 4: {
            if (_field.typeId == TType.I32) {
              int righty = _iprot.readI32();
              builder.righty(righty);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          // Ids other than 1 to 4 are skipped with their full contents, which keeps the stream
          // aligned for the next field header.
          default: {
            ProtocolUtil.skip(_iprot, _field.typeId);
            break;
          }
        }
        _iprot.readFieldEnd();
      }
      _iprot.readStructEnd();
      // The supplied builder is not reset first, so a value it already held stands in for a field
      // absent from the stream.
      return builder.build();
    }

    @Override
    public EyeInfo read(Protocol _iprot) throws IOException {
      // With a fresh builder all four fields must arrive on the wire as I32, or build() throws.
      return read(_iprot, new Builder());
    }
  }
}
