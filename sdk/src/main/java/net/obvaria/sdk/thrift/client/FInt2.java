/*
 * Thrift struct for thrifty carrying an integer point, with required x (id 1) and y (id 2).
 * Builder rejects null in its setters and refuses to build while either field is missing, so a
 * built instance always has both. ADAPTER writes both fields unconditionally and reads them back
 * in any order through a Builder. It skips unknown or mistyped fields, and a missing coordinate
 * makes the read fail in build.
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

public final class FInt2 implements Struct {
  public static final Adapter<FInt2, Builder> ADAPTER = new FInt2Adapter();

  public final Integer x;

  public final Integer y;

  private FInt2(Builder builder) {
    this.x = builder.x;
    this.y = builder.y;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof FInt2)) return false;
    FInt2 that = (FInt2) other;
    // Both coordinates are non-null after build, so equals is called without a null check.
    return (this.x == that.x || this.x.equals(that.x))
      && (this.y == that.y || this.y.equals(that.y));
  }

  @Override
  public int hashCode() {
    int code = 16777619;
    // XOR then multiply by a fixed constant for each field, so field order affects the result.
    code ^= this.x.hashCode();
    code *= 0x811c9dc5;
    code ^= this.y.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("FInt2");
    sb.append("{");
    sb.append("x")
    .append('=')
    .append(this.x)
    .append(", ");
    sb.append("y")
    .append('=')
    .append(this.y);
    sb.append("}");
    return sb.toString();
  }

  public void write(Protocol _oprot) throws IOException {
    ADAPTER.write(_oprot, this);
  }

  public static final class Builder implements StructBuilder<FInt2> {
    private Integer x;

    private Integer y;

    public Builder() {
    }

    public Builder(FInt2 struct) {
      this.x = struct.x;
      this.y = struct.y;
    }

    public Builder x(Integer x) {
      // Null is refused here so a required coordinate cannot be unset through its setter.
      if (x == null) throw new NullPointerException("Required field 'x' cannot be null");
      this.x = x;
      return this;
    }

    public Builder y(Integer y) {
      if (y == null) throw new NullPointerException("Required field 'y' cannot be null");
      this.y = y;
      return this;
    }

    @Override
    public FInt2 build() {
      // x is checked before y, so a builder with neither set reports x.
      if (x == null) throw new IllegalStateException("Required field 'x' is missing");
      if (y == null) throw new IllegalStateException("Required field 'y' is missing");
      return new FInt2(this);
    }

    @Override
    public void reset() {
      // Leaves the builder unable to build until both coordinates are set again.
      this.x = null;
      this.y = null;
    }
  }

  private static final class FInt2Adapter implements Adapter<FInt2, Builder> {
    @Override
    public void write(Protocol _oprot, FInt2 struct) throws IOException {
      _oprot.writeStructBegin("FInt2");
      // Both fields are always written, x then y, each as I32, followed by the stop marker.
      _oprot.writeFieldBegin("x", 1, TType.I32);
      _oprot.writeI32(struct.x);
      _oprot.writeFieldEnd();
      _oprot.writeFieldBegin("y", 2, TType.I32);
      _oprot.writeI32(struct.y);
      _oprot.writeFieldEnd();
      _oprot.writeFieldStop();
      _oprot.writeStructEnd();
    }

    @Override
    public FInt2 read(Protocol _iprot, Builder builder) throws IOException {
      _iprot.readStructBegin();
      while (true) {
        FieldMetadata _field = _iprot.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 1: {
            // An x with the wrong type is skipped and left null, so build then fails.
            if (_field.typeId == TType.I32) {
              int x = _iprot.readI32();
              builder.x(x);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 2: {
            if (_field.typeId == TType.I32) {
              int y = _iprot.readI32();
              builder.y(y);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          // Unknown ids are skipped, so extra fields do not break the read.
          default: {
            ProtocolUtil.skip(_iprot, _field.typeId);
            break;
          }
        }
        _iprot.readFieldEnd();
      }
      _iprot.readStructEnd();
      // Fails with IllegalStateException if either coordinate never arrived.
      return builder.build();
    }

    @Override
    public FInt2 read(Protocol _iprot) throws IOException {
      return read(_iprot, new Builder());
    }
  }
}
