/*
 * Uploads to the test switch's /ims/upload path through FileUploader. A 4096-byte temporary file
 * gives status 0, a stored name that ends in the original file name, and a last progress report of
 * "100%". A call with a null file path gives -1.
 */
package com.elvalio.itelmobiledialer.ims.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvalio.itelmobiledialer.TestSwitch;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {
    @Test
    public void uploadsFileAndReadsStoredName() throws Exception {
        TestSwitch.get();
        File file = File.createTempFile("photo", ".jpg");
        // All-zero content is enough, because only the name and the progress reports are checked.
        Files.write(file.toPath(), new byte[4096]);
        List<String> progress = new ArrayList<>();
        FileUploader uploader = new FileUploader();
        int status = uploader.uploadFile("http://" + TestSwitch.HOST + "/ims/upload", "alice", "wonderland", "n1", "bob", "",
                file.getPath(), "key", progress::add);
        assertEquals(0, status);
        // The stored name may carry a prefix before the original name, so only its end is
        // compared.
        assertTrue(uploader.getFileName().endsWith(file.getName()));
        assertEquals("100%", progress.get(progress.size() - 1));
    }

    @Test
    public void rejectedUploadGivesMinusOne() throws Exception {
        TestSwitch.get();
        // No file part: the server answers 400.
        assertEquals(-1, new FileUploader().uploadFile("http://" + TestSwitch.HOST + "/ims/upload", "alice", "wonderland", "n1",
                "bob", "", null, "key", null));
    }
}
