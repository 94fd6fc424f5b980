/*
 * Immutable thrift struct of four required 32-bit integers (height, left, top, width), with a
 * builder and a binary adapter. A Builder collects the fields and rejects null in each setter, and
 * build() refuses to create the struct while any field is unset, so every FRect holds four
 * non-null values. ADAPTER writes the fields as i32 ids 1 to 4 and reads them back into a Builder,
 * skipping ids and types it does not expect, then calls build(). A stream that lacks a field
 * therefore fails with IllegalStateException.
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

public final class FRect implements Struct {
  /**
   * One shared, stateless codec; write(Protocol) and all reads go through this instance.
   */
  public static final Adapter<FRect, Builder> ADAPTER = new FRectAdapter();

  public final Integer height;

  public final Integer left;

  public final Integer top;

  public final Integer width;

  /**
   * Only reached from Builder.build(), after all four fields were checked non-null.
   */
  private FRect(Builder builder) {
    this.height = builder.height;
    this.left = builder.left;
    this.top = builder.top;
    this.width = builder.width;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof FRect)) return false;
    FRect that = (FRect) other;
    // The == test matches identical boxed values; the equals() calls never see null because
    // build() forbids null fields.
    return (this.height == that.height || this.height.equals(that.height))
      && (this.left == that.left || this.left.equals(that.left))
      && (this.top == that.top || this.top.equals(that.top))
      && (this.width == that.width || this.width.equals(that.width));
  }

  @Override
  public int hashCode() {
    // Starts from a fixed seed and, for each field in declaration order, XORs in its hash and then
    // multiplies, so the result depends on field order as well as on the values.
    int code = 16777619;
    code ^= this.height.hashCode();
    code *= 0x811c9dc5;
    code ^= this.left.hashCode();
    code *= 0x811c9dc5;
    code ^= this.top.hashCode();
    code *= 0x811c9dc5;
    code ^= this.width.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("FRect");
    sb.append("{");
    sb.append("height")
    .append('=')
    .append(this.height)
    .append(", ");
    sb.append("left")
    .append('=')
    .append(this.left)
    .append(", ");
    sb.append("top")
    .append('=')
    .append(this.top)
    .append(", ");
    sb.append("width")
    .append('=')
    .append(this.width);
    sb.append("}");
    return sb.toString();
  }

  public void write(Protocol _oprot) throws IOException {
    ADAPTER.write(_oprot, this);
  }

  public static final class Builder implements StructBuilder<FRect> {
    private Integer height;

    private Integer left;

    private Integer top;

    private Integer width;

    public Builder() {
    }

    /**
     * Copies the four values of an existing struct, so a caller can change one field and build a
     * new instance.
     */
    public Builder(FRect struct) {
      this.height = struct.height;
      this.left = struct.left;
      this.top = struct.top;
      this.width = struct.width;
    }

    public Builder height(Integer height) {
      if (height == null) throw new NullPointerException("Required field 'height' cannot be null");
      this.height = height;
      return this;
    }

    public Builder left(Integer left) {
      if (left == null) throw new NullPointerException("Required field 'left' cannot be null");
      this.left = left;
      return this;
    }

    public Builder top(Integer top) {
      if (top == null) throw new NullPointerException("Required field 'top' cannot be null");
      this.top = top;
      return this;
    }

    public Builder width(Integer width) {
      if (width == null) throw new NullPointerException("Required field 'width' cannot be null");
      this.width = width;
      return this;
    }

    @Override
    public FRect build() {
      // Checks run in field order, so when several fields are missing the message names the first
      // of height, left, top, width.
      if (height == null) throw new IllegalStateException("Required field 'height' is missing");
      if (left == null) throw new IllegalStateException("Required field 'left' is missing");
      if (top == null) throw new IllegalStateException("Required field 'top' is missing");
      if (width == null) throw new IllegalStateException("Required field 'width' is missing");
      return new FRect(this);
    }

    @Override
    public void reset() {
      // Clears every field so the builder can be refilled; a reused builder that is not reset
      // keeps the values from its last use.
      this.height = null;
      this.left = null;
      this.top = null;
      this.width = null;
    }
  }

  private static final class FRectAdapter implements Adapter<FRect, Builder> {
    @Override
    public void write(Protocol _oprot, FRect struct) throws IOException {
      // Every field is written unconditionally, in id order 1 to 4, each as I32, and the stop
      // marker follows.
      _oprot.writeStructBegin("FRect");
      _oprot.writeFieldBegin("height", 1, TType.I32);
      _oprot.writeI32(struct.height);
      _oprot.writeFieldEnd();
      _oprot.writeFieldBegin("left", 2, TType.I32);
      _oprot.writeI32(struct.left);
      _oprot.writeFieldEnd();
      _oprot.writeFieldBegin("top", 3, TType.I32);
      _oprot.writeI32(struct.top);
      _oprot.writeFieldEnd();
      _oprot.writeFieldBegin("width", 4, TType.I32);
      _oprot.writeI32(struct.width);
      _oprot.writeFieldEnd();
      _oprot.writeFieldStop();
      _oprot.writeStructEnd();
    }

    @Override
    public FRect read(Protocol _iprot, Builder builder) throws IOException {
      _iprot.readStructBegin();
      // Loops over fields until STOP; the order of fields on the wire does not matter, since each
      // id is matched on its own.
      while (true) {
        FieldMetadata _field = _iprot.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 1: {
            if (_field.typeId == TType.I32) {
              int height = _iprot.readI32();
              builder.height(height);
            } else {
          // A known id sent with the wrong type is skipped and that builder field stays as it was,
          // which build() then reports if it was never set.
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 2: {
            if (_field.typeId == TType.I32) {
              int left = _iprot.readI32();
              builder.left(left);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 3: {
            if (_field.typeId == TType.I32) {
              int top = _iprot.readI32();
              builder.top(top);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 4: {
            if (_field.typeId == TType.I32) {
              int width = _iprot.readI32();
              builder.width(width);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          default: {
            // Ids other than 1 to 4 are skipped and their values discarded.
            ProtocolUtil.skip(_iprot, _field.typeId);
            break;
          }
        }
        _iprot.readFieldEnd();
      }
      _iprot.readStructEnd();
      // Throws IllegalStateException if any of the four fields never arrived with type I32.
      return builder.build();
    }

    @Override
    public FRect read(Protocol _iprot) throws IOException {
      // Uses a fresh Builder, so no values carry over from earlier reads.
      return read(_iprot, new Builder());
    }
  }
}
