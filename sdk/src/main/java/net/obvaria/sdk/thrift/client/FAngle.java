/*
 * Thrift struct for thrifty holding a face angle: an optional double confidence (id 1) and
 * required integer pitch, roll and yaw (ids 2 to 4). Builder enforces the required fields twice.
 * Each setter rejects null, and build refuses to run while any of the three is unset, so a built
 * instance always has them. The ADAPTER writes the struct field by field and reads it back through
 * a Builder, skipping unknown or mistyped fields. Unlike net.obvaria.sdk.FAngle, confidence here
 * is a double and may be absent.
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

public final class FAngle implements Struct {
  public static final Adapter<FAngle, Builder> ADAPTER = new FAngleAdapter();

  /**
   * The only nullable member; it is left off the wire when unset.
   */
  public final Double confidence;

  public final Integer pitch;

  public final Integer roll;

  public final Integer yaw;

  private FAngle(Builder builder) {
    this.confidence = builder.confidence;
    this.pitch = builder.pitch;
    this.roll = builder.roll;
    this.yaw = builder.yaw;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof FAngle)) return false;
    FAngle that = (FAngle) other;
    // Confidence is compared null-safely, while the required fields call equals directly because
    // build rejects nulls. Integer == matches only the same object, so equals decides in most
    // cases.
    return (this.confidence == that.confidence || (this.confidence != null && this.confidence.equals(that.confidence)))
      && (this.pitch == that.pitch || this.pitch.equals(that.pitch))
      && (this.roll == that.roll || this.roll.equals(that.roll))
      && (this.yaw == that.yaw || this.yaw.equals(that.yaw));
  }

  @Override
  public int hashCode() {
    int code = 16777619;
    // A null confidence contributes 0, and the required fields are hashed without null checks for
    // the same reason as in equals.
    code ^= (this.confidence == null) ? 0 : this.confidence.hashCode();
    code *= 0x811c9dc5;
    code ^= this.pitch.hashCode();
    code *= 0x811c9dc5;
    code ^= this.roll.hashCode();
    code *= 0x811c9dc5;
    code ^= this.yaw.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("FAngle");
    sb.append("{");
    sb.append("confidence")
    .append('=')
    .append(this.confidence)
    .append(", ");
    sb.append("pitch")
    .append('=')
    .append(this.pitch)
    .append(", ");
    sb.append("roll")
    .append('=')
    .append(this.roll)
    .append(", ");
    sb.append("yaw")
    .append('=')
    .append(this.yaw);
    sb.append("}");
    return sb.toString();
  }

  public void write(Protocol _oprot) throws IOException {
    ADAPTER.write(_oprot, this);
  }

  public static final class Builder implements StructBuilder<FAngle> {
    private Double confidence;

    private Integer pitch;

    private Integer roll;

    private Integer yaw;

    public Builder() {
    }

    public Builder(FAngle struct) {
      this.confidence = struct.confidence;
      this.pitch = struct.pitch;
      this.roll = struct.roll;
      this.yaw = struct.yaw;
    }

    /**
     * No null check here, because confidence is optional and can be cleared.
     */
    public Builder confidence(Double confidence) {
      this.confidence = confidence;
      return this;
    }

    public Builder pitch(Integer pitch) {
      // Fails fast on null so a required field cannot be unset through its setter.
      if (pitch == null) throw new NullPointerException("Required field 'pitch' cannot be null");
      this.pitch = pitch;
      return this;
    }

    public Builder roll(Integer roll) {
      if (roll == null) throw new NullPointerException("Required field 'roll' cannot be null");
      this.roll = roll;
      return this;
    }

    public Builder yaw(Integer yaw) {
      if (yaw == null) throw new NullPointerException("Required field 'yaw' cannot be null");
      this.yaw = yaw;
      return this;
    }

    @Override
    public FAngle build() {
      // Checks run in pitch, roll, yaw order and report the first one missing; for example, a
      // builder with only yaw set fails on pitch.
      if (pitch == null) throw new IllegalStateException("Required field 'pitch' is missing");
      if (roll == null) throw new IllegalStateException("Required field 'roll' is missing");
      if (yaw == null) throw new IllegalStateException("Required field 'yaw' is missing");
      return new FAngle(this);
    }

    @Override
    public void reset() {
      // Leaves every field null, so build fails until pitch, roll and yaw are set again.
      this.confidence = null;
      this.pitch = null;
      this.roll = null;
      this.yaw = null;
    }
  }

  private static final class FAngleAdapter implements Adapter<FAngle, Builder> {
    @Override
    public void write(Protocol _oprot, FAngle struct) throws IOException {
      _oprot.writeStructBegin("FAngle");
      // Confidence is written only when present, as a DOUBLE with id 1.
      if (struct.confidence != null) {
        _oprot.writeFieldBegin("confidence", 1, TType.DOUBLE);
        _oprot.writeDouble(struct.confidence);
        _oprot.writeFieldEnd();
      }
      // Required fields are always written. Unboxing a null would throw NullPointerException, and
      // build prevents that.
      _oprot.writeFieldBegin("pitch", 2, TType.I32);
      _oprot.writeI32(struct.pitch);
      _oprot.writeFieldEnd();
      _oprot.writeFieldBegin("roll", 3, TType.I32);
      _oprot.writeI32(struct.roll);
      _oprot.writeFieldEnd();
      _oprot.writeFieldBegin("yaw", 4, TType.I32);
      _oprot.writeI32(struct.yaw);
      _oprot.writeFieldEnd();
      _oprot.writeFieldStop();
      _oprot.writeStructEnd();
    }

    @Override
    public FAngle read(Protocol _iprot, Builder builder) throws IOException {
      _iprot.readStructBegin();
      while (true) {
        // The loop ends at STOP, so the order of fields on the wire does not matter.
        FieldMetadata _field = _iprot.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 1: {
            // The primitive double read here is boxed when passed to the builder setter.
            if (_field.typeId == TType.DOUBLE) {
              double confidence = _iprot.readDouble();
              builder.confidence(confidence);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 2: {
            // A required field with the wrong type is skipped, so build below throws
            // IllegalStateException for it instead of using a misread value.
            if (_field.typeId == TType.I32) {
              int pitch = _iprot.readI32();
              builder.pitch(pitch);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 3: {
            if (_field.typeId == TType.I32) {
              int roll = _iprot.readI32();
              builder.roll(roll);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 4: {
            if (_field.typeId == TType.I32) {
              int yaw = _iprot.readI32();
              builder.yaw(yaw);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          // Unknown ids are skipped, so extra fields are tolerated.
          default: {
            ProtocolUtil.skip(_iprot, _field.typeId);
            break;
          }
        }
        _iprot.readFieldEnd();
      }
      _iprot.readStructEnd();
      // Throws IllegalStateException if pitch, roll or yaw never arrived.
      return builder.build();
    }

    @Override
    public FAngle read(Protocol _iprot) throws IOException {
      // A fresh builder keeps earlier reads from leaking into this one.
      return read(_iprot, new Builder());
    }
  }
}
