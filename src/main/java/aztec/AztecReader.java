/*
 * Decodes an Aztec barcode from a binarized image in two steps. The zxing Detector first locates
 * the symbol in the black matrix, and the Decoder then turns that result into text and raw bytes.
 * Corner points go to an optional callback taken from the hints. Byte segments and the
 * error-correction level become metadata only when the decoder supplies them. The reader keeps no
 * state between calls, so reset has nothing to clear.
 */
package aztec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.List;
import java.util.Map;

import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.DecoderResult;

public final class AztecReader implements Reader {

  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException {
    // Passes no hints, so no point callback is used.
    return decode(image, null);
  }

  /**
   * Nothing is caught here; a failure to detect or decode surfaces as the declared
   * NotFoundException or FormatException.
   */
  @Override
  public Result decode(BinaryBitmap image, Map hints)
      throws NotFoundException, FormatException {
    
    Detector detector = new Detector(image.getBlackMatrix());
    com.google.zxing.aztec.AztecDetectorResult detectorResult = detector.detect();
    ResultPoint[] points = detectorResult.getPoints();
    // Points are reported before decoding, so a callback sees them even if decoding then fails.
    if (hints != null) {
      ResultPointCallback rpcb = (ResultPointCallback) (hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK));
      if (rpcb != null) {
        for (int i = 0; i < points.length; i++) {
          rpcb.foundPossibleResultPoint(points[i]);
        }
      }
    }
    
    Decoder decoder = new Decoder();
    DecoderResult decoderResult = decoder.decode(detectorResult);
    Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, 
                                   BarcodeFormat.AZTEC);
    List byteSegments = decoderResult.getByteSegments();
    // Metadata is attached only when present, so callers must allow for both keys to be absent.
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    return result;
  }

  @Override
  public void reset() {
    // do nothing
  }

}
