/*
 * Client-side stub for a remote face service reached over Thrift. Each public method wraps its
 * arguments in a private MethodCall subclass and passes it to enqueue on AsyncClientBase. The base
 * class later writes the request, reads the reply and hands the outcome to the caller's
 * ServiceMethodCallback. Every call class writes an "args" struct whose field ids and wire types
 * must match the server's definition, and it drops nullable arguments that are null. Replies are
 * read as a result struct: field 0 carries the return value, ids from 1 up carry declared
 * exceptions, and a reply with neither ends in a ThriftException of kind MISSING_RESULT.
 */
package net.obvaria.sdk.thrift.client;

import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.ThriftException;
import com.microsoft.thrifty.ThriftException.Kind;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.MapMetadata;
import com.microsoft.thrifty.protocol.MessageMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.service.AsyncClientBase;
import com.microsoft.thrifty.service.MethodCall;
import com.microsoft.thrifty.service.ServiceMethodCallback;
import com.microsoft.thrifty.service.TMessageType;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * No state is added here. The Protocol and Listener go to AsyncClientBase, which owns the
 * connection and the pending-call queue, and each public method only builds one call object and
 * queues it. The methods are void and return once the call is queued, so results reach the caller
 * only through the callback, possibly on another thread.
 */
public class FaceApiClient extends AsyncClientBase implements FaceApi {
  /**
   * Both arguments go to AsyncClientBase unchecked. Outcomes of individual calls travel through
   * each call's own callback rather than through this listener.
   */
  public FaceApiClient(Protocol protocol, Listener listener) {
    super(protocol, listener);
  }

  /**
   * Queues compare2Face. No argument is checked, so any of the four may be null; a null one is
   * left out of the request and the server decides what its absence means. The callback gets the
   * decoded double, or the ImageErrorException, NotFaceDetectedException or
   * ServiceRuntimeException the reply carried.
   */
  public void compare2Face(ByteString imgData1, CodeInfo facePos1, ByteString imgData2,
                           CodeInfo facePos2, ServiceMethodCallback<Double> callback) {
    enqueue(new Compare2FaceCall(  imgData1,   facePos1,   imgData2,   facePos2, callback));
  }

  /**
   * Queues compareCode with two byte strings, each omitted from the request when null. Its reply
   * declares only ServiceRuntimeException, so ImageErrorException and NotFaceDetectedException are
   * not decoded for this call.
   */
  public void compareCode(ByteString code1, ByteString code2, ServiceMethodCallback<Double> callback) {
    enqueue(new CompareCodeCall(  code1,   code2, callback));
  }

  /**
   * Queues compareCodes: one byte string compared against a list of CodeInfo structs. The reply is
   * a list of doubles kept in the order the server sent them; nothing here checks that its length
   * equals codes.size().
   */
  public void compareCodes(ByteString code1, List<CodeInfo> codes,
                           ServiceMethodCallback<List<Double>> callback) {
    enqueue(new CompareCodesCall(  code1,   codes, callback));
  }

  /**
   * faceNum is the only required argument. The call constructor runs before enqueue, so a null
   * faceNum throws NullPointerException straight out of this method, and nothing is queued or
   * reported to the callback.
   */
  public void compareFaces(ByteString code, ByteString imgData, Integer faceNum,
                           ServiceMethodCallback<CompareResult> callback) {
    enqueue(new CompareFacesCall(  code,   imgData,   faceNum, callback));
  }

  /**
   * Same flow as compareCodes, but the comparison set is a list of raw byte strings rather than
   * CodeInfo structs; both replies decode to List<Double>.
   */
  public void compareFeatures(ByteString code1, List<ByteString> codes,
                              ServiceMethodCallback<List<Double>> callback) {
    enqueue(new CompareFeaturesCall(  code1,   codes, callback));
  }

  /**
   * Mirrors compare2Face with an FRect per image in place of a CodeInfo; the reply shape and the
   * exception ids 1 to 3 are the same.
   */
  public void detectAndCompare2Face(ByteString imgData1, FRect detectRect1, ByteString imgData2,
                                    FRect detectRect2, ServiceMethodCallback<Double> callback) {
    enqueue(new DetectAndCompare2FaceCall(  imgData1,   detectRect1,   imgData2,   detectRect2, callback));
  }

  /**
   * faceNum must be non-null, as in compareFaces; imgData may be null and is then not sent. The
   * callback receives a list of CodeInfo, which is empty if the server sends an empty list.
   */
  public void detectAndGetCodeInfo(ByteString imgData, Integer faceNum,
                                   ServiceMethodCallback<List<CodeInfo>> callback) {
    enqueue(new DetectAndGetCodeInfoCall(  imgData,   faceNum, callback));
  }

  /**
   * Takes a single optional byte-string argument; the callback receives one CodeInfo or one of
   * three exceptions.
   */
  public void detectCenterFace(ByteString imgData,
                               ServiceMethodCallback<CodeInfo> callback) {
    enqueue(new DetectCenterFaceCall(  imgData, callback));
  }

  /**
   * Returns every CodeInfo the server lists. Its reply declares two exceptions, so field 2 decodes
   * as ServiceRuntimeException here, unlike detectMaxFace, where field 2 is
   * NotFaceDetectedException.
   */
  public void detectFace(ByteString imgData,
                         ServiceMethodCallback<List<CodeInfo>> callback) {
    enqueue(new DetectFaceCall(  imgData, callback));
  }

  /**
   * jsonOptions is passed through as a Thrift string without being parsed or validated here; a
   * null leaves the field out.
   */
  public void detectFaceWithOptions(ByteString imgData, String jsonOptions,
                                    ServiceMethodCallback<List<CodeInfo>> callback) {
    enqueue(new DetectFaceWithOptionsCall(  imgData,   jsonOptions, callback));
  }

  /**
   * Single-result variant of detectFace: the reply holds one CodeInfo, and
   * NotFaceDetectedException is declared at reply field 2.
   */
  public void detectMaxFace(ByteString imgData,
                            ServiceMethodCallback<CodeInfo> callback) {
    enqueue(new DetectMaxFaceCall(  imgData, callback));
  }

  /**
   * Request and reply are laid out exactly like detectMaxFace; only the message name sent to the
   * server differs.
   */
  public void detectMaxFaceAndGetCodeInfo(ByteString imgData,
                                          ServiceMethodCallback<CodeInfo> callback) {
    enqueue(new DetectMaxFaceAndGetCodeInfoCall(  imgData, callback));
  }

  /**
   * faceNum is required and checked before queuing. facePos is optional and, when present, is sent
   * as a list of CodeInfo structs in list order.
   */
  public void getCodeInfo(ByteString imgData, Integer faceNum, List<CodeInfo> facePos,
                          ServiceMethodCallback<List<CodeInfo>> callback) {
    enqueue(new GetCodeInfoCall(  imgData,   faceNum,   facePos, callback));
  }

  /**
   * Takes one image and one optional CodeInfo and returns one CodeInfo; only
   * ServiceRuntimeException is declared in the reply.
   */
  public void getCodeInfoSingle(ByteString imgData, CodeInfo facePos,
                                ServiceMethodCallback<CodeInfo> callback) {
    enqueue(new GetCodeInfoSingleCall(  imgData,   facePos, callback));
  }

  /**
   * faces is sent as a Thrift map of byte-string keys to CodeInfo values, and the order of entries
   * on the wire follows the map's own iteration order. The callback receives a single byte string.
   */
  public void getFeature(Map<ByteString, CodeInfo> faces,
                         ServiceMethodCallback<ByteString> callback) {
    enqueue(new GetFeatureCall(  faces, callback));
  }

  /**
   * The callback receives a Boolean; a false answer is delivered as FALSE and is not treated as a
   * missing result.
   */
  public void hasFace(ByteString imgData,
                      ServiceMethodCallback<Boolean> callback) {
    enqueue(new HasFaceCall(  imgData, callback));
  }

  /**
   * Takes no arguments; the request still carries an empty args struct.
   */
  public void isLocal(ServiceMethodCallback<Boolean> callback) {
    enqueue(new IsLocalCall(  callback));
  }

  /**
   * width, height and faceNum are required. A null in any of them throws NullPointerException here
   * before queuing, and the message names the first null one in the order width, height, faceNum.
   * matType and matData are optional.
   */
  public void matDetectAndGetCodeInfo(MatType matType, ByteString matData, Integer width,
                                      Integer height, Integer faceNum,
                                      ServiceMethodCallback<List<CodeInfo>> callback) {
    enqueue(new MatDetectAndGetCodeInfoCall(  matType,   matData,   width,   height,   faceNum, callback));
  }

  /**
   * Like matDetectAndGetCodeInfo without faceNum; its reply declares only ServiceRuntimeException.
   */
  public void matDetectAndGetCodeInfoUnchecked(MatType matType, ByteString matData, Integer width,
                                               Integer height,
                                               ServiceMethodCallback<List<CodeInfo>> callback) {
    enqueue(new MatDetectAndGetCodeInfoUncheckedCall(  matType,   matData,   width,   height, callback));
  }

  /**
   * Requires width and height; matType and matData may be null and are then omitted.
   */
  public void matDetectFace(MatType matType, ByteString matData, Integer width, Integer height,
                            ServiceMethodCallback<List<CodeInfo>> callback) {
    enqueue(new MatDetectFaceCall(  matType,   matData,   width,   height, callback));
  }

  /**
   * Adds a required facenum after width and height; all three are checked in the call constructor
   * before enqueue.
   */
  public void matDetectFaceFacenum(MatType matType, ByteString matData, Integer width,
                                   Integer height, Integer facenum,
                                   ServiceMethodCallback<List<CodeInfo>> callback) {
    enqueue(new MatDetectFaceFacenumCall(  matType,   matData,   width,   height,   facenum, callback));
  }

  /**
   * Matrix form of detectMaxFace: it needs the same required width and height and returns one
   * CodeInfo.
   */
  public void matDetectMaxFace(MatType matType, ByteString matData, Integer width, Integer height,
                               ServiceMethodCallback<CodeInfo> callback) {
    enqueue(new MatDetectMaxFaceCall(  matType,   matData,   width,   height, callback));
  }

  /**
   * Identical request layout to matDetectMaxFace under a different message name.
   */
  public void matDetectMaxFaceAndGetCodeInfo(MatType matType, ByteString matData, Integer width,
                                             Integer height,
                                             ServiceMethodCallback<CodeInfo> callback) {
    enqueue(new MatDetectMaxFaceAndGetCodeInfoCall(  matType,   matData,   width,   height, callback));
  }

  /**
   * Matrix form of getCodeInfo: width, height and facenum are required, and facePos is an optional
   * list sent last as field 6.
   */
  public void matGetCodeInfo(MatType matType, ByteString matData, Integer width, Integer height,
                             Integer facenum, List<CodeInfo> facePos,
                             ServiceMethodCallback<List<CodeInfo>> callback) {
    enqueue(new MatGetCodeInfoCall(  matType,   matData,   width,   height,   facenum,   facePos, callback));
  }

  /**
   * width and height are required; facePos is an optional single CodeInfo.
   */
  public void matGetCodeInfoSingle(MatType matType, ByteString matData, Integer width,
                                   Integer height, CodeInfo facePos,
                                   ServiceMethodCallback<CodeInfo> callback) {
    enqueue(new MatGetCodeInfoSingleCall(  matType,   matData,   width,   height,   facePos, callback));
  }

  /**
   * Requires width and height and answers with a Boolean.
   */
  public void matHasFace(MatType matType, ByteString matData, Integer width, Integer height,
                         ServiceMethodCallback<Boolean> callback) {
    enqueue(new MatHasFaceCall(  matType,   matData,   width,   height, callback));
  }

  /**
   * Takes nine arguments. width, height, similarty, rows and group are required and null-checked
   * in that order; matType, matData, facePos and imgMD5Set are optional. The result is a list of
   * FseResult.
   */
  public void matSearchFaces(MatType matType, ByteString matData, Integer width, Integer height,
                             CodeInfo facePos, Double similarty, Integer rows, List<String> imgMD5Set,
                             Integer group, ServiceMethodCallback<List<FseResult>> callback) {
    enqueue(new MatSearchFacesCall(  matType,   matData,   width,   height,   facePos,   similarty,   rows,   imgMD5Set,   group, callback));
  }

  /**
   * width and height are required and faceInfo is optional. The reply declares only
   * ServiceRuntimeException.
   */
  public void matWearMask(MatType matType, ByteString matData, Integer width, Integer height,
                          CodeInfo faceInfo, ServiceMethodCallback<Boolean> callback) {
    enqueue(new MatWearMaskCall(  matType,   matData,   width,   height,   faceInfo, callback));
  }

  /**
   * Takes no arguments; the callback receives a map of string to string.
   */
  public void sdkCapacity(
                          ServiceMethodCallback<Map<String,String>> callback) {
    enqueue(new SdkCapacityCall(  callback));
  }

  /**
   * Image form of matSearchFaces: similarty, rows and group are required and the rest are
   * optional. The field ids start at 1 with imgData.
   */
  public void searchFaces(ByteString imgData, CodeInfo facePos, Double similarty, Integer rows,
                          List<String> imgMD5Set, Integer group,
                          ServiceMethodCallback<List<FseResult>> callback) {
    enqueue(new SearchFacesCall(  imgData,   facePos,   similarty,   rows,   imgMD5Set,   group, callback));
  }

  /**
   * Searches by a feature byte string; similarity, rows and group are required. Its reply declares
   * only ServiceRuntimeException, unlike the two face searches.
   */
  public void searchFeatures(ByteString feature, Double similarity, Integer rows,
                             List<String> imgMD5Set, Integer group,
                             ServiceMethodCallback<List<FseResult>> callback) {
    enqueue(new SearchFeaturesCall(  feature,   similarity,   rows,   imgMD5Set,   group, callback));
  }

  /**
   * Image form of matWearMask; its reply declares ImageErrorException at field 1 and
   * ServiceRuntimeException at field 2.
   */
  public void wearMask(ByteString imgData, CodeInfo faceInfo,
                       ServiceMethodCallback<Boolean> callback) {
    enqueue(new WearMaskCall(  imgData,   faceInfo, callback));
  }

  /**
   * Holds compare2Face's arguments as given, in final fields read later by send. The reply it
   * decodes can carry a double at field 0 or one of three exceptions at fields 1 to 3.
   */
  private static final class Compare2FaceCall extends MethodCall<Double> {
    private final ByteString imgData1;

    private final CodeInfo facePos1;

    private final ByteString imgData2;

    private final CodeInfo facePos2;

    Compare2FaceCall(ByteString imgData1, CodeInfo facePos1, ByteString imgData2,
                     CodeInfo facePos2, ServiceMethodCallback<Double> callback) {
      // The name is sent as the Thrift message name and must match the server's method exactly.
      // CALL marks the message as a request that expects a reply, which is why a receive step
      // follows.
      super("compare2Face", TMessageType.CALL, callback);
      this.imgData1 = imgData1;
      this.facePos1 = facePos1;
      this.imgData2 = imgData2;
      this.facePos2 = facePos2;
    }

    /**
     * Writes only the struct body; the base class writes the message header and end around this
     * call. The server matches each field by its id (1 to 4 here) and its type, so changing an id
     * or type breaks compatibility even if the name stays the same.
     */
    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      // A null argument is skipped entirely rather than written as an empty value, so the server
      // sees that field as absent.
      if (imgData1 != null) {
        protocol.writeFieldBegin("imgData1", 1, TType.STRING);
        protocol.writeBinary(imgData1);
        protocol.writeFieldEnd();
      }
      if (facePos1 != null) {
        protocol.writeFieldBegin("facePos1", 2, TType.STRUCT);
        CodeInfo.ADAPTER.write(protocol, facePos1);
        protocol.writeFieldEnd();
      }
      if (imgData2 != null) {
        protocol.writeFieldBegin("imgData2", 3, TType.STRING);
        protocol.writeBinary(imgData2);
        protocol.writeFieldEnd();
      }
      if (facePos2 != null) {
        protocol.writeFieldBegin("facePos2", 4, TType.STRUCT);
        CodeInfo.ADAPTER.write(protocol, facePos2);
        protocol.writeFieldEnd();
      }
      // The STOP marker ends the field list; without it the server would read whatever follows as
      // another field header.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Reads the whole result struct before acting on anything, so the stream is left past the
     * reply even when an exception is thrown afterwards. Locals stay null for fields that never
     * arrive. For example, a reply holding only field 2 leaves result, ex1 and ex3 null and ends
     * by throwing ex2.
     */
    @Override
    protected Double receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Double result = null;
      ImageErrorException ex1 = null;
      NotFaceDetectedException ex2 = null;
      ServiceRuntimeException ex3 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // STOP has no field body, so the loop must leave before reading one or calling
        // readFieldEnd.
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            // A field 0 of another wire type is skipped rather than misread. Reading an I32 as a
            // double, for example, would consume the wrong number of bytes and throw every later
            // field out of step.
            if (field.typeId == TType.DOUBLE) {
              double value = protocol.readDouble();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex3 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          // Ids this method does not declare are skipped by their wire type, so decoding continues
          // past them.
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        // Called after every non-STOP field, including skipped ones, so reads stay paired with the
        // protocol's field framing.
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      // A present result wins even if an exception field was also sent. Otherwise exceptions are
      // thrown in field-id order, so ex1 takes precedence over ex2 and ex3.
      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      if (ex3 != null) {
        throw ex3;
      }
      // Reached when none of fields 0 to 3 arrived with the expected type. Examples are an empty
      // result struct, or a field 0 sent as STRING that was skipped above.
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes two byte-string arguments and returns a double. Reply field ids are numbered per method,
   * so field 1 here is ServiceRuntimeException, whereas in Compare2FaceCall field 1 is
   * ImageErrorException.
   */
  private static final class CompareCodeCall extends MethodCall<Double> {
    private final ByteString code1;

    private final ByteString code2;

    CompareCodeCall(ByteString code1, ByteString code2, ServiceMethodCallback<Double> callback) {
      super("compareCode", TMessageType.CALL, callback);
      this.code1 = code1;
      this.code2 = code2;
    }

    /**
     * Both codes go out as STRING fields through writeBinary, Thrift's encoding for binary data.
     * An empty ByteString is still written; only null is omitted.
     */
    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (code1 != null) {
        protocol.writeFieldBegin("code1", 1, TType.STRING);
        protocol.writeBinary(code1);
        protocol.writeFieldEnd();
      }
      if (code2 != null) {
        protocol.writeFieldBegin("code2", 2, TType.STRING);
        protocol.writeBinary(code2);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Same loop as Compare2FaceCall with only ids 0 and 1 known; a field 2 or 3 in this reply
     * falls to default and is skipped.
     */
    @Override
    protected Double receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Double result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.DOUBLE) {
              double value = protocol.readDouble();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      // Example: a reply with only field 0 = 0.5 returns 0.5. A reply with only field 1 throws
      // that ServiceRuntimeException, which the base class reports as the call's failure.
      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Sends one code plus a list of CodeInfo structs and decodes a list of doubles.
   */
  private static final class CompareCodesCall extends MethodCall<List<Double>> {
    private final ByteString code1;

    private final List<CodeInfo> codes;

    CompareCodesCall(ByteString code1, List<CodeInfo> codes,
                     ServiceMethodCallback<List<Double>> callback) {
      super("compareCodes", TMessageType.CALL, callback);
      this.code1 = code1;
      this.codes = codes;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (code1 != null) {
        protocol.writeFieldBegin("code1", 1, TType.STRING);
        protocol.writeBinary(code1);
        protocol.writeFieldEnd();
      }
      if (codes != null) {
        // The list header declares element type STRUCT and the count from codes.size(). The loop
        // must then write exactly that many elements, so the list must not change while send runs.
        // An empty list writes a header with count 0 and no elements.
        protocol.writeFieldBegin("codes", 2, TType.LIST);
        protocol.writeListBegin(TType.STRUCT, codes.size());
        for (CodeInfo _item : codes) {
          CodeInfo.ADAPTER.write(protocol, _item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Field 0 must arrive as LIST to be decoded. Anything else there is skipped and, with no
     * exception field present, ends in MISSING_RESULT.
     */
    @Override
    protected List<Double> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<Double> result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              // The list is presized from the header and exactly that many doubles are read. A
              // header of size 3 yields a three-element list; size 0 yields an empty list that is
              // still non-null and so is returned as the result.
              List<Double> value = new ArrayList<Double>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                double _item = protocol.readDouble();
                value.add(_item);
              }
              // Closes the list framing before the result is stored; leaving it out would leave
              // the protocol mid-collection when readFieldEnd runs.
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes two optional byte strings and a required faceNum, and decodes a CompareResult struct.
   */
  private static final class CompareFacesCall extends MethodCall<CompareResult> {
    private final ByteString code;

    private final ByteString imgData;

    private final Integer faceNum;

    CompareFacesCall(ByteString code, ByteString imgData, Integer faceNum,
                     ServiceMethodCallback<CompareResult> callback) {
      super("compareFaces", TMessageType.CALL, callback);
      this.code = code;
      this.imgData = imgData;
      // Checked before assignment, so an instance with a null faceNum is never created and send
      // can unbox it without a guard.
      if (faceNum == null) {
        throw new NullPointerException("faceNum");
      }
      this.faceNum = faceNum;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (code != null) {
        protocol.writeFieldBegin("code", 1, TType.STRING);
        protocol.writeBinary(code);
        protocol.writeFieldEnd();
      }
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 2, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      // Written with no null guard because the constructor guarantees a value; the Integer is
      // unboxed into writeI32.
      protocol.writeFieldBegin("faceNum", 3, TType.I32);
      protocol.writeI32(faceNum);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Same reply layout as Compare2FaceCall, except that field 0 is a nested CompareResult struct
     * rather than a double.
     */
    @Override
    protected CompareResult receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      CompareResult result = null;
      ImageErrorException ex1 = null;
      NotFaceDetectedException ex2 = null;
      ServiceRuntimeException ex3 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.STRUCT) {
              // The adapter consumes the whole nested struct, including its own STOP, which leaves
              // the stream at this field's end for readFieldEnd.
              CompareResult value = CompareResult.ADAPTER.read(protocol);
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex3 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      if (ex3 != null) {
        throw ex3;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Sends one code plus a list of byte strings and decodes a list of doubles, like
   * CompareCodesCall but with raw elements instead of structs.
   */
  private static final class CompareFeaturesCall extends MethodCall<List<Double>> {
    private final ByteString code1;

    private final List<ByteString> codes;

    CompareFeaturesCall(ByteString code1, List<ByteString> codes,
                        ServiceMethodCallback<List<Double>> callback) {
      super("compareFeatures", TMessageType.CALL, callback);
      this.code1 = code1;
      this.codes = codes;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (code1 != null) {
        protocol.writeFieldBegin("code1", 1, TType.STRING);
        protocol.writeBinary(code1);
        protocol.writeFieldEnd();
      }
      if (codes != null) {
        protocol.writeFieldBegin("codes", 2, TType.LIST);
        // Element type STRING is also Thrift's type for binary data, so each element is written
        // with writeBinary. The declared count is codes.size() and must match the number of
        // elements written.
        protocol.writeListBegin(TType.STRING, codes.size());
        for (ByteString _item : codes) {
          protocol.writeBinary(_item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Decoding matches CompareCodesCall: field 0 is a list of doubles and field 1 is
     * ServiceRuntimeException.
     */
    @Override
    protected List<Double> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<Double> result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<Double> value = new ArrayList<Double>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                double _item = protocol.readDouble();
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes two images, each with an optional FRect, and returns a double, with the same three
   * exceptions as Compare2FaceCall.
   */
  private static final class DetectAndCompare2FaceCall extends MethodCall<Double> {
    private final ByteString imgData1;

    private final FRect detectRect1;

    private final ByteString imgData2;

    private final FRect detectRect2;

    DetectAndCompare2FaceCall(ByteString imgData1, FRect detectRect1, ByteString imgData2,
                              FRect detectRect2, ServiceMethodCallback<Double> callback) {
      super("detectAndCompare2Face", TMessageType.CALL, callback);
      this.imgData1 = imgData1;
      this.detectRect1 = detectRect1;
      this.imgData2 = imgData2;
      this.detectRect2 = detectRect2;
    }

    /**
     * The FRect fields take ids 2 and 4, interleaved with the images at 1 and 3, so each rectangle
     * follows its own image on the wire.
     */
    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData1 != null) {
        protocol.writeFieldBegin("imgData1", 1, TType.STRING);
        protocol.writeBinary(imgData1);
        protocol.writeFieldEnd();
      }
      if (detectRect1 != null) {
        protocol.writeFieldBegin("detectRect1", 2, TType.STRUCT);
        // The FRect adapter writes the nested struct, including its own STOP, between this field's
        // begin and end.
        FRect.ADAPTER.write(protocol, detectRect1);
        protocol.writeFieldEnd();
      }
      if (imgData2 != null) {
        protocol.writeFieldBegin("imgData2", 3, TType.STRING);
        protocol.writeBinary(imgData2);
        protocol.writeFieldEnd();
      }
      if (detectRect2 != null) {
        protocol.writeFieldBegin("detectRect2", 4, TType.STRUCT);
        FRect.ADAPTER.write(protocol, detectRect2);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Field 0 is read as DOUBLE. If the server sends it with another type it is skipped, and the
     * outcome then rests on the exception fields alone.
     */
    @Override
    protected Double receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Double result = null;
      ImageErrorException ex1 = null;
      NotFaceDetectedException ex2 = null;
      ServiceRuntimeException ex3 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.DOUBLE) {
              double value = protocol.readDouble();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex3 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      // As in Compare2FaceCall, a result beats any exception in the same reply, and ex1, ex2 and
      // ex3 are tried in that order.
      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      if (ex3 != null) {
        throw ex3;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes one optional image and a required faceNum and returns a list of CodeInfo, with image,
   * no-face and runtime exceptions at fields 1 to 3.
   */
  private static final class DetectAndGetCodeInfoCall extends MethodCall<List<CodeInfo>> {
    private final ByteString imgData;

    private final Integer faceNum;

    DetectAndGetCodeInfoCall(ByteString imgData, Integer faceNum,
                             ServiceMethodCallback<List<CodeInfo>> callback) {
      super("detectAndGetCodeInfo", TMessageType.CALL, callback);
      this.imgData = imgData;
      // Fails fast in the caller's thread. For example, detectAndGetCodeInfo(img, null, cb) throws
      // NullPointerException("faceNum"), and cb is not called for that request.
      if (faceNum == null) {
        throw new NullPointerException("faceNum");
      }
      this.faceNum = faceNum;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      // faceNum is written unconditionally as field 2 even when imgData was omitted, so the server
      // can receive faceNum alone.
      protocol.writeFieldBegin("faceNum", 2, TType.I32);
      protocol.writeI32(faceNum);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    protected List<CodeInfo> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<CodeInfo> result = null;
      ImageErrorException ex1 = null;
      NotFaceDetectedException ex2 = null;
      ServiceRuntimeException ex3 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              // Each element is read as a CodeInfo struct by its adapter, in the server's order.
              // The presized ArrayList only avoids resizing and does not limit how many elements
              // are read.
              List<CodeInfo> value = new ArrayList<CodeInfo>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                CodeInfo _item = CodeInfo.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex3 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      // An empty list is non-null and is returned as a normal result, so a zero-length reply
      // reaches the callback as success rather than as an exception.
      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      if (ex3 != null) {
        throw ex3;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes one optional image and returns one CodeInfo, with exceptions at fields 1 to 3 in the
   * same order as DetectMaxFaceCall.
   */
  private static final class DetectCenterFaceCall extends MethodCall<CodeInfo> {
    private final ByteString imgData;

    DetectCenterFaceCall(ByteString imgData, ServiceMethodCallback<CodeInfo> callback) {
      super("detectCenterFace", TMessageType.CALL, callback);
      this.imgData = imgData;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Field 0 must be a STRUCT. A CodeInfo there is returned even if an exception field also
     * arrived.
     */
    @Override
    protected CodeInfo receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      CodeInfo result = null;
      ImageErrorException ex1 = null;
      NotFaceDetectedException ex2 = null;
      ServiceRuntimeException ex3 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.STRUCT) {
              CodeInfo value = CodeInfo.ADAPTER.read(protocol);
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex3 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      if (ex3 != null) {
        throw ex3;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Sends the same request as DetectCenterFaceCall but decodes a list. Its reply declares only two
   * exceptions: ImageErrorException at 1 and ServiceRuntimeException at 2.
   */
  private static final class DetectFaceCall extends MethodCall<List<CodeInfo>> {
    private final ByteString imgData;

    DetectFaceCall(ByteString imgData, ServiceMethodCallback<List<CodeInfo>> callback) {
      super("detectFace", TMessageType.CALL, callback);
      this.imgData = imgData;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    protected List<CodeInfo> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<CodeInfo> result = null;
      ImageErrorException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<CodeInfo> value = new ArrayList<CodeInfo>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                CodeInfo _item = CodeInfo.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          // Field 2 is ServiceRuntimeException for this method. Each call class keeps its own
          // id-to-type mapping, so case blocks cannot be moved between classes unchanged.
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Like detectFace but with a JSON option string added; the reply layout matches DetectFaceCall.
   */
  private static final class DetectFaceWithOptionsCall extends MethodCall<List<CodeInfo>> {
    private final ByteString imgData;

    /**
     * Sent as-is; no JSON parsing happens on this side.
     */
    private final String jsonOptions;

    DetectFaceWithOptionsCall(ByteString imgData, String jsonOptions,
                              ServiceMethodCallback<List<CodeInfo>> callback) {
      super("detectFaceWithOptions", TMessageType.CALL, callback);
      this.imgData = imgData;
      this.jsonOptions = jsonOptions;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      if (jsonOptions != null) {
        protocol.writeFieldBegin("jsonOptions", 2, TType.STRING);
        // writeString encodes the text as UTF-8 on the wire, unlike the image bytes, which go
        // through writeBinary unchanged.
        protocol.writeString(jsonOptions);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Decoded like DetectFaceCall: a CodeInfo list at 0, ImageErrorException at 1 and
     * ServiceRuntimeException at 2.
     */
    @Override
    protected List<CodeInfo> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<CodeInfo> result = null;
      ImageErrorException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<CodeInfo> value = new ArrayList<CodeInfo>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                CodeInfo _item = CodeInfo.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes one optional image and returns one CodeInfo. Exceptions 1 to 3 are ImageErrorException,
   * NotFaceDetectedException and ServiceRuntimeException.
   */
  private static final class DetectMaxFaceCall extends MethodCall<CodeInfo> {
    private final ByteString imgData;

    DetectMaxFaceCall(ByteString imgData, ServiceMethodCallback<CodeInfo> callback) {
      super("detectMaxFace", TMessageType.CALL, callback);
      this.imgData = imgData;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    protected CodeInfo receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      CodeInfo result = null;
      ImageErrorException ex1 = null;
      NotFaceDetectedException ex2 = null;
      ServiceRuntimeException ex3 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.STRUCT) {
              CodeInfo value = CodeInfo.ADAPTER.read(protocol);
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex3 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      // A CodeInfo result returns at once; without one, the first non-null of ex1, ex2 and ex3 is
      // thrown.
      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      if (ex3 != null) {
        throw ex3;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Uses the same request and reply layout as DetectMaxFaceCall; only the message name differs,
   * and the server picks the operation from that name.
   */
  private static final class DetectMaxFaceAndGetCodeInfoCall extends MethodCall<CodeInfo> {
    private final ByteString imgData;

    DetectMaxFaceAndGetCodeInfoCall(ByteString imgData, ServiceMethodCallback<CodeInfo> callback) {
      super("detectMaxFaceAndGetCodeInfo", TMessageType.CALL, callback);
      this.imgData = imgData;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Decodes exactly as DetectMaxFaceCall does. The two classes share no code, so a change to one
     * reply layout must be mirrored by hand.
     */
    @Override
    protected CodeInfo receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      CodeInfo result = null;
      ImageErrorException ex1 = null;
      NotFaceDetectedException ex2 = null;
      ServiceRuntimeException ex3 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.STRUCT) {
              CodeInfo value = CodeInfo.ADAPTER.read(protocol);
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex3 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      if (ex3 != null) {
        throw ex3;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes an image, a required faceNum and an optional CodeInfo list, and returns a list of
   * CodeInfo. Its reply has no ImageErrorException: field 1 is NotFaceDetectedException and field
   * 2 is ServiceRuntimeException.
   */
  private static final class GetCodeInfoCall extends MethodCall<List<CodeInfo>> {
    private final ByteString imgData;

    private final Integer faceNum;

    private final List<CodeInfo> facePos;

    GetCodeInfoCall(ByteString imgData, Integer faceNum, List<CodeInfo> facePos,
                    ServiceMethodCallback<List<CodeInfo>> callback) {
      super("getCodeInfo", TMessageType.CALL, callback);
      this.imgData = imgData;
      if (faceNum == null) {
        throw new NullPointerException("faceNum");
      }
      this.faceNum = faceNum;
      this.facePos = facePos;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      // The required faceNum sits between two optional fields; the ids, not this position, tell
      // the server which field is which.
      protocol.writeFieldBegin("faceNum", 2, TType.I32);
      protocol.writeI32(faceNum);
      protocol.writeFieldEnd();
      if (facePos != null) {
        protocol.writeFieldBegin("facePos", 3, TType.LIST);
        // The count is written from facePos.size() before the elements, so the list must not
        // change while send iterates it. An empty list sends count 0.
        protocol.writeListBegin(TType.STRUCT, facePos.size());
        for (CodeInfo _item : facePos) {
          CodeInfo.ADAPTER.write(protocol, _item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * In this reply field 1 is NotFaceDetectedException, so decoding it the way
     * DetectAndGetCodeInfoCall does would attribute exceptions to the wrong types.
     */
    @Override
    protected List<CodeInfo> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<CodeInfo> result = null;
      NotFaceDetectedException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<CodeInfo> value = new ArrayList<CodeInfo>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                CodeInfo _item = CodeInfo.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes one image and an optional CodeInfo and returns one CodeInfo; only
   * ServiceRuntimeException is declared.
   */
  private static final class GetCodeInfoSingleCall extends MethodCall<CodeInfo> {
    private final ByteString imgData;

    private final CodeInfo facePos;

    GetCodeInfoSingleCall(ByteString imgData, CodeInfo facePos,
                          ServiceMethodCallback<CodeInfo> callback) {
      super("getCodeInfoSingle", TMessageType.CALL, callback);
      this.imgData = imgData;
      this.facePos = facePos;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      // The single facePos is a STRUCT field here, whereas GetCodeInfoCall sends a LIST of them.
      if (facePos != null) {
        protocol.writeFieldBegin("facePos", 2, TType.STRUCT);
        CodeInfo.ADAPTER.write(protocol, facePos);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * With only field 1 declared, a reply whose field 0 is absent or mistyped and that has no
     * field 1 ends in MISSING_RESULT.
     */
    @Override
    protected CodeInfo receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      CodeInfo result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.STRUCT) {
              CodeInfo value = CodeInfo.ADAPTER.read(protocol);
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Sends a map of byte-string keys to CodeInfo values and decodes one byte string.
   */
  private static final class GetFeatureCall extends MethodCall<ByteString> {
    /**
     * Entries are sent in whatever order the caller's Map implementation iterates; no sorting
     * happens before sending.
     */
    private final Map<ByteString, CodeInfo> faces;

    GetFeatureCall(Map<ByteString, CodeInfo> faces, ServiceMethodCallback<ByteString> callback) {
      super("getFeature", TMessageType.CALL, callback);
      this.faces = faces;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (faces != null) {
        protocol.writeFieldBegin("faces", 1, TType.MAP);
        // The map header carries key type STRING, value type STRUCT and the count faces.size().
        // Each entry then writes its key and value back to back, and the number of entries written
        // must equal that count.
        protocol.writeMapBegin(TType.STRING, TType.STRUCT, faces.size());
        // Entries go out in entrySet order, which is unspecified for a HashMap, so equal maps may
        // produce requests with entries in different orders.
        for (Map.Entry<ByteString, CodeInfo> _item : faces.entrySet()) {
          ByteString _key = _item.getKey();
          CodeInfo _value = _item.getValue();
          protocol.writeBinary(_key);
          CodeInfo.ADAPTER.write(protocol, _value);
        }
        protocol.writeMapEnd();
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Reply field 1 is NotFaceDetectedException and field 2 is ServiceRuntimeException;
     * ImageErrorException is not declared for this method.
     */
    @Override
    protected ByteString receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      ByteString result = null;
      NotFaceDetectedException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            // The result is read as binary. An empty ByteString is non-null and is returned as a
            // valid result, not treated as missing.
            if (field.typeId == TType.STRING) {
              ByteString value = protocol.readBinary();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes one optional image and returns a Boolean, with ImageErrorException at 1 and
   * ServiceRuntimeException at 2.
   */
  private static final class HasFaceCall extends MethodCall<Boolean> {
    private final ByteString imgData;

    HasFaceCall(ByteString imgData, ServiceMethodCallback<Boolean> callback) {
      super("hasFace", TMessageType.CALL, callback);
      this.imgData = imgData;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    protected Boolean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Boolean result = null;
      ImageErrorException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.BOOL) {
              // The primitive is boxed into result, so false becomes Boolean.FALSE and still
              // passes the non-null check below; only an absent field 0 leaves result null.
              boolean value = protocol.readBool();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes no arguments, returns a Boolean and declares only ServiceRuntimeException.
   */
  private static final class IsLocalCall extends MethodCall<Boolean> {
    IsLocalCall(
                ServiceMethodCallback<Boolean> callback) {
      super("isLocal", TMessageType.CALL, callback);
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      // Even with no arguments the body must be a well-formed struct of begin, STOP and end;
      // leaving it out would give the server no field list to read.
      protocol.writeStructBegin("args");
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Same Boolean handling as HasFaceCall, but with one declared exception, so any field 2 is
     * skipped as unknown.
     */
    @Override
    protected Boolean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Boolean result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.BOOL) {
              boolean value = protocol.readBool();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Raw matrix request taking matType, matData, width, height and faceNum, the last three
   * required. Reply field 1 is NotFaceDetectedException and field 2 is ServiceRuntimeException.
   */
  private static final class MatDetectAndGetCodeInfoCall extends MethodCall<List<CodeInfo>> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    private final Integer faceNum;

    MatDetectAndGetCodeInfoCall(MatType matType, ByteString matData, Integer width,
                                Integer height, Integer faceNum,
                                ServiceMethodCallback<List<CodeInfo>> callback) {
      super("matDetectAndGetCodeInfo", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      // Checks run in argument order and the first null throws. For example, width and faceNum
      // both null gives NullPointerException("width"), because the faceNum check is not reached.
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
      if (faceNum == null) {
        throw new NullPointerException("faceNum");
      }
      this.faceNum = faceNum;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        // The enum goes out as its value field in an I32, so that number is what the server sees,
        // not the constant's name or declaration position.
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      // width, height and faceNum follow unconditionally as ids 3 to 5; the constructor checks are
      // what keep this unboxing from throwing.
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("faceNum", 5, TType.I32);
      protocol.writeI32(faceNum);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Decodes a CodeInfo list at field 0, then throws NotFaceDetectedException before
     * ServiceRuntimeException if no list arrived.
     */
    @Override
    protected List<CodeInfo> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<CodeInfo> result = null;
      NotFaceDetectedException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<CodeInfo> value = new ArrayList<CodeInfo>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                CodeInfo _item = CodeInfo.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Same as MatDetectAndGetCodeInfoCall without faceNum; its reply declares only
   * ServiceRuntimeException, at field 1.
   */
  private static final class MatDetectAndGetCodeInfoUncheckedCall extends MethodCall<List<CodeInfo>> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    MatDetectAndGetCodeInfoUncheckedCall(MatType matType, ByteString matData, Integer width,
                                         Integer height,
                                         ServiceMethodCallback<List<CodeInfo>> callback) {
      super("matDetectAndGetCodeInfoUnchecked", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      // Only width and height are written unconditionally here, and the field list ends after id
      // 4.
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * With a single declared exception, any field 2 or above is unknown to this method and is
     * skipped.
     */
    @Override
    protected List<CodeInfo> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<CodeInfo> result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<CodeInfo> value = new ArrayList<CodeInfo>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                CodeInfo _item = CodeInfo.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Matrix detection with required width and height. It uses the same request layout and
   * single-exception reply as MatDetectAndGetCodeInfoUncheckedCall, sent under its own message
   * name.
   */
  private static final class MatDetectFaceCall extends MethodCall<List<CodeInfo>> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    MatDetectFaceCall(MatType matType, ByteString matData, Integer width, Integer height,
                      ServiceMethodCallback<List<CodeInfo>> callback) {
      super("matDetectFace", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      // width is checked before height, so a call with both null reports "width".
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Field 0 must be a LIST of CodeInfo structs; field 1 is the only exception.
     */
    @Override
    protected List<CodeInfo> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<CodeInfo> result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<CodeInfo> value = new ArrayList<CodeInfo>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                CodeInfo _item = CodeInfo.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Matrix detection with required width, height and facenum. Reply field 1 is
   * NotFaceDetectedException and field 2 is ServiceRuntimeException.
   */
  private static final class MatDetectFaceFacenumCall extends MethodCall<List<CodeInfo>> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    private final Integer facenum;

    MatDetectFaceFacenumCall(MatType matType, ByteString matData, Integer width, Integer height,
                             Integer facenum, ServiceMethodCallback<List<CodeInfo>> callback) {
      super("matDetectFaceFacenum", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
      if (facenum == null) {
        throw new NullPointerException("facenum");
      }
      this.facenum = facenum;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      // The wire field is named "facenum" in lower case, unlike "faceNum" in other calls. In
      // Thrift's binary and compact encodings only the id 5 and the I32 type are sent, not the
      // name.
      protocol.writeFieldBegin("facenum", 5, TType.I32);
      protocol.writeI32(facenum);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * A returned list wins; otherwise NotFaceDetectedException at field 1 is thrown before
     * ServiceRuntimeException at field 2.
     */
    @Override
    protected List<CodeInfo> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<CodeInfo> result = null;
      NotFaceDetectedException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<CodeInfo> value = new ArrayList<CodeInfo>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                CodeInfo _item = CodeInfo.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Matrix form of DetectMaxFaceCall with required width and height. It returns one CodeInfo, with
   * NotFaceDetectedException at 1 and ServiceRuntimeException at 2.
   */
  private static final class MatDetectMaxFaceCall extends MethodCall<CodeInfo> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    MatDetectMaxFaceCall(MatType matType, ByteString matData, Integer width, Integer height,
                         ServiceMethodCallback<CodeInfo> callback) {
      super("matDetectMaxFace", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Decodes field 0 as a CodeInfo struct. If the reply has no result, a NotFaceDetectedException
     * at field 1 is thrown before any ServiceRuntimeException at field 2.
     */
    @Override
    protected CodeInfo receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      CodeInfo result = null;
      NotFaceDetectedException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.STRUCT) {
              CodeInfo value = CodeInfo.ADAPTER.read(protocol);
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Same request and reply layout as MatDetectMaxFaceCall; only the message name passed to the
   * base class differs.
   */
  private static final class MatDetectMaxFaceAndGetCodeInfoCall extends MethodCall<CodeInfo> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    MatDetectMaxFaceAndGetCodeInfoCall(MatType matType, ByteString matData, Integer width,
                                       Integer height, ServiceMethodCallback<CodeInfo> callback) {
      super("matDetectMaxFaceAndGetCodeInfo", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Mirrors MatDetectMaxFaceCall's decoding field for field; the two must be kept in step by
     * hand.
     */
    @Override
    protected CodeInfo receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      CodeInfo result = null;
      NotFaceDetectedException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.STRUCT) {
              CodeInfo value = CodeInfo.ADAPTER.read(protocol);
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes six arguments: optional matType and matData, required width, height and facenum, and an
   * optional CodeInfo list at id 6.
   */
  private static final class MatGetCodeInfoCall extends MethodCall<List<CodeInfo>> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    private final Integer facenum;

    private final List<CodeInfo> facePos;

    MatGetCodeInfoCall(MatType matType, ByteString matData, Integer width, Integer height,
                       Integer facenum, List<CodeInfo> facePos,
                       ServiceMethodCallback<List<CodeInfo>> callback) {
      super("matGetCodeInfo", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
      // facenum is checked after width and height, so with all three null the message names width.
      if (facenum == null) {
        throw new NullPointerException("facenum");
      }
      this.facenum = facenum;
      this.facePos = facePos;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("facenum", 5, TType.I32);
      protocol.writeI32(facenum);
      protocol.writeFieldEnd();
      if (facePos != null) {
        protocol.writeFieldBegin("facePos", 6, TType.LIST);
        // The list count is taken from facePos.size() just before the elements are written. An
        // empty list still sends field 6 with count 0, while a null list leaves field 6 out.
        protocol.writeListBegin(TType.STRUCT, facePos.size());
        for (CodeInfo _item : facePos) {
          CodeInfo.ADAPTER.write(protocol, _item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Reply ids are the same as MatGetCodeInfo's image counterpart GetCodeInfoCall: a list at 0,
     * NotFaceDetectedException at 1 and ServiceRuntimeException at 2.
     */
    @Override
    protected List<CodeInfo> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<CodeInfo> result = null;
      NotFaceDetectedException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<CodeInfo> value = new ArrayList<CodeInfo>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                CodeInfo _item = CodeInfo.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Matrix form of GetCodeInfoSingleCall: required width and height plus an optional single
   * CodeInfo at id 5.
   */
  private static final class MatGetCodeInfoSingleCall extends MethodCall<CodeInfo> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    private final CodeInfo facePos;

    MatGetCodeInfoSingleCall(MatType matType, ByteString matData, Integer width, Integer height,
                             CodeInfo facePos, ServiceMethodCallback<CodeInfo> callback) {
      super("matGetCodeInfoSingle", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
      this.facePos = facePos;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      if (facePos != null) {
        protocol.writeFieldBegin("facePos", 5, TType.STRUCT);
        CodeInfo.ADAPTER.write(protocol, facePos);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Declares only ServiceRuntimeException; a reply with neither field 0 nor field 1 ends in
     * MISSING_RESULT.
     */
    @Override
    protected CodeInfo receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      CodeInfo result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.STRUCT) {
              CodeInfo value = CodeInfo.ADAPTER.read(protocol);
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Matrix form of HasFaceCall with required width and height; unlike HasFaceCall, its reply
   * declares no ImageErrorException.
   */
  private static final class MatHasFaceCall extends MethodCall<Boolean> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    MatHasFaceCall(MatType matType, ByteString matData, Integer width, Integer height,
                   ServiceMethodCallback<Boolean> callback) {
      super("matHasFace", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    protected Boolean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Boolean result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            // As in HasFaceCall, a false answer is boxed and returned, not mistaken for a missing
            // result.
            if (field.typeId == TType.BOOL) {
              boolean value = protocol.readBool();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Search with a matrix image. matType, matData, facePos and imgMD5Set are optional; width,
   * height, similarty, rows and group are required. The reply is a list of FseResult or one of
   * three exceptions.
   */
  private static final class MatSearchFacesCall extends MethodCall<List<FseResult>> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    private final CodeInfo facePos;

    /**
     * The field keeps this spelling on the wire and in the NullPointerException message;
     * SearchFeaturesCall uses "similarity" for its own argument.
     */
    private final Double similarty;

    private final Integer rows;

    private final List<String> imgMD5Set;

    private final Integer group;

    MatSearchFacesCall(MatType matType, ByteString matData, Integer width, Integer height,
                       CodeInfo facePos, Double similarty, Integer rows, List<String> imgMD5Set,
                       Integer group, ServiceMethodCallback<List<FseResult>> callback) {
      super("matSearchFaces", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
      this.facePos = facePos;
      // Required values are checked in field order (width, height, similarty, rows, group), and
      // the first null aborts construction with its name as the message.
      if (similarty == null) {
        throw new NullPointerException("similarty");
      }
      this.similarty = similarty;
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

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      if (facePos != null) {
        protocol.writeFieldBegin("facePos", 5, TType.STRUCT);
        CodeInfo.ADAPTER.write(protocol, facePos);
        protocol.writeFieldEnd();
      }
      // Written with writeDouble under DOUBLE type; the constructor check keeps a null out of this
      // unboxing.
      protocol.writeFieldBegin("similarty", 6, TType.DOUBLE);
      protocol.writeDouble(similarty);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("rows", 7, TType.I32);
      protocol.writeI32(rows);
      protocol.writeFieldEnd();
      if (imgMD5Set != null) {
        protocol.writeFieldBegin("imgMD5Set", 8, TType.LIST);
        // Each imgMD5Set entry goes out as a Thrift string after a header giving STRING and
        // imgMD5Set.size(). A null list omits field 8, while an empty list sends it with zero
        // entries.
        protocol.writeListBegin(TType.STRING, imgMD5Set.size());
        for (String _item : imgMD5Set) {
          protocol.writeString(_item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      // group is the last argument, at id 9. Its byte position varies with whether imgMD5Set was
      // written, but its id does not.
      protocol.writeFieldBegin("group", 9, TType.I32);
      protocol.writeI32(group);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    protected List<FseResult> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<FseResult> result = null;
      ImageErrorException ex1 = null;
      NotFaceDetectedException ex2 = null;
      ServiceRuntimeException ex3 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              // One FseResult struct is read per counted element; for example, a header of size 2
              // yields two FseResult objects in the server's order.
              List<FseResult> value = new ArrayList<FseResult>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                FseResult _item = FseResult.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex3 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      // The result is checked first, then ImageErrorException, NotFaceDetectedException and
      // ServiceRuntimeException in that order.
      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      if (ex3 != null) {
        throw ex3;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Matrix form of WearMaskCall: required width and height, an optional CodeInfo at id 5 and a
   * Boolean result, with only ServiceRuntimeException declared.
   */
  private static final class MatWearMaskCall extends MethodCall<Boolean> {
    private final MatType matType;

    private final ByteString matData;

    private final Integer width;

    private final Integer height;

    private final CodeInfo faceInfo;

    MatWearMaskCall(MatType matType, ByteString matData, Integer width, Integer height,
                    CodeInfo faceInfo, ServiceMethodCallback<Boolean> callback) {
      super("matWearMask", TMessageType.CALL, callback);
      this.matType = matType;
      this.matData = matData;
      if (width == null) {
        throw new NullPointerException("width");
      }
      this.width = width;
      if (height == null) {
        throw new NullPointerException("height");
      }
      this.height = height;
      this.faceInfo = faceInfo;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (matType != null) {
        protocol.writeFieldBegin("matType", 1, TType.I32);
        protocol.writeI32(matType.value);
        protocol.writeFieldEnd();
      }
      if (matData != null) {
        protocol.writeFieldBegin("matData", 2, TType.STRING);
        protocol.writeBinary(matData);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("width", 3, TType.I32);
      protocol.writeI32(width);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("height", 4, TType.I32);
      protocol.writeI32(height);
      protocol.writeFieldEnd();
      if (faceInfo != null) {
        protocol.writeFieldBegin("faceInfo", 5, TType.STRUCT);
        CodeInfo.ADAPTER.write(protocol, faceInfo);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Field 0 must be BOOL. A mistyped field 0 is skipped and, with no exception field, leads to
     * MISSING_RESULT.
     */
    @Override
    protected Boolean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Boolean result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.BOOL) {
              boolean value = protocol.readBool();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes no arguments, decodes a string-to-string map and declares only ServiceRuntimeException.
   */
  private static final class SdkCapacityCall extends MethodCall<Map<String, String>> {
    SdkCapacityCall(
                    ServiceMethodCallback<Map<String, String>> callback) {
      super("sdkCapacity", TMessageType.CALL, callback);
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Field 0 must arrive as MAP; each entry is read as a string key followed by a string value.
     */
    @Override
    protected Map<String, String> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Map<String, String> result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.MAP) {
              MapMetadata mapMetadata = protocol.readMapBegin();
              // The HashMap is presized from the header and filled pair by pair. A repeated key
              // overwrites the earlier value, so a header of size 2 with the same key twice yields
              // a one-entry map holding the second value.
              Map<String, String> value = new HashMap<String, String>(mapMetadata.size);
              for (int i = 0; i < mapMetadata.size; i++) {
                String _key = protocol.readString();
                String _value = protocol.readString();
                value.put(_key, _value);
              }
              // The finished map is non-null even when empty, so an empty map is returned as a
              // valid result.
              protocol.readMapEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Image form of MatSearchFacesCall. imgData, facePos and imgMD5Set are optional; similarty, rows
   * and group are required; ids run from 1 to 6 instead of 1 to 9.
   */
  private static final class SearchFacesCall extends MethodCall<List<FseResult>> {
    private final ByteString imgData;

    private final CodeInfo facePos;

    private final Double similarty;

    private final Integer rows;

    private final List<String> imgMD5Set;

    private final Integer group;

    SearchFacesCall(ByteString imgData, CodeInfo facePos, Double similarty, Integer rows,
                    List<String> imgMD5Set, Integer group,
                    ServiceMethodCallback<List<FseResult>> callback) {
      super("searchFaces", TMessageType.CALL, callback);
      this.imgData = imgData;
      this.facePos = facePos;
      // The check order is similarty, rows, group, and the first null one names the exception.
      if (similarty == null) {
        throw new NullPointerException("similarty");
      }
      this.similarty = similarty;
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

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      if (facePos != null) {
        protocol.writeFieldBegin("facePos", 2, TType.STRUCT);
        CodeInfo.ADAPTER.write(protocol, facePos);
        protocol.writeFieldEnd();
      }
      // similarty is id 3 here but id 6 in MatSearchFacesCall. Each method numbers its own
      // arguments, so ids cannot be carried from one class to the other.
      protocol.writeFieldBegin("similarty", 3, TType.DOUBLE);
      protocol.writeDouble(similarty);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("rows", 4, TType.I32);
      protocol.writeI32(rows);
      protocol.writeFieldEnd();
      if (imgMD5Set != null) {
        protocol.writeFieldBegin("imgMD5Set", 5, TType.LIST);
        protocol.writeListBegin(TType.STRING, imgMD5Set.size());
        for (String _item : imgMD5Set) {
          protocol.writeString(_item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      protocol.writeFieldBegin("group", 6, TType.I32);
      protocol.writeI32(group);
      protocol.writeFieldEnd();
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Decoding is the same as MatSearchFacesCall: a list of FseResult at 0 and three exceptions at
     * 1 to 3.
     */
    @Override
    protected List<FseResult> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<FseResult> result = null;
      ImageErrorException ex1 = null;
      NotFaceDetectedException ex2 = null;
      ServiceRuntimeException ex3 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<FseResult> value = new ArrayList<FseResult>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                FseResult _item = FseResult.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              NotFaceDetectedException value = NotFaceDetectedException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex3 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      if (ex3 != null) {
        throw ex3;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Search by a feature byte string. similarity, rows and group are required; feature and
   * imgMD5Set are optional. Unlike the two face searches, its reply declares only
   * ServiceRuntimeException.
   */
  private static final class SearchFeaturesCall extends MethodCall<List<FseResult>> {
    private final ByteString feature;

    /**
     * Spelled "similarity" here, unlike "similarty" in the face searches; the spelling shows in
     * the NullPointerException message and in the name passed to writeFieldBegin.
     */
    private final Double similarity;

    private final Integer rows;

    private final List<String> imgMD5Set;

    private final Integer group;

    SearchFeaturesCall(ByteString feature, Double similarity, Integer rows, List<String> imgMD5Set,
                       Integer group, ServiceMethodCallback<List<FseResult>> callback) {
      super("searchFeatures", TMessageType.CALL, callback);
      this.feature = feature;
      // A null similarity, rows or group throws before construction completes, so the search is
      // not queued.
      if (similarity == null) {
        throw new NullPointerException("similarity");
      }
      this.similarity = similarity;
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

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (feature != null) {
        protocol.writeFieldBegin("feature", 1, TType.STRING);
        protocol.writeBinary(feature);
        protocol.writeFieldEnd();
      }
      // The required fields are written without guards at ids 2, 3 and 5, around the optional
      // imgMD5Set list at id 4.
      protocol.writeFieldBegin("similarity", 2, TType.DOUBLE);
      protocol.writeDouble(similarity);
      protocol.writeFieldEnd();
      protocol.writeFieldBegin("rows", 3, TType.I32);
      protocol.writeI32(rows);
      protocol.writeFieldEnd();
      if (imgMD5Set != null) {
        protocol.writeFieldBegin("imgMD5Set", 4, TType.LIST);
        protocol.writeListBegin(TType.STRING, imgMD5Set.size());
        for (String _item : imgMD5Set) {
          protocol.writeString(_item);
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
     * Only field 1 is decoded as an exception; any higher ids are skipped as unknown.
     */
    @Override
    protected List<FseResult> receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      List<FseResult> result = null;
      ServiceRuntimeException ex1 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.LIST) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<FseResult> value = new ArrayList<FseResult>(listMetadata.size);
              for (int i = 0; i < listMetadata.size; i++) {
                FseResult _item = FseResult.ADAPTER.read(protocol);
                value.add(_item);
              }
              protocol.readListEnd();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }

  /**
   * Takes one optional image and an optional CodeInfo and returns a Boolean, with
   * ImageErrorException at 1 and ServiceRuntimeException at 2.
   */
  private static final class WearMaskCall extends MethodCall<Boolean> {
    private final ByteString imgData;

    private final CodeInfo faceInfo;

    WearMaskCall(ByteString imgData, CodeInfo faceInfo, ServiceMethodCallback<Boolean> callback) {
      super("wearMask", TMessageType.CALL, callback);
      this.imgData = imgData;
      this.faceInfo = faceInfo;
    }

    @Override
    protected void send(Protocol protocol) throws IOException {
      protocol.writeStructBegin("args");
      if (imgData != null) {
        protocol.writeFieldBegin("imgData", 1, TType.STRING);
        protocol.writeBinary(imgData);
        protocol.writeFieldEnd();
      }
      // faceInfo is sent as a nested CodeInfo struct at id 2 only when present; with both
      // arguments null, the request is an empty struct.
      if (faceInfo != null) {
        protocol.writeFieldBegin("faceInfo", 2, TType.STRUCT);
        CodeInfo.ADAPTER.write(protocol, faceInfo);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    /**
     * Decoded like HasFaceCall: a BOOL at field 0, ImageErrorException at 1 and
     * ServiceRuntimeException at 2.
     */
    @Override
    protected Boolean receive(Protocol protocol, MessageMetadata metadata) throws Exception {
      Boolean result = null;
      ImageErrorException ex1 = null;
      ServiceRuntimeException ex2 = null;
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 0: {
            if (field.typeId == TType.BOOL) {
              boolean value = protocol.readBool();
              result = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 1: {
            if (field.typeId == TType.STRUCT) {
              ImageErrorException value = ImageErrorException.ADAPTER.read(protocol);
              ex1 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == TType.STRUCT) {
              ServiceRuntimeException value = ServiceRuntimeException.ADAPTER.read(protocol);
              ex2 = value;
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            ProtocolUtil.skip(protocol, field.typeId);
            break;
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();

      // A Boolean result, true or false, returns first. Then ex1 and ex2 are tried in order, and
      // otherwise the call ends in MISSING_RESULT.
      if (result != null) {
        return result;
      }
      if (ex1 != null) {
        throw ex1;
      }
      if (ex2 != null) {
        throw ex2;
      }
      throw new ThriftException(Kind.MISSING_RESULT, "Missing result");
    }
  }
}
