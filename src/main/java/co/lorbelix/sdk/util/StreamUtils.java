/*
 * Byte-copy helpers built on one copy routine that moves data in 8 KB chunks, either to end of
 * stream or up to a byte limit. Every path through that routine flushes and closes the output
 * stream but leaves the input open, so callers close their own input.
 */
package co.lorbelix.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

  public static final int IO_BUFFER_SIZE = 8 * 1024;

  public static byte[] streamToBytes(InputStream in) throws IOException {
    return streamToBytes(in, -1);
  }

  public static byte[] streamToBytes(InputStream in, int length) throws IOException {
    ByteArrayOutputStream out =
        new ByteArrayOutputStream(length == -1 ? IO_BUFFER_SIZE : length);
    copy(in, out, length);
    return out.toByteArray();
  }

  /**
   * Does nothing when inputFile is missing; failures are printed, not thrown, so the caller cannot
   * tell whether the copy happened.
   */
  public static void copy(File inputFile, File outputFile) {
    try {
      if (inputFile.exists()) {
        InputStream fis = new FileInputStream(inputFile);
        try {
          if (!outputFile.exists()) {
            outputFile.createNewFile();
          }
          OutputStream output = new FileOutputStream(outputFile);
          try {
            copy(fis, output);
          } finally {
            output.close();
          }
        } finally {
          fis.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void copy(InputStream in, OutputStream out) throws IOException {
    copy(in, out, -1);
  }

  /**
   * With a limit, each read is capped at the bytes still wanted: a limit of 10000 copies 8192 then
   * 1808 bytes when reads fill the buffer, and end of stream stops it early.
   */
  public static void copy(InputStream in, OutputStream out, long length) throws IOException {
    if (length < 0) {
      byte[] b = new byte[IO_BUFFER_SIZE];
      int read;
      while ((read = in.read(b)) != -1) {
        out.write(b, 0, read);
      }
    } else {
      byte[] b = new byte[IO_BUFFER_SIZE];
      int read;
      int bytesToRead = (int) length;
      int barrier = Math.min(bytesToRead, IO_BUFFER_SIZE);
      while ((read = in.read(b, 0, barrier)) != -1) {
        if (length <= read) {
          out.write(b, 0, (int) length);
          break;
        } else {
          out.write(b, 0, read);
          length -= read;
          barrier = (int) Math.min(length, IO_BUFFER_SIZE);
        }
      }
    }
    out.flush();
    out.close();
  }
}
