/*
 * Round-trips a list of HashMap<String, Long> through ObjectStorage in a named app file. Reading
 * returns an equal value, and after deleteFile the read gives null.
 */
package com.ixnobex.baselibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObjectStorageTest {

    @Test
    public void storedObjectReadsBackUntilDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        List<HashMap<String, Long>> timings = new ArrayList<>();
        HashMap<String, Long> one = new HashMap<>();
        one.put("example.org", 42L);
        timings.add(one);

        assertTrue(ObjectStorage.writeObject(context, "repeat.dat", timings));
        assertEquals(timings, ObjectStorage.readObject(context, "repeat.dat"));
        // A plain Object is not Serializable, and writeObject reports that with false instead of
        // throwing.
        assertFalse(ObjectStorage.writeObject(context, "repeat.dat", new Object()));
        assertTrue(ObjectStorage.deleteFile(context, "repeat.dat"));
        assertNull(ObjectStorage.readObject(context, "repeat.dat"));
        // A second delete finds no file and returns false.
        assertFalse(ObjectStorage.deleteFile(context, "repeat.dat"));
    }
}
