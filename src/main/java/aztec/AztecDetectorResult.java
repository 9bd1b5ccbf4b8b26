package aztec;

import com.google.zxing.ResultPoint;

import u.b_2;
import u.g_2;

/**
 * Detector output that adds Aztec details to the bits and corner points passed to the superclass:
 * the compact flag, data block count and layer count.
 */
public final class AztecDetectorResult extends g_2 {

  private final boolean compact;
  private final int datablocks;
  private final int layers;

  public AztecDetectorResult(b_2 bits,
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
