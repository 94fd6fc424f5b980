/*
 * Thrift struct carrying one similarity result: an optional binary featureId, an optional imgMD5
 * string and a required double similarity. The Builder accepts null for the two optional fields
 * but rejects a null similarity, and build() fails until similarity is set. ADAPTER writes only
 * the non-null optional fields, then the similarity (ids 1, 2, 3), and reads them back into a
 * Builder, skipping unknown ids and wrongly typed fields.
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

public final class FseResult implements Struct {
  public static final Adapter<FseResult, Builder> ADAPTER = new FseResultAdapter();

  public final ByteString featureId;

  public final String imgMD5;

  public final Double similarity;

  private FseResult(Builder builder) {
    this.featureId = builder.featureId;
    this.imgMD5 = builder.imgMD5;
    this.similarity = builder.similarity;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof FseResult)) return false;
    FseResult that = (FseResult) other;
    // Optional fields may be null on either side: == matches two nulls, and the explicit null
    // check keeps equals() from being called on null; similarity needs no such check because
    // build() requires it.
    return (this.featureId == that.featureId || (this.featureId != null && this.featureId.equals(that.featureId)))
      && (this.imgMD5 == that.imgMD5 || (this.imgMD5 != null && this.imgMD5.equals(that.imgMD5)))
      && (this.similarity == that.similarity || this.similarity.equals(that.similarity));
  }

  @Override
  public int hashCode() {
    int code = 16777619;
    // A null optional field contributes 0 instead of a hash.
    code ^= (this.featureId == null) ? 0 : this.featureId.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.imgMD5 == null) ? 0 : this.imgMD5.hashCode();
    code *= 0x811c9dc5;
    code ^= this.similarity.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("FseResult");
    sb.append("{");
    // A null optional field is printed as null.
    sb.append("featureId")
    .append('=')
    .append(this.featureId)
    .append(", ");
    sb.append("imgMD5")
    .append('=')
    .append(this.imgMD5)
    .append(", ");
    sb.append("similarity")
    .append('=')
    .append(this.similarity);
    sb.append("}");
    return sb.toString();
  }

  public void write(Protocol _oprot) throws IOException {
    ADAPTER.write(_oprot, this);
  }

  public static final class Builder implements StructBuilder<FseResult> {
    private ByteString featureId;

    private String imgMD5;

    private Double similarity;

    public Builder() {
    }

    public Builder(FseResult struct) {
      this.featureId = struct.featureId;
      this.imgMD5 = struct.imgMD5;
      this.similarity = struct.similarity;
    }

    public Builder featureId(ByteString featureId) {
      // Optional: null is accepted and means the field is left out on write.
      this.featureId = featureId;
      return this;
    }

    public Builder imgMD5(String imgMD5) {
      this.imgMD5 = imgMD5;
      return this;
    }

    public Builder similarity(Double similarity) {
      // Only similarity is checked, since it is the one required field.
      if (similarity == null) throw new NullPointerException("Required field 'similarity' cannot be null");
      this.similarity = similarity;
      return this;
    }

    @Override
    public FseResult build() {
      if (similarity == null) throw new IllegalStateException("Required field 'similarity' is missing");
      return new FseResult(this);
    }

    @Override
    public void reset() {
      this.featureId = null;
      this.imgMD5 = null;
      this.similarity = null;
    }
  }

  private static final class FseResultAdapter implements Adapter<FseResult, Builder> {
    @Override
    public void write(Protocol _oprot, FseResult struct) throws IOException {
      _oprot.writeStructBegin("FseResult");
      // Absent optional fields are left out of the stream entirely rather than written as empty
      // values.
      if (struct.featureId != null) {
        _oprot.writeFieldBegin("featureId", 1, TType.STRING);
        _oprot.writeBinary(struct.featureId);
        _oprot.writeFieldEnd();
      }
      if (struct.imgMD5 != null) {
        _oprot.writeFieldBegin("imgMD5", 2, TType.STRING);
        _oprot.writeString(struct.imgMD5);
        _oprot.writeFieldEnd();
      }
      // similarity is always written, as DOUBLE with id 3.
      _oprot.writeFieldBegin("similarity", 3, TType.DOUBLE);
      _oprot.writeDouble(struct.similarity);
      _oprot.writeFieldEnd();
      _oprot.writeFieldStop();
      _oprot.writeStructEnd();
    }

    @Override
    public FseResult read(Protocol _iprot, Builder builder) throws IOException {
      _iprot.readStructBegin();
      while (true) {
        FieldMetadata _field = _iprot.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 1: {
            if (_field.typeId == TType.STRING) {
              // featureId travels as TType.STRING but is read as raw bytes, so arbitrary binary
              // data comes through unchanged.
              ByteString featureId = _iprot.readBinary();
              builder.featureId(featureId);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 2: {
            if (_field.typeId == TType.STRING) {
              String imgMD5 = _iprot.readString();
              builder.imgMD5(imgMD5);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 3: {
            // An id 3 field of any other type is skipped, so similarity stays unset and build()
            // throws IllegalStateException.
            if (_field.typeId == TType.DOUBLE) {
              double similarity = _iprot.readDouble();
              builder.similarity(similarity);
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
      // Succeeds as long as a double similarity arrived; a missing featureId or imgMD5 just stays
      // null.
      return builder.build();
    }

    @Override
    public FseResult read(Protocol _iprot) throws IOException {
      return read(_iprot, new Builder());
    }
  }
}
