package com.fendatro.sdk.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

/** What CacheUrls prints while some of its lists are unset. */
public class CacheUrlsTest {

    @Test
    public void toStringListsWhatIsSetAndSkipsUnsetLists() {
        CacheUrls urls = new CacheUrls();
        urls.setCacheFaces(Arrays.asList("a", "b"));
        assertEquals("cacheFaces has a b \ncacheAdnotifys has \ncacheBdlogss has \ncacheImages has "
                + "\ncachePosters has \ncacheIPV4 has \ncacheIPV6 has ", urls.toString());
    }
}
