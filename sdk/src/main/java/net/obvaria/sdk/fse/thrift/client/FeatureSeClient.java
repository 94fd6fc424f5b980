/*
 * Client-side stub that turns each remote feature-store operation into a queued request and reply
 * exchange over a Thrift protocol. Each public method builds a call object for one operation,
 * holding the arguments and the caller's callback, then hands it to the inherited enqueue. The
 * base class later has that object write an argument struct with send and decode the reply struct
 * with receive, on the protocol given to the constructor. It then routes the returned value or
 * thrown exception to the callback. Replies share one layout: field 0 carries the success value
 * where the operation has one, field 1 a ServiceRuntimeException, and any other field is skipped.
 */
package net.obvaria.sdk.fse.thrift.client;

import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.ThriftException;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.MessageMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.service.AsyncClientBase;
import com.microsoft.thrifty.service.MethodCall;
import com.microsoft.thrifty.service.ServiceMethodCallback;
import com.microsoft.thrifty.service.TMessageType;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * Implements the FeatureSe operations by wrapping each one in a private MethodCall subclass. This
 * class declares no fields of its own, so all data for a request lives in its call object.
 */
public class FeatureSeClient extends AsyncClientBase implements FeatureSe {
  /**
   * The protocol is used by every call this client sends, and the listener goes straight to the
   * base class; the constructor does no other setup.
   */
  public FeatureSeClient(Protocol protocol, Listener listener) {
    super(protocol, listener);
  }

  /**
   * Throws NullPointerException here, before anything is queued, if group is null, because the
   * call constructor checks it. A null featureId, feature or imgMD5 is accepted and simply left
   * out of the request.
   */
  @Override
  public void addFeatureToFse(ByteString featureId, ByteString feature, String imgMD5, Integer group,
      ServiceMethodCallback<Boolean> callback) {
    enqueue(new AddFeatureToFseCall(featureId, feature, imgMD5, group, callback));
  }

  /**
   * Both appid and group must be non-null or the call constructor throws NullPointerException at
   * once. featureId and feature may be null and are then omitted on the wire.
   */
  @Override
  public void addFeatureToFseWithAppId(ByteString featureId, ByteString feature, Long appid,
      Integer group, ServiceMethodCallback<Boolean> callback) {
    enqueue(new AddFeatureToFseWithAppIdCall(featureId, feature, appid, group, callback));
  }

  /**
   * Takes no arguments. The callback receives null on success, since the reply carries no value,
   * or else the server's ServiceRuntimeException.
   */
  @Override
  public void clearAllOfFse(ServiceMethodCallback<Void> callback) {
    enqueue(new ClearAllOfFseCall(callback));
  }

  /**
   * Sends featureId as a text string, unlike getFeatureFromFse, which sends raw bytes under the
   * same field id 1. A null id is accepted and sent as an absent field.
   */
  @Override
  public void getFeatureByHexFromFse(String featureId,
      ServiceMethodCallback<CodeBean> callback) {
    enqueue(new GetFeatureByHexFromFseCall(featureId, callback));
  }

  /**
   * Binary counterpart of getFeatureByHexFromFse. The callback gets the decoded CodeBean, or an
   * error if the reply has neither a bean nor an exception.
   */
  @Override
  public void getFeatureFromFse(ByteString featureId,
      ServiceMethodCallback<CodeBean> callback) {
    enqueue(new GetFeatureFromFseCall(featureId, callback));
  }

  /**
   * Same request shape as getFeatureByHexFromFse, but the reply is read as a boolean rather than a
   * CodeBean.
   */
  @Override
  public void removeFeatureByHexFromFse(String featureId,
      ServiceMethodCallback<Boolean> callback) {
    enqueue(new RemoveFeatureByHexFromFseCall(featureId, callback));
  }

  /**
   * Binary-id counterpart of removeFeatureByHexFromFse; featureId goes out with writeBinary.
   */
  @Override
  public void removeFeatureFromFse(ByteString featureId,
      ServiceMethodCallback<Boolean> callback) {
    enqueue(new RemoveFeatureFromFseCall(featureId, callback));
  }

  /**
   * sim, rows and group are written without a null check as primitives, so a null in any of them
   * makes the call constructor throw before queuing. code and imgMD5Set are optional and omitted
   * when null.
   */
  @Override
  public void searchCodeFromFse(ByteString code, Double sim, Integer rows, List<String> imgMD5Set,
      Integer group, ServiceMethodCallback<List<CodeBean>> callback) {
    enqueue(new SearchCodeFromFseCall(code, sim, rows, imgMD5Set, group, callback));
  }

  /**
   * The callback receives the count as an Integer. A reply of 0 is a valid result, not a missing
   * one, because only a null result triggers the missing-result error.
   */
  @Override
  public void sizeOfFse(ServiceMethodCallback<Integer> callback) {
    enqueue(new SizeOfFseCall(callback));
  }

  /**
   * group is required, and a null throws at once; featureId is optional.
   */
  @Override
  public void updateGroup(ByteString featureId, Integer group,
      ServiceMethodCallback<Boolean> callback) {
    enqueue(new UpdateGroupCall(featureId, group, callback));
  }

  /**
   * Holds the four addFeatureToFse arguments until the base class asks this object to serialize
   * them. The fields are final, so the references cannot be reassigned between enqueue and send.
   */
  private static final class AddFeatureToFseCall extends MethodCall<Boolean> {
    private final ByteString featureId;

    private final ByteString feature;

    private final String imgMD5;

    private final Integer group;

    /**
     * The method name and CALL message type passed to super go into the message header the server
     * dispatches on, so the string must match the remote operation name exactly.
     */
    AddFeatureToFseCall(ByteString featureId, ByteString feature, String imgMD5,
        Integer group, ServiceMethodCallback<Boolean> callback) {
      super("addFeatureToFse", TMessageType.CALL, callback);
      this.featureId = featureId;
      this.feature = feature;
      this.imgMD5 = imgMD5;
      // group is later unboxed by writeI32. Rejecting null here raises the error on the caller's
      // thread instead of failing inside send.
      if (group == null) {
        throw new NullPointerException("group");
      }
      this.group = group;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      // Field ids 1 to 4 and their type codes are the wire contract with the server; changing an
      // id or a type breaks decoding on the other side. Optional fields are written only when
      // non-null, so a null featureId produces no field 1 at all rather than an empty value.
      if (featureId != null) {
        // Binary data is tagged TType.STRING because Thrift has no separate binary type code. The
        // bytes are written with writeBinary, while text fields such as imgMD5 use writeString.
        protocol.writeFieldBegin("featureId", 1, TType.STRING);
        protocol.writeBinary(featureId);
        protocol.writeFieldEnd();
      }
      if (feature != null) {
        protocol.writeFieldBegin("feature", 2, TType.STRING);
        protocol.writeBinary(feature);
        protocol.writeFieldEnd();
      }
      if (imgMD5 != null) {
        protocol.writeFieldBegin("imgMD5", 3, TType.STRING);
        protocol.writeString(imgMD5);
        protocol.writeFieldEnd();
      }
      // group is written without a null check because the constructor already ensured it is
      // non-null.
      protocol.writeFieldBegin("group", 4, TType.I32);
      protocol.writeI32(group);
      protocol.writeFieldEnd();
      // The stop marker ends the field list. Without it, the reader on the other side would keep
      // reading fields past the end of the struct.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Reads the reply struct field by field until the stop marker. A reply holding field 0 as BOOL
     * true and then STOP returns true. A reply holding only field 1 as a struct throws that
     * ServiceRuntimeException. A reply with just STOP throws a ThriftException of kind
     * MISSING_RESULT.
     */
    @Override
    protected Boolean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Boolean _result = null;
      ServiceRuntimeException _serviceException = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata _field = protocol.readFieldBegin();
        // The stop marker is checked before the switch because its field id carries no meaning.
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 0: {
            // The type is checked as well as the id. If field 0 arrives with any type other than
            // BOOL it is skipped and _result stays null, so the call ends in the exception or
            // missing-result branch below.
            if (_field.typeId == TType.BOOL) {
              boolean _value = protocol.readBool();
              _result = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          case 1: {
            if (_field.typeId == TType.STRUCT) {
              ServiceRuntimeException _value = ServiceRuntimeException.ADAPTER.read(protocol);
              _serviceException = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          // Unknown field ids are skipped according to their type, so the reader stays aligned
          // with the stream and later fields are still read.
          default: {
            ProtocolUtil.skip(protocol, _field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // A present result takes precedence. If the reply carried both field 0 and field 1, the
      // value is returned and the exception is not thrown.
      if (_result != null) {
        return _result;
      }
      if (_serviceException != null) {
        throw _serviceException;
      } else {
        // Reached only when neither field 0 with the expected type nor field 1 was decoded.
        throw new ThriftException(ThriftException.Kind.MISSING_RESULT, "Missing result");
      }
    }
  }

  /**
   * Same layout as AddFeatureToFseCall, except that field 3 is a required 64-bit appid instead of
   * an optional string.
   */
  private static final class AddFeatureToFseWithAppIdCall extends MethodCall<Boolean> {
    private final ByteString featureId;

    private final ByteString feature;

    private final Long appid;

    private final Integer group;

    AddFeatureToFseWithAppIdCall(ByteString featureId, ByteString feature, Long appid,
        Integer group, ServiceMethodCallback<Boolean> callback) {
      super("addFeatureToFseWithAppId", TMessageType.CALL, callback);
      this.featureId = featureId;
      this.feature = feature;
      // appid and group are both unboxed during send, so both are checked here, appid first. If
      // both are null, the exception names appid.
      if (appid == null) {
        throw new NullPointerException("appid");
      }
      this.appid = appid;
      if (group == null) {
        throw new NullPointerException("group");
      }
      this.group = group;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (featureId != null) {
        protocol.writeFieldBegin("featureId", 1, TType.STRING);
        protocol.writeBinary(featureId);
        protocol.writeFieldEnd();
      }
      if (feature != null) {
        protocol.writeFieldBegin("feature", 2, TType.STRING);
        protocol.writeBinary(feature);
        protocol.writeFieldEnd();
      }
      // appid and group are written without a null check because the constructor already enforced
      // them.
      protocol.writeFieldBegin("appid", 3, TType.I64);
      protocol.writeI64(appid);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("group", 4, TType.I32);
      protocol.writeI32(group);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Decoded exactly like AddFeatureToFseCall.receive: a BOOL at field 0 is the result, field 1
     * is the service exception, and the result wins if both appear.
     */
    @Override
    protected Boolean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Boolean _result = null;
      ServiceRuntimeException _serviceException = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata _field = protocol.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 0: {
            if (_field.typeId == TType.BOOL) {
              boolean _value = protocol.readBool();
              _result = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          case 1: {
            if (_field.typeId == TType.STRUCT) {
              ServiceRuntimeException _value = ServiceRuntimeException.ADAPTER.read(protocol);
              _serviceException = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, _field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      if (_result != null) {
        return _result;
      }
      if (_serviceException != null) {
        throw _serviceException;
      } else {
        throw new ThriftException(ThriftException.Kind.MISSING_RESULT, "Missing result");
      }
    }
  }

  /**
   * Call with no arguments and no return value.
   */
  private static final class ClearAllOfFseCall extends MethodCall<Void> {
    ClearAllOfFseCall(ServiceMethodCallback<Void> callback) {
      super("clearAllOfFse", TMessageType.CALL, callback);
    }

    /**
     * The argument struct is empty: only the stop marker sits between begin and end.
     */
    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * There is no case for field 0, so any value field the server sends is skipped like an unknown
     * field.
     */
    @Override
    protected Void receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      ServiceRuntimeException _serviceException = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata _field = protocol.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 1: {
            if (_field.typeId == TType.STRUCT) {
              ServiceRuntimeException _value = ServiceRuntimeException.ADAPTER.read(protocol);
              _serviceException = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, _field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Unlike the value-returning calls, an empty reply here means success and yields null rather
      // than a missing-result error.
      if (_serviceException != null) {
        throw _serviceException;
      }
      return null;
    }
  }

  /**
   * Sends the feature id as text through writeString and expects a CodeBean struct back.
   */
  private static final class GetFeatureByHexFromFseCall extends MethodCall<CodeBean> {
    private final String featureId;

    GetFeatureByHexFromFseCall(String featureId, ServiceMethodCallback<CodeBean> callback) {
      super("getFeatureByHexFromFse", TMessageType.CALL, callback);
      this.featureId = featureId;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (featureId != null) {
        protocol.writeFieldBegin("featureId", 1, TType.STRING);
        protocol.writeString(featureId);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    protected CodeBean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      CodeBean _result = null;
      ServiceRuntimeException _serviceException = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata _field = protocol.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 0: {
            // CodeBean.ADAPTER decodes the nested struct in place. If field 0 is not a struct, it
            // is skipped and the call ends without a result.
            if (_field.typeId == TType.STRUCT) {
              CodeBean _value = CodeBean.ADAPTER.read(protocol);
              _result = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          case 1: {
            if (_field.typeId == TType.STRUCT) {
              ServiceRuntimeException _value = ServiceRuntimeException.ADAPTER.read(protocol);
              _serviceException = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, _field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Only a decoded bean counts as a result, and as in the other calls it wins over a service
      // exception carried in the same reply.
      if (_result != null) {
        return _result;
      }
      if (_serviceException != null) {
        throw _serviceException;
      } else {
        throw new ThriftException(ThriftException.Kind.MISSING_RESULT, "Missing result");
      }
    }
  }

  /**
   * Same as GetFeatureByHexFromFseCall, but the id is a ByteString written with writeBinary.
   */
  private static final class GetFeatureFromFseCall extends MethodCall<CodeBean> {
    private final ByteString featureId;

    GetFeatureFromFseCall(ByteString featureId, ServiceMethodCallback<CodeBean> callback) {
      super("getFeatureFromFse", TMessageType.CALL, callback);
      this.featureId = featureId;
    }

    /**
     * Field 1 carries the raw bytes. A null id sends an argument struct holding only the stop
     * marker.
     */
    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (featureId != null) {
        protocol.writeFieldBegin("featureId", 1, TType.STRING);
        protocol.writeBinary(featureId);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Reply handling matches GetFeatureByHexFromFseCall.receive field for field.
     */
    @Override
    protected CodeBean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      CodeBean _result = null;
      ServiceRuntimeException _serviceException = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata _field = protocol.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 0: {
            if (_field.typeId == TType.STRUCT) {
              CodeBean _value = CodeBean.ADAPTER.read(protocol);
              _result = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          case 1: {
            if (_field.typeId == TType.STRUCT) {
              ServiceRuntimeException _value = ServiceRuntimeException.ADAPTER.read(protocol);
              _serviceException = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, _field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      if (_result != null) {
        return _result;
      }
      if (_serviceException != null) {
        throw _serviceException;
      } else {
        throw new ThriftException(ThriftException.Kind.MISSING_RESULT, "Missing result");
      }
    }
  }

  /**
   * Removal by text id; the boolean result comes from field 0.
   */
  private static final class RemoveFeatureByHexFromFseCall extends MethodCall<Boolean> {
    private final String featureId;

    RemoveFeatureByHexFromFseCall(String featureId, ServiceMethodCallback<Boolean> callback) {
      super("removeFeatureByHexFromFse", TMessageType.CALL, callback);
      this.featureId = featureId;
    }

    /**
     * featureId goes out through writeString under field 1 with type STRING.
     */
    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (featureId != null) {
        protocol.writeFieldBegin("featureId", 1, TType.STRING);
        protocol.writeString(featureId);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * A BOOL at field 0 is returned, false included, because only a null result counts as missing.
     */
    @Override
    protected Boolean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Boolean _result = null;
      ServiceRuntimeException _serviceException = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata _field = protocol.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 0: {
            if (_field.typeId == TType.BOOL) {
              boolean _value = protocol.readBool();
              _result = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          case 1: {
            if (_field.typeId == TType.STRUCT) {
              ServiceRuntimeException _value = ServiceRuntimeException.ADAPTER.read(protocol);
              _serviceException = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, _field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      if (_result != null) {
        return _result;
      }
      if (_serviceException != null) {
        throw _serviceException;
      } else {
        throw new ThriftException(ThriftException.Kind.MISSING_RESULT, "Missing result");
      }
    }
  }

  /**
   * Removal by binary id, otherwise identical to RemoveFeatureByHexFromFseCall.
   */
  private static final class RemoveFeatureFromFseCall extends MethodCall<Boolean> {
    private final ByteString featureId;

    RemoveFeatureFromFseCall(ByteString featureId, ServiceMethodCallback<Boolean> callback) {
      super("removeFeatureFromFse", TMessageType.CALL, callback);
      this.featureId = featureId;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (featureId != null) {
        protocol.writeFieldBegin("featureId", 1, TType.STRING);
        protocol.writeBinary(featureId);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Same decoding as the other boolean-returning calls.
     */
    @Override
    protected Boolean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Boolean _result = null;
      ServiceRuntimeException _serviceException = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata _field = protocol.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 0: {
            if (_field.typeId == TType.BOOL) {
              boolean _value = protocol.readBool();
              _result = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          case 1: {
            if (_field.typeId == TType.STRUCT) {
              ServiceRuntimeException _value = ServiceRuntimeException.ADAPTER.read(protocol);
              _serviceException = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, _field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      if (_result != null) {
        return _result;
      }
      if (_serviceException != null) {
        throw _serviceException;
      } else {
        throw new ThriftException(ThriftException.Kind.MISSING_RESULT, "Missing result");
      }
    }
  }

  /**
   * Carries the search request. It is the only call that sends a list argument and receives a list
   * result.
   */
  private static final class SearchCodeFromFseCall extends MethodCall<List<CodeBean>> {
    private final ByteString code;

    private final Double sim;

    private final Integer rows;

    private final List<String> imgMD5Set;

    private final Integer group;

    /**
     * The null checks run in order sim, rows, group, so the first null among them names the
     * exception.
     */
    SearchCodeFromFseCall(ByteString code, Double sim, Integer rows, List<String> imgMD5Set,
        Integer group, ServiceMethodCallback<List<CodeBean>> callback) {
      super("searchCodeFromFse", TMessageType.CALL, callback);
      this.code = code;
      if (sim == null) {
        throw new NullPointerException("sim");
      }
      this.sim = sim;
      if (rows == null) {
        throw new NullPointerException("rows");
      }
      this.rows = rows;
      this.imgMD5Set = imgMD5Set;
      if (group == null) {
        throw new NullPointerException("group");
      }
      this.group = group;
    }

    /**
     * Fields are written in id order, 1 to 5. sim, rows and group are always present; code and
     * imgMD5Set only when non-null. An empty imgMD5Set is still sent, as a list of size 0, which
     * differs from a null set, where field 4 is omitted.
     */
    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (code != null) {
        protocol.writeFieldBegin("code", 1, TType.STRING);
        protocol.writeBinary(code);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("sim", 2, TType.DOUBLE);
      protocol.writeDouble(sim);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("rows", 3, TType.I32);
      protocol.writeI32(rows);
      protocol.writeFieldEnd();
      if (imgMD5Set != null) {
        protocol.writeFieldBegin("imgMD5Set", 4, TType.LIST);
        // The list header declares the element type and count before the elements. For ["a","b"]
        // it writes STRING and 2, then the two strings, so the size must match the number of
        // writeString calls that follow.
        protocol.writeListBegin(TType.STRING, imgMD5Set.size());
        for (String _iter7 : imgMD5Set) {
          protocol.writeString(_iter7);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("group", 5, TType.I32);
      protocol.writeI32(group);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Field 0 must be a LIST, and its elements are read as CodeBean structs. Field 1 and unknown
     * fields are handled as in the other calls.
     */
    @Override
    protected List<CodeBean> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<CodeBean> _result = null;
      ServiceRuntimeException _serviceException = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata _field = protocol.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 0: {
            if (_field.typeId == TType.LIST) {
              ListMetadata _list8 = protocol.readListBegin();
              // The declared size sets the ArrayList capacity and bounds the loop. A header with
              // size 3 reads exactly three CodeBean structs, and size 0 gives an empty list.
              List<CodeBean> _value = new ArrayList<CodeBean>(_list8.size);
              for (int _i9 = 0; _i9 < _list8.size; _i9++) {
                CodeBean _elem10;
                _elem10 = CodeBean.ADAPTER.read(protocol);
                _value.add(_elem10);
              }
              protocol.readListEnd();
              _result = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          case 1: {
            if (_field.typeId == TType.STRUCT) {
              ServiceRuntimeException _value = ServiceRuntimeException.ADAPTER.read(protocol);
              _serviceException = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, _field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // An empty list is non-null and is returned as a valid result with no matches. Only an
      // absent or mistyped field 0 leads to the exception or missing-result branch.
      if (_result != null) {
        return _result;
      }
      if (_serviceException != null) {
        throw _serviceException;
      } else {
        throw new ThriftException(ThriftException.Kind.MISSING_RESULT, "Missing result");
      }
    }
  }

  /**
   * Asks for the store's size; it takes no arguments.
   */
  private static final class SizeOfFseCall extends MethodCall<Integer> {
    SizeOfFseCall(ServiceMethodCallback<Integer> callback) {
      super("sizeOfFse", TMessageType.CALL, callback);
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Field 0 must be I32; a reply of 42 in field 0 yields Integer 42.
     */
    @Override
    protected Integer receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Integer _result = null;
      ServiceRuntimeException _serviceException = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata _field = protocol.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 0: {
            if (_field.typeId == TType.I32) {
              int _value = protocol.readI32();
              _result = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          case 1: {
            if (_field.typeId == TType.STRUCT) {
              ServiceRuntimeException _value = ServiceRuntimeException.ADAPTER.read(protocol);
              _serviceException = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, _field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      if (_result != null) {
        return _result;
      }
      if (_serviceException != null) {
        throw _serviceException;
      } else {
        throw new ThriftException(ThriftException.Kind.MISSING_RESULT, "Missing result");
      }
    }
  }

  /**
   * Sends a new group for a feature id; group is required, featureId is optional.
   */
  private static final class UpdateGroupCall extends MethodCall<Boolean> {
    private final ByteString featureId;

    private final Integer group;

    UpdateGroupCall(ByteString featureId, Integer group, ServiceMethodCallback<Boolean> callback) {
      super("updateGroup", TMessageType.CALL, callback);
      this.featureId = featureId;
      if (group == null) {
        throw new NullPointerException("group");
      }
      this.group = group;
    }

    /**
     * Here group is field 2, not 4 as in the add calls, because field ids are numbered per
     * operation.
     */
    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (featureId != null) {
        protocol.writeFieldBegin("featureId", 1, TType.STRING);
        protocol.writeBinary(featureId);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("group", 2, TType.I32);
      protocol.writeI32(group);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * The boolean reply is decoded like the other boolean calls, and the result wins over the
     * exception when both are present.
     */
    @Override
    protected Boolean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Boolean _result = null;
      ServiceRuntimeException _serviceException = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata _field = protocol.readFieldBegin();
        if (_field.typeId == TType.STOP) {
          break;
        }
        switch (_field.fieldId) {
          case 0: {
            if (_field.typeId == TType.BOOL) {
              boolean _value = protocol.readBool();
              _result = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          case 1: {
            if (_field.typeId == TType.STRUCT) {
              ServiceRuntimeException _value = ServiceRuntimeException.ADAPTER.read(protocol);
              _serviceException = _value;
            } else {
              ProtocolUtil.skip(protocol, _field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, _field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      if (_result != null) {
        return _result;
      }
      if (_serviceException != null) {
        throw _serviceException;
      } else {
        throw new ThriftException(ThriftException.Kind.MISSING_RESULT, "Missing result");
      }
    }
  }
}
