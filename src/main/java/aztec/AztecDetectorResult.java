/*
 * Holds what the Aztec detector found beyond the base result's bit matrix and corner points:
 * whether the symbol is compact, its data block count and its layer count. All three values are
 * set once in the constructor and only read afterwards.
 */
package aztec;

import com.google.zxing.ResultPoint;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;

public final class AztecDetectorResult extends DetectorResult {

  private final boolean compact;
  private final int datablocks;
  private final int layers;

  public AztecDetectorResult(BitMatrix bits,
                             ResultPoint[] points,
                             boolean compact,
                             int datablocks,
                             int layers) {
    super(bits, points);
    this.compact = compact;
    this.datablocks = datablocks;
    this.layers = layers;
  }

  public int getDatablocks() {
    return datablocks;
  }

  public int getLayers() {
    return layers;
  }

  public boolean isCompact() {
    return compact;
  }

}
