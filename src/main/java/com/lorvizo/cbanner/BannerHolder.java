/*
 * Adds only a default create() that delegates, so implementers still write just createHolder().
 */
package com.lorvizo.cbanner;

/**
 * The same creator as {@link HolderCreator}, under the name some pages use; create() is its other
 * name for createHolder().
 */
public interface BannerHolder extends HolderCreator {

    default Object create() {
        return createHolder();
    }
}
