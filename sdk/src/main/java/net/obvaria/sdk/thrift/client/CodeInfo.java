/*
 * Immutable Thrift struct holding one set of face-related data: optional geometry structs (angle,
 * eye, mouth, nose, offset, position), two optional byte payloads and a required integer rotate.
 * Instances are assembled through Builder, whose build() refuses to produce one without rotate, so
 * every CodeInfo has a non-null rotate while each other field may be null. The shared ADAPTER
 * writes an instance field by field to a thrifty Protocol and reads one back by filling a Builder,
 * so the writer and the reader must agree on field ids 1 to 9 and their wire types.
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

import okio.ByteString;

public final class CodeInfo implements Struct {
  /**
   * One stateless adapter is shared by all instances; write() below and CompareResult's adapter
   * both go through it for CodeInfo values.
   */
  public static final Adapter<CodeInfo, Builder> ADAPTER = new CodeInfoAdapter();

  public final FAngle angle;

  /**
   * 编码后的特征值
   */
  public final ByteString code;

  public final EyeInfo ei;

  /**
   * 未编码的特征数据
   */
  public final ByteString facialData;

  public final FInt2 mouth;

  public final FInt2 nose;

  public final FInt2 offset;

  public final FRect pos;

  /**
   * 相对于标准人脸的角度
   */
  public final Integer rotate;

  /**
   * Copies the builder's references as they are; validation has already happened in
   * Builder.build(), the only caller of this private constructor.
   */
  private CodeInfo(Builder builder) {
    this.angle = builder.angle;
    this.code = builder.code;
    this.ei = builder.ei;
    this.facialData = builder.facialData;
    this.mouth = builder.mouth;
    this.nose = builder.nose;
    this.offset = builder.offset;
    this.pos = builder.pos;
    this.rotate = builder.rotate;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof CodeInfo)) return false;
    CodeInfo that = (CodeInfo) other;
    // Nullable fields count as equal when both are null or when equals() holds. rotate skips the
    // null guard because build() never lets it be null. The == test on Integer only short-circuits
    // identical boxes, so two separately boxed values of 400 fall through to equals().
    return (this.angle == that.angle || (this.angle != null && this.angle.equals(that.angle)))
      && (this.code == that.code || (this.code != null && this.code.equals(that.code)))
      && (this.ei == that.ei || (this.ei != null && this.ei.equals(that.ei)))
      && (this.facialData == that.facialData || (this.facialData != null && this.facialData.equals(that.facialData)))
      && (this.mouth == that.mouth || (this.mouth != null && this.mouth.equals(that.mouth)))
      && (this.nose == that.nose || (this.nose != null && this.nose.equals(that.nose)))
      && (this.offset == that.offset || (this.offset != null && this.offset.equals(that.offset)))
      && (this.pos == that.pos || (this.pos != null && this.pos.equals(that.pos)))
      && (this.rotate == that.rotate || this.rotate.equals(that.rotate));
  }

  @Override
  public int hashCode() {
    // Starts from a fixed seed and, for each field in declaration order, XORs in its hash and then
    // multiplies by a second constant, so field order affects the result. A null field contributes
    // 0 before its multiply, and rotate is hashed directly since it is never null.
    int code = 16777619;
    code ^= (this.angle == null) ? 0 : this.angle.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.code == null) ? 0 : this.code.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.ei == null) ? 0 : this.ei.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.facialData == null) ? 0 : this.facialData.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.mouth == null) ? 0 : this.mouth.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.nose == null) ? 0 : this.nose.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.offset == null) ? 0 : this.offset.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.pos == null) ? 0 : this.pos.hashCode();
    code *= 0x811c9dc5;
    code ^= this.rotate.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order, nulls included; with only rotate set to 90 the text
    // is CodeInfo{angle=null, code=null, ei=null, facialData=null, mouth=null, nose=null,
    // offset=null, pos=null, rotate=90}.
    StringBuilder sb = new StringBuilder();
    sb.append("CodeInfo");
    sb.append("{");
    sb.append("angle")
    .append('=')
    .append(this.angle)
    .append(", ");
    sb.append("code")
    .append('=')
    .append(this.code)
    .append(", ");
    sb.append("ei")
    .append('=')
    .append(this.ei)
    .append(", ");
    sb.append("facialData")
    .append('=')
    .append(this.facialData)
    .append(", ");
    sb.append("mouth")
    .append('=')
    .append(this.mouth)
    .append(", ");
    sb.append("nose")
    .append('=')
    .append(this.nose)
    .append(", ");
    sb.append("offset")
    .append('=')
    .append(this.offset)
    .append(", ");
    sb.append("pos")
    .append('=')
    .append(this.pos)
    .append(", ");
    sb.append("rotate")
    .append('=')
    .append(this.rotate);
    sb.append("}");
    return sb.toString();
  }

  /**
   * Delegates to ADAPTER so that serializing a struct directly and serializing it as a list
   * element use one encoding.
   */
  public void write(Protocol _oprot) throws IOException {
    ADAPTER.write(_oprot, this);
  }

  /**
   * Mutable accumulator for CodeInfo; every setter except rotate accepts null, and one builder can
   * be reused after reset().
   */
  public static final class Builder implements StructBuilder<CodeInfo> {
    private FAngle angle;

    private ByteString code;

    private EyeInfo ei;

    private ByteString facialData;

    private FInt2 mouth;

    private FInt2 nose;

    private FInt2 offset;

    private FRect pos;

    private Integer rotate;

    public Builder() {
    }

    /**
     * Seeds a builder with an existing instance's field references so that a variant differing in
     * a few fields can be built; ByteString values and nested structs are shared, not duplicated.
     */
    public Builder(CodeInfo struct) {
      this.angle = struct.angle;
      this.code = struct.code;
      this.ei = struct.ei;
      this.facialData = struct.facialData;
      this.mouth = struct.mouth;
      this.nose = struct.nose;
      this.offset = struct.offset;
      this.pos = struct.pos;
      this.rotate = struct.rotate;
    }

    public Builder angle(FAngle angle) {
      this.angle = angle;
      return this;
    }

    public Builder code(ByteString code) {
      this.code = code;
      return this;
    }

    public Builder ei(EyeInfo ei) {
      this.ei = ei;
      return this;
    }

    public Builder facialData(ByteString facialData) {
      this.facialData = facialData;
      return this;
    }

    public Builder mouth(FInt2 mouth) {
      this.mouth = mouth;
      return this;
    }

    public Builder nose(FInt2 nose) {
      this.nose = nose;
      return this;
    }

    public Builder offset(FInt2 offset) {
      this.offset = offset;
      return this;
    }

    public Builder pos(FRect pos) {
      this.pos = pos;
      return this;
    }

    /**
     * 相对于标准人脸的角度
     */
    public Builder rotate(Integer rotate) {
      // Rejects null here as well as in build(), so a set rotate cannot be cleared through the
      // setter; the reader passes an autoboxed int, which is never null.
      if (rotate == null) throw new NullPointerException("Required field 'rotate' cannot be null");
      this.rotate = rotate;
      return this;
    }

    @Override
    public CodeInfo build() {
      // Only rotate is checked; every other field may remain null and is then left out on write.
      if (rotate == null) throw new IllegalStateException("Required field 'rotate' is missing");
      return new CodeInfo(this);
    }

    @Override
    public void reset() {
      // Clears rotate too, so build() fails until rotate is set again.
      this.angle = null;
      this.code = null;
      this.ei = null;
      this.facialData = null;
      this.mouth = null;
      this.nose = null;
      this.offset = null;
      this.pos = null;
      this.rotate = null;
    }
  }

  private static final class CodeInfoAdapter implements Adapter<CodeInfo, Builder> {
    @Override
    public void write(Protocol _oprot, CodeInfo struct) throws IOException {
      // Optional fields are written only when non-null, so absence on the wire maps back to null
      // on read; the ids and wire types here must match the cases in read().
      _oprot.writeStructBegin("CodeInfo");
      if (struct.angle != null) {
        _oprot.writeFieldBegin("angle", 1, TType.STRUCT);
        FAngle.ADAPTER.write(_oprot, struct.angle);
        _oprot.writeFieldEnd();
      }
      if (struct.code != null) {
        _oprot.writeFieldBegin("code", 2, TType.STRING);
        _oprot.writeBinary(struct.code);
        _oprot.writeFieldEnd();
      }
      if (struct.ei != null) {
        _oprot.writeFieldBegin("ei", 3, TType.STRUCT);
        EyeInfo.ADAPTER.write(_oprot, struct.ei);
        _oprot.writeFieldEnd();
      }
      if (struct.facialData != null) {
        _oprot.writeFieldBegin("facialData", 4, TType.STRING);
        _oprot.writeBinary(struct.facialData);
        _oprot.writeFieldEnd();
      }
      if (struct.mouth != null) {
        _oprot.writeFieldBegin("mouth", 5, TType.STRUCT);
        FInt2.ADAPTER.write(_oprot, struct.mouth);
        _oprot.writeFieldEnd();
      }
      if (struct.nose != null) {
        _oprot.writeFieldBegin("nose", 6, TType.STRUCT);
        FInt2.ADAPTER.write(_oprot, struct.nose);
        _oprot.writeFieldEnd();
      }
      if (struct.offset != null) {
        _oprot.writeFieldBegin("offset", 7, TType.STRUCT);
        FInt2.ADAPTER.write(_oprot, struct.offset);
        _oprot.writeFieldEnd();
      }
      if (struct.pos != null) {
        _oprot.writeFieldBegin("pos", 8, TType.STRUCT);
        FRect.ADAPTER.write(_oprot, struct.pos);
        _oprot.writeFieldEnd();
      }
      // rotate is written unconditionally and unboxed by writeI32, relying on build() having
      // ensured it is non-null.
      _oprot.writeFieldBegin("rotate", 9, TType.I32);
      _oprot.writeI32(struct.rotate);
      _oprot.writeFieldEnd();
      // The stop marker ends the field list; the reader's loop breaks when it sees it.
      _oprot.writeFieldStop();
      _oprot.writeStructEnd();
    }

    @Override
    public CodeInfo read(Protocol _iprot, Builder builder) throws IOException {
      // Reads fields until STOP in whatever order they arrive. A recognised id with the expected
      // type is set on the builder, a recognised id with another type and any unknown id are
      // skipped, and a repeated id overwrites the earlier value.
      _iprot.readStructBegin();
      while (true) {
        FieldMetadata _field = _iprot.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 1: {
            // A type mismatch is skipped rather than treated as an error; for example, angle sent
            // as I32 is discarded and angle keeps whatever the builder held.
            if (_field.typeId == TType.STRUCT) {
              FAngle angle = FAngle.ADAPTER.read(_iprot);
              builder.angle(angle);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 2: {
            if (_field.typeId == TType.STRING) {
              ByteString code = _iprot.readBinary();
              builder.code(code);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 3: {
            if (_field.typeId == TType.STRUCT) {
              EyeInfo ei = EyeInfo.ADAPTER.read(_iprot);
              builder.ei(ei);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 4: {
            if (_field.typeId == TType.STRING) {
              ByteString facialData = _iprot.readBinary();
              builder.facialData(facialData);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 5: {
            if (_field.typeId == TType.STRUCT) {
              FInt2 mouth = FInt2.ADAPTER.read(_iprot);
              builder.mouth(mouth);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 6: {
            if (_field.typeId == TType.STRUCT) {
              FInt2 nose = FInt2.ADAPTER.read(_iprot);
              builder.nose(nose);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 7: {
            if (_field.typeId == TType.STRUCT) {
              FInt2 offset = FInt2.ADAPTER.read(_iprot);
              builder.offset(offset);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 8: {
            if (_field.typeId == TType.STRUCT) {
              FRect pos = FRect.ADAPTER.read(_iprot);
              builder.pos(pos);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 9: {
            // If rotate is absent or arrives with a type other than I32, it is never set here, and
            // build() at the end throws IllegalStateException.
            if (_field.typeId == TType.I32) {
              int rotate = _iprot.readI32();
              builder.rotate(rotate);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(_iprot, _field.typeId);
            break;
          }
        }
        _iprot.readFieldEnd();
      }
      _iprot.readStructEnd();
      // The supplied builder is not reset first, so fields missing from the stream keep whatever
      // values the builder already held.
      return builder.build();
    }

    @Override
    public CodeInfo read(Protocol _iprot) throws IOException {
      // A fresh builder means every field not present on the wire ends up null.
      return read(_iprot, new Builder());
    }
  }
}
