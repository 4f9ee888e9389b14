package com.pf.babytingrapidly.qrcode.zxing.pdf417.encoder;

/**
 * Enumeration representing the possible compaction modes used
 * in the PDF417 encoding.
 */
public enum Compaction {
  
  /**
   * Uses text compaction latch/shift codewords as needed to compress as much
   * as possible using the Text Compaction mode
   */
  AUTO,
  /**
   * Uses text compaction latch codeword to initiate Text Compaction mode.
   */
  TEXT,
  /**
   * Uses byte compaction latch codewords to initiate Byte Compaction mode,
   * which is more efficient for bytes than Text Compaction mode.
   */
  BYTE,
  /**
   * Uses numeric compaction latch codeword to initiate Numeric Compaction
   * mode, which is more efficient for numeric data than Text Compaction
   * mode.
   */
  NUMERIC;
}
