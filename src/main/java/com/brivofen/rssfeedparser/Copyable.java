package com.brivofen.rssfeedparser;

/**
 * Interface for handle copy operations.
 * <p/>
 */
public interface Copyable<T> {
    /**
     * All three methods exchange values of T; no copy depth is fixed here.
     */
    T createForCopy();
    public void copyTo(T mCopy);
    public T copy();

}
