package reader;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads a battery current from a sysfs file that holds one number.
 */
public class CurrentFileReader {

    /**
     * Returns the number in the file, divided by 1000 when convertToMilliAmps is true (the file
     * holds micro-amps); a file that cannot be read or parsed gives 0.
     */
    public static long readValue(File file, boolean convertToMilliAmps) {
        try {
            // trim drops the trailing newline that parseLong would otherwise reject.
            long value = Long.parseLong(new String(Files.readAllBytes(file.toPath())).trim());
            // Division truncates toward zero: 1520999 gives 1520, and -1500 gives -1.
            return convertToMilliAmps ? value / 1000 : value;
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }
}
