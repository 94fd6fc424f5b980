/*
 * Thrift struct carrying two optional lists, one of CodeInfo structs and one of doubles, with no
 * required fields, so an empty Builder already builds. The constructor exposes each list through a
 * read-only view. The shared ADAPTER writes each list as a Thrift LIST field, headed by element
 * type and count, and reads it back element by element through CodeInfo's adapter or readDouble.
 */
package net.obvaria.sdk.thrift.client;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CompareResult implements Struct {
  public static final Adapter<CompareResult, Builder> ADAPTER = new CompareResultAdapter();

  public final List<CodeInfo> codes;

  public final List<Double> similartys;

  private CompareResult(Builder builder) {
    // Collections.unmodifiableList wraps the builder's list without copying it, so callers cannot
    // modify codes or similartys through this struct, but later changes to the list handed to the
    // builder stay visible here; a null list stays null.
    this.codes = builder.codes == null ? null : Collections.unmodifiableList(builder.codes);
    this.similartys = builder.similartys == null ? null : Collections.unmodifiableList(builder.similartys);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof CompareResult)) return false;
    CompareResult that = (CompareResult) other;
    // Lists compare element by element through List.equals, so order matters; two null lists count
    // as equal.
    return (this.codes == that.codes || (this.codes != null && this.codes.equals(that.codes)))
      && (this.similartys == that.similartys || (this.similartys != null && this.similartys.equals(that.similartys)));
  }

  @Override
  public int hashCode() {
    // Same seed, XOR and multiply scheme as CodeInfo, with List.hashCode folding in the element
    // hashes in order.
    int code = 16777619;
    code ^= (this.codes == null) ? 0 : this.codes.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.similartys == null) ? 0 : this.similartys.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CompareResult");
    sb.append("{");
    sb.append("codes")
    .append('=')
    .append(this.codes)
    .append(", ");
    sb.append("similartys")
    .append('=')
    .append(this.similartys);
    sb.append("}");
    return sb.toString();
  }

  public void write(Protocol _oprot) throws IOException {
    ADAPTER.write(_oprot, this);
  }

  public static final class Builder implements StructBuilder<CompareResult> {
    private List<CodeInfo> codes;

    private List<Double> similartys;

    public Builder() {
    }

    /**
     * Reuses the struct's read-only lists, so a builder made this way holds lists that cannot be
     * appended to; pass new lists to change the contents.
     */
    public Builder(CompareResult struct) {
      this.codes = struct.codes;
      this.similartys = struct.similartys;
    }

    public Builder codes(List<CodeInfo> codes) {
      this.codes = codes;
      return this;
    }

    public Builder similartys(List<Double> similartys) {
      this.similartys = similartys;
      return this;
    }

    /**
     * No field is required, so build() never throws; an empty builder yields a struct with both
     * lists null.
     */
    @Override
    public CompareResult build() {
      return new CompareResult(this);
    }

    @Override
    public void reset() {
      this.codes = null;
      this.similartys = null;
    }
  }

  private static final class CompareResultAdapter implements Adapter<CompareResult, Builder> {
    @Override
    public void write(Protocol _oprot, CompareResult struct) throws IOException {
      _oprot.writeStructBegin("CompareResult");
      // A null list leaves the field out, while an empty list is written as a zero-length LIST, so
      // the reader can tell null from empty.
      if (struct.codes != null) {
        _oprot.writeFieldBegin("codes", 1, TType.LIST);
        _oprot.writeListBegin(TType.STRUCT, struct.codes.size());
        for (CodeInfo _item : struct.codes) {
          CodeInfo.ADAPTER.write(_oprot, _item);
        }
        _oprot.writeListEnd();
        _oprot.writeFieldEnd();
      }
      if (struct.similartys != null) {
        _oprot.writeFieldBegin("similartys", 2, TType.LIST);
        _oprot.writeListBegin(TType.DOUBLE, struct.similartys.size());
        // Each Double is unboxed for writeDouble, so the list must not contain null elements.
        for (Double _item1 : struct.similartys) {
          _oprot.writeDouble(_item1);
        }
        _oprot.writeListEnd();
        _oprot.writeFieldEnd();
      }
      _oprot.writeFieldStop();
      _oprot.writeStructEnd();
    }

    @Override
    public CompareResult read(Protocol _iprot, Builder builder) throws IOException {
      _iprot.readStructBegin();
      while (true) {
        FieldMetadata _field = _iprot.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 1: {
            if (_field.typeId == TType.LIST) {
              // The declared size both presizes the ArrayList and fixes how many CodeInfo structs
              // are read; each is built by CodeInfo's adapter, so one element lacking rotate
              // aborts the whole read with IllegalStateException.
              ListMetadata _list = _iprot.readListBegin();
              List<CodeInfo> codes = new ArrayList<>(_list.size);
              for (int _i = 0; _i < _list.size; ++_i) {
                final CodeInfo codes1 = CodeInfo.ADAPTER.read(_iprot);
                codes.add(codes1);
              }
              _iprot.readListEnd();
              builder.codes(codes);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 2: {
            if (_field.typeId == TType.LIST) {
              ListMetadata _list2 = _iprot.readListBegin();
              List<Double> similartys = new ArrayList<>(_list2.size);
              for (int _i3 = 0; _i3 < _list2.size; ++_i3) {
                // Values are read as primitives and autoboxed when added to the list.
                final double similartys4 = _iprot.readDouble();
                similartys.add(similartys4);
              }
              _iprot.readListEnd();
              builder.similartys(similartys);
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
      // The supplied builder is not reset first, so a list absent from the stream keeps the
      // builder's earlier value.
      return builder.build();
    }

    @Override
    public CompareResult read(Protocol _iprot) throws IOException {
      // With a fresh builder, either list missing from the wire ends up null.
      return read(_iprot, new Builder());
    }
  }
}
