/*
 * Carries seven string lists: five (faces, adnotifys, bdlogss, images, posters) are checked
 * together by isEmpty and getSize, while the IPV4 and IPV6 lists are only read and written through
 * accessors and printed by toString. Setters keep the caller's list reference, so later changes to
 * that list show through the getters. No field is initialised, so each list is null until it is
 * set.
 */
package com.fendatro.sdk.model;

import java.util.List;

public class CacheUrls {
    /**
     * These fields are package-private, so other classes in this package can read or replace them
     * without going through the setters.
     */
    List<String> cacheFaces;
    List<String> cacheAdnotifys;
    List<String> cacheBdlogss;
    List<String> cacheImages;
    List<String> cachePosters;

    /**
     * Neither address list plays any part in isEmpty or getSize, so a holder with only IPV4 or
     * IPV6 entries still counts as empty and has size 0.
     */
    List<String> cacheIPV4;
    List<String> cacheIPV6;


    /**
     * Empty only when none of the face, adnotify, bdlogs, image and poster lists has an entry.
     */
    public boolean isEmpty() {
        // isEmpty and getSize disagree on partial data: if only cacheFaces holds 3 entries and the
        // other four are null, isEmpty returns false, yet getSize returns 0.
        if (cacheFaces != null && cacheFaces.size() > 0) {
            return false;
        }
        if (cacheAdnotifys != null && cacheAdnotifys.size() > 0) {
            return false;
        }
        if (cacheBdlogss != null && cacheBdlogss.size() > 0) {
            return false;
        }
        if (cacheImages != null && cacheImages.size() > 0) {
            return false;
        }
        if (cachePosters != null && cachePosters.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * Smallest size among the five lists, or 0 if any of them is missing or empty.
     */
    public int getSize() {
        // Each guard returns early, so the min below runs only once all five lists exist and hold
        // at least one entry.
        if (cacheFaces == null || cacheFaces.size() < 1) {
            return 0;
        }
        if (cacheAdnotifys == null || cacheAdnotifys.size() < 1) {
            return 0;
        }
        if (cacheBdlogss == null || cacheBdlogss.size() < 1) {
            return 0;
        }
        if (cacheImages == null || cacheImages.size() < 1) {
            return 0;
        }
        if (cachePosters == null || cachePosters.size() < 1) {
            return 0;
        }
        // With sizes 3, 5, 2, 4 and 6, the nested mins yield 2. That is the number of index
        // positions that all five lists can fill.
        return Math.min(Math.min(Math.min(Math.min(cacheFaces.size(), cacheAdnotifys.size()), cacheBdlogss.size()),
                cacheImages.size()), cachePosters.size());
    }

    public List<String> getCacheFaces() {
        return cacheFaces;
    }

    public void setCacheFaces(List<String> cacheFaces) {
        this.cacheFaces = cacheFaces;
    }

    public List<String> getCacheAdnotifys() {
        return cacheAdnotifys;
    }

    public void setCacheAdnotifys(List<String> cacheAdnotifys) {
        this.cacheAdnotifys = cacheAdnotifys;
    }

    public List<String> getCacheBdlogss() {
        return cacheBdlogss;
    }

    public void setCacheBdlogss(List<String> cacheBdlogss) {
        this.cacheBdlogss = cacheBdlogss;
    }

    public List<String> getCacheImages() {
        return cacheImages;
    }

    public void setCacheImages(List<String> cacheImages) {
        this.cacheImages = cacheImages;
    }

    public List<String> getCachePosters() {
        return cachePosters;
    }

    public List<String> getCacheIPV4() {
        return cacheIPV4;
    }

    public void setCacheIPV4(List<String> cacheIPV4) {
        this.cacheIPV4 = cacheIPV4;
    }

    public List<String> getCacheIPV6() {
        return cacheIPV6;
    }

    public void setCacheIPV6(List<String> cacheIPV6) {
        this.cacheIPV6 = cacheIPV6;
    }

    public void setCachePosters(List<String> cachePosters) {
        this.cachePosters = cachePosters;
    }

    @Override
    public String toString() {
        // Each label after the first starts on a new line, and each entry is followed by a space.
        // A null list prints only its label, the same as an empty list.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("cacheFaces has ");
        if (cacheFaces != null) for (String cacheFace : cacheFaces) {
            stringBuilder.append(cacheFace + " ");
        }
        stringBuilder.append("\ncacheAdnotifys has ");
        if (cacheAdnotifys != null) for (String cacheAdnotify : cacheAdnotifys) {
            stringBuilder.append(cacheAdnotify + " ");

        }
        stringBuilder.append("\ncacheBdlogss has ");
        if (cacheBdlogss != null) for (String cacheBdlogs : cacheBdlogss) {
            stringBuilder.append(cacheBdlogs + " ");
        }
        stringBuilder.append("\ncacheImages has ");
        if (cacheImages != null) for (String cacheImage : cacheImages) {
            stringBuilder.append(cacheImage + " ");
        }
        stringBuilder.append("\ncachePosters has ");
        if (cachePosters != null) for (String cachePoster : cachePosters) {
            stringBuilder.append(cachePoster + " ");
        }
        stringBuilder.append("\ncacheIPV4 has ");
        if (cacheIPV4 != null) for (String IPV4 : cacheIPV4) {
            stringBuilder.append(IPV4 + " ");
        }
        stringBuilder.append("\ncacheIPV6 has ");
        if (cacheIPV6 != null) for (String IPV6 : cacheIPV6) {
            stringBuilder.append(IPV6 + " ");
        }
        return stringBuilder.toString();
    }
}
