/*
 * Checks that a file written into ResourceCache's save directory before init is found again by its
 * URL. The test reads the private sSavePath by reflection and writes a file under the name
 * urlToFileName gives the URL. It then calls init and expects contains and getResource to serve
 * that file, while a URL with no saved file is absent.
 */
package com.alleno.njch_hospital.launcher;

import com.alleno.njch_hospital.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mPaaS resource cache the application starts: files saved before are served from disk. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest extends AppTest {

    @Test
    public void savedFilesAreFoundByTheirUrlAfterAStart() throws Exception {
        Field path = ResourceCache.class.getDeclaredField("sSavePath");
        path.setAccessible(true);
        File saved = new File((String) path.get(null), "js___vendor.min.js");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            out.write("var v=1;".getBytes("UTF-8"));
        }
        String url = "https://resources.cdn1.example:8717/js/vendor.min.js";
        assertEquals("js___vendor.min.js", ResourceCache.urlToFileName(url));
        ResourceCache.init();
        assertTrue(ResourceCache.contains(url));
        assertFalse(ResourceCache.contains("https://resources.cdn1.example:8717/js/other.js"));
        try (InputStream in = ResourceCache.getResource(url)) {
            assertEquals("var v=1;", new String(in.readAllBytes(), "UTF-8"));
        }
    }
}
