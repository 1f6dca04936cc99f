/*
 * Checks CurrentFileReader.readValue on files written into a JUnit temporary folder: a number read
 * as written or divided by 1000, and 0 for a missing file or text that is not a number.
 */
package reader;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CurrentFileReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file(String text) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    @Test
    public void readsTheNumberInMilliAmpsOrFromMicroAmps() throws IOException {
        // The trailing newline is trimmed before parsing, and 1520000 / 1000 gives 1520.
        File file = file("1520000\n");
        assertEquals(1520000, CurrentFileReader.readValue(file, false));
        assertEquals(1520, CurrentFileReader.readValue(file, true));
    }

    @Test
    public void missingOrUnreadableFileGivesZero() throws IOException {
        assertEquals(0, CurrentFileReader.readValue(new File(folder.getRoot(), "absent"), false));
        assertEquals(0, CurrentFileReader.readValue(file("n/a\n"), true));
    }
}
