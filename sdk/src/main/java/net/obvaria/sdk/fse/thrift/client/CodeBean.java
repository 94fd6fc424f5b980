/*
 * Holds an immutable Thrift struct with five fields and converts it to and from a Thrifty
 * `Protocol`. The `group` and `similarity` fields are required, and `code`, `id` and `imgMD5` are
 * optional. A `Builder` collects values, and `build()` rejects the object if a required field is
 * unset, so every instance has non-null `group` and `similarity`. On decode, the adapter loops
 * over incoming fields by id, passes each into the builder, and finishes with `build()`. On
 * encode, it writes the required fields always, the optional fields only when non-null, and then a
 * stop marker.
 */
package net.obvaria.sdk.fse.thrift.client;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

import okio.ByteString;

public final class CodeBean implements Struct {
  /**
   * Stateless adapter shared by all instances; `write` below delegates to it.
   */
  public static final Adapter<CodeBean, Builder> ADAPTER = new CodeBeanAdapter();

  public final ByteString code;

  public final Integer group;

  public final ByteString id;

  public final String imgMD5;

  public final Double similarity;

  /**
   * Reachable only through `Builder.build()`, which has already checked the required fields, so no
   * validation is repeated here.
   */
  private CodeBean(Builder builder) {
    this.code = builder.code;
    this.group = builder.group;
    this.id = builder.id;
    this.imgMD5 = builder.imgMD5;
    this.similarity = builder.similarity;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
        return true;
    }
    if (other == null) {
        return false;
    }
    if (!(other instanceof CodeBean)) {
        return false;
    }
    CodeBean that = (CodeBean) other;
    
        // `group` and `similarity` are dereferenced without a null check because `build()`
        // guarantees both are non-null; the optional fields fall back to a null-safe comparison.
        return (this.code == that.code || (this.code != null && this.code.equals(that.code)))
     && (this.group == that.group || (this.group.equals(that.group)))
     && (this.id == that.id || (this.id != null && this.id.equals(that.id)))
     && (this.imgMD5 == that.imgMD5 || (this.imgMD5 != null && this.imgMD5.equals(that.imgMD5)))
     && (this.similarity == that.similarity || (this.similarity.equals(that.similarity)));
  }

  @Override
  public int hashCode() {
    // Starts from a fixed seed, then for each field in declaration order XORs in the field's hash
    // and multiplies by a constant, so the result depends on field order. A null optional field
    // contributes 0, so with `code` null the seed passes to the first multiply unchanged.
    int code = 16777619;
    code ^= (this.code == null) ? 0 : this.code.hashCode();
    code *= 0x811c9dc5;
    code ^= this.group.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.id == null) ? 0 : this.id.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.imgMD5 == null) ? 0 : this.imgMD5.hashCode();
    code *= 0x811c9dc5;
    code ^= this.similarity.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    
    
        return "CodeBean{"
    
      + "code=" + this.code + ", "
      + "group=" + this.group + ", "
      + "id=" + this.id + ", "
      + "imgMD5=" + this.imgMD5 + ", "
      + "similarity=" + this.similarity
    
        + "}";
  }

  @Override
  public void write(Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public static final class Builder implements StructBuilder<CodeBean> {
    private ByteString code;

    private Integer group;

    private ByteString id;

    private String imgMD5;

    private Double similarity;

    public Builder() {
    }

    /**
     * Copies every field so an existing value can be altered and rebuilt; the original instance is
     * left untouched.
     */
    public Builder(CodeBean struct) {
      this.code = struct.code;
      this.group = struct.group;
      this.id = struct.id;
      this.imgMD5 = struct.imgMD5;
      this.similarity = struct.similarity;
    }

    public Builder code(ByteString code) {
      
      
      
      
      this.code = code;
      return this;
    }

    public Builder group(Integer group) {
      // Rejects null at once, so a required field can never be cleared through its setter.
      if(group == null) {
          throw new NullPointerException("Required field 'group' cannot be null");
      }
      
      
      
      this.group = group;
      return this;
    }

    public Builder id(ByteString id) {
      
      
      
      
      this.id = id;
      return this;
    }

    public Builder imgMD5(String imgMD5) {
      
      
      
      
      this.imgMD5 = imgMD5;
      return this;
    }

    public Builder similarity(Double similarity) {
      if(similarity == null) {
          throw new NullPointerException("Required field 'similarity' cannot be null");
      }
      
      
      
      this.similarity = similarity;
      return this;
    }

    @Override
    public CodeBean build() {
      // Catches required fields that were never set; for example, `new Builder().build()` throws
      // here for `group`.
      if(group == null) {
        throw new IllegalStateException("Required field 'group' is missing");
      }
      if(similarity == null) {
        throw new IllegalStateException("Required field 'similarity' is missing");
      }
      return new CodeBean(this);
    }

    @Override
    public void reset() {
      this.code = null;
      this.group = null;
      this.id = null;
      this.imgMD5 = null;
      this.similarity = null;
    }
  }

  private static final class CodeBeanAdapter implements Adapter<CodeBean, Builder> {
    @Override
    public void write(Protocol protocol, CodeBean struct) throws IOException {
      protocol.writeStructBegin("CodeBean");
      // Optional fields that are null are left out of the output entirely, and reading such data
      // leaves them null.
      if (struct.code != null) {
        protocol.writeFieldBegin("code", 1, TType.STRING);
        protocol.writeBinary(struct.code);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("group", 2, TType.I32);
      // Unboxes `group`, which relies on the non-null guarantee from `build()`.
      protocol.writeI32(struct.group);
      protocol.writeFieldEnd();
      if (struct.id != null) {
        protocol.writeFieldBegin("id", 3, TType.STRING);
        protocol.writeBinary(struct.id);
        protocol.writeFieldEnd();
      }
      if (struct.imgMD5 != null) {
        protocol.writeFieldBegin("imgMD5", 4, TType.STRING);
        protocol.writeString(struct.imgMD5);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("similarity", 5, TType.DOUBLE);
      protocol.writeDouble(struct.similarity);
      protocol.writeFieldEnd();
      // The stop marker ends the struct; the read loop below exits when it sees `TType.STOP`.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public CodeBean read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // Each pass handles one field header; fields may arrive in any order and are matched by
        // id, not by position.
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1:
            if (field.typeId == TType.STRING) {
              ByteString value = protocol.readBinary();
              builder.code(value);
            } else {
              // A field whose wire type does not match is skipped rather than rejected, so the
              // builder keeps its previous value. For a required field, that can make `build()`
              // throw.
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == TType.I32) {
              int value = protocol.readI32();
              builder.group(value);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 3:
            if (field.typeId == TType.STRING) {
              ByteString value = protocol.readBinary();
              builder.id(value);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 4:
            if (field.typeId == TType.STRING) {
              String value = protocol.readString();
              builder.imgMD5(value);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 5:
            if (field.typeId == TType.DOUBLE) {
              double value = protocol.readDouble();
              builder.similarity(value);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            // Unknown field ids are skipped, so input carrying extra fields still decodes.
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Required-field checks happen only here, after the whole struct has been consumed.
      return builder.build();
    }

    @Override
    public CodeBean read(Protocol protocol) throws IOException {
      // Uses a fresh builder on each call, so no state carries over between reads.
      return read(protocol, new Builder());
    }
  }
}
