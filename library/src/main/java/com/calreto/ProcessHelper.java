/*
 * Answers four fixed command strings by writing a canned status report for one queue named
 * printer0 to a file, and reads a file back whole as bytes. Errors are printed to standard output
 * and signalled by the return value instead of being thrown.
 */
package com.calreto;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ProcessHelper {

  public static boolean execProcessLpc(String cmd, String filePath) {
    // Matching is exact string equality, so extra spaces fall to the error branch, and a null cmd
    // throws.
    if ((cmd.equals("status all") || cmd.equals("status printer0"))) {
      // PrintWriter creates or truncates the file, and the try block flushes and closes it before
      // true is returned.
      try (PrintWriter out = new PrintWriter(filePath)) {
        out.println("printer0:");
        out.println("\tprinter is on device 'socket' speed -1");
        out.println("\tqueuing is enabled");
        out.println("\tprinting is enabled");
        out.println("\tno entries");
        out.println("\tdaemon present");
      } catch (FileNotFoundException e) {
        System.out.println("error: '" + filePath + "' is not found");
        return false;
      }
    } else if (cmd.equals("status | grep : | sed -ne '1,1 s/://p'") || cmd.equals("status all | grep : | sed -e 's/://'")) {
      try (PrintWriter out = new PrintWriter(filePath)) {
        out.println("printer0");
      } catch (FileNotFoundException e) {
        System.out.println("error: '" + filePath + "' is not found");
        return false;
      }
    } else {
      System.out.println("error: unknown arguments '" + cmd + "'");
      return false;
    }
    return true;
  }

  /**
   * Any IOException yields an empty array, so callers cannot tell a failed read from an empty
   * file.
   */
  public static byte[] readBinaryFile(String filePath) {
    byte[] ret;
    try {
      ret = Files.readAllBytes(Paths.get(filePath));
    } catch (IOException e) {
      System.out.println("error: IOException while reading '" + filePath + "'");
      ret = new byte[0];
    }
    return ret;
  }
}
