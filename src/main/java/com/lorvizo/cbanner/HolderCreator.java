/*
 * Only createHolder() is needed; the banner casts its result to Holder.
 */
package com.lorvizo.cbanner;

/**
 * Makes a new {@link com.lorvizo.cbanner.holder.Holder} for each page of a ConvenientBanner.
 */
public interface HolderCreator {

    Object createHolder();
}
