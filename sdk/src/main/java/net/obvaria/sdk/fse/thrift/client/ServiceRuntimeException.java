/*
 * Thrift exception struct for the thrifty library, carrying a message and the text of a
 * service-side stack trace as optional string fields 1 and 2. Instances are made through Builder,
 * and the ADAPTER singleton writes and reads them over a Protocol; write simply delegates to it.
 * The message is also passed to Exception, so getMessage returns it. Both fields may be null, and
 * null fields are left off the wire.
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

public final class ServiceRuntimeException extends Exception implements Struct {
  public static final Adapter<ServiceRuntimeException, Builder> ADAPTER = new ServiceRuntimeExceptionAdapter();

  public final String message;

  public final String serviceStackTraceMessage;

  private ServiceRuntimeException(Builder builder) {
    super(builder.message);
    this.message = builder.message;
    this.serviceStackTraceMessage = builder.serviceStackTraceMessage;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof ServiceRuntimeException)) return false;
    ServiceRuntimeException that = (ServiceRuntimeException) other;
    // Two nulls or equal strings match in each field; only these two fields count, not the cause
    // or the stack trace.
    return (this.message == that.message || (this.message != null && this.message.equals(that.message)))
      && (this.serviceStackTraceMessage == that.serviceStackTraceMessage || (this.serviceStackTraceMessage != null && this.serviceStackTraceMessage.equals(that.serviceStackTraceMessage)));
  }

  @Override
  public int hashCode() {
    // Folds in each field's hash by XOR followed by a multiply with a fixed constant, so field
    // order affects the result; a null field adds 0.
    int code = 16777619;
    code ^= (this.message == null) ? 0 : this.message.hashCode();
    code *= 0x811c9dc5;
    code ^= (this.serviceStackTraceMessage == null) ? 0 : this.serviceStackTraceMessage.hashCode();
    code *= 0x811c9dc5;
    return code;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("ServiceRuntimeException");
    sb.append("{");
    sb.append("message")
    .append('=')
    .append(this.message)
    .append(", ");
    sb.append("serviceStackTraceMessage")
    .append('=')
    .append(this.serviceStackTraceMessage);
    sb.append("}");
    return sb.toString();
  }

  public void write(Protocol _oprot) throws IOException {
    ADAPTER.write(_oprot, this);
  }

  /**
   * Neither field is required, so build always succeeds, even with both left null.
   */
  public static final class Builder implements StructBuilder<ServiceRuntimeException> {
    private String message;

    private String serviceStackTraceMessage;

    public Builder() {
    }

    /**
     * Copies both fields so an existing exception can be rebuilt with changes.
     */
    public Builder(ServiceRuntimeException struct) {
      this.message = struct.message;
      this.serviceStackTraceMessage = struct.serviceStackTraceMessage;
    }

    public Builder message(String message) {
      this.message = message;
      return this;
    }

    public Builder serviceStackTraceMessage(String serviceStackTraceMessage) {
      this.serviceStackTraceMessage = serviceStackTraceMessage;
      return this;
    }

    @Override
    public ServiceRuntimeException build() {
      return new ServiceRuntimeException(this);
    }

    @Override
    public void reset() {
      // Clears both fields so the builder can be reused for another read.
      this.message = null;
      this.serviceStackTraceMessage = null;
    }
  }

  private static final class ServiceRuntimeExceptionAdapter implements Adapter<ServiceRuntimeException, Builder> {
    @Override
    public void write(Protocol _oprot, ServiceRuntimeException struct) throws IOException {
      _oprot.writeStructBegin("ServiceRuntimeException");
      // Each field is written only when non-null, with its id and STRING type, and writeFieldStop
      // always ends the struct.
      if (struct.message != null) {
        _oprot.writeFieldBegin("message", 1, TType.STRING);
        _oprot.writeString(struct.message);
        _oprot.writeFieldEnd();
      }
      if (struct.serviceStackTraceMessage != null) {
        _oprot.writeFieldBegin("serviceStackTraceMessage", 2, TType.STRING);
        _oprot.writeString(struct.serviceStackTraceMessage);
        _oprot.writeFieldEnd();
      }
      _oprot.writeFieldStop();
      _oprot.writeStructEnd();
    }

    @Override
    public ServiceRuntimeException read(Protocol _iprot, Builder builder) throws IOException {
      _iprot.readStructBegin();
      while (true) {
        // Fields are read until the STOP marker, in whatever order the sender wrote them.
        FieldMetadata _field = _iprot.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 1: {
            // A known id with an unexpected type is skipped instead of failing, which leaves that
            // field null.
            if (_field.typeId == TType.STRING) {
              String message = _iprot.readString();
              builder.message(message);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          case 2: {
            if (_field.typeId == TType.STRING) {
              String serviceStackTraceMessage = _iprot.readString();
              builder.serviceStackTraceMessage(serviceStackTraceMessage);
            } else {
          ProtocolUtil.skip(_iprot, _field.typeId);
            }
            break;
          }
          // Unknown field ids are skipped so that a struct with extra fields can still be read.
          default: {
            ProtocolUtil.skip(_iprot, _field.typeId);
            break;
          }
        }
        _iprot.readFieldEnd();
      }
      _iprot.readStructEnd();
      return builder.build();
    }

    @Override
    public ServiceRuntimeException read(Protocol _iprot) throws IOException {
      // Starts from a fresh builder so no field values carry over between reads.
      return read(_iprot, new Builder());
    }
  }
}
