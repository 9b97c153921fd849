package com.mivorio.dev518376.app490353;

import java.util.Arrays;

/**
 * Caches elements by index. When the array is shorter than requestedSize, indexes wrap modulo its
 * length, and positions records which index owns each slot (-1 means empty).
 */
public abstract class ElementCache<E> {
    private int growStep;
    private int[] positions;
    private E[] elements;
    private int sizeLimit;
    private int requestedSize;

    /**
     * growStep is the length that a wrapping array starts at and grows by; requested sizes up to
     * sizeLimit get a flat array.
     */
    protected ElementCache(final int growStep, final int sizeLimit) {
        this.growStep = growStep;
        this.sizeLimit = sizeLimit;
    }

    protected abstract E[] newArray(final int length);

    protected abstract void recycleElement(final E element);

    protected abstract E createElement();

    public final void ensureCapacity(int currentIndex, int requestedSize) {
        if (elements != null && currentIndex > elements.length) {
            // Rounds up to the next multiple of growStep. For example, growStep 10 and
            // currentIndex 23 give 30.
            final int n2 = growStep * (currentIndex / growStep + 1);
            if (positions != null) {
                if (elements == null || elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }
                final E[] array = newArray(n2);
                final int[] positions = new int[n2];
                Arrays.fill(positions, -1);
                for (int i = 0; i < this.positions.length; ++i) {
                    final int n3 = this.positions[i];
                    if (n3 != -1) {
                        // Owned entries are placed at index modulo the new length. Elements in
                        // unowned slots are recycled, not carried over.
                        final int n4 = n3 % n2;
                        array[n4] = elements[i];
                        positions[n4] = n3;
                    } else {
                        final E e = elements[i];
                        if (e != null) {
                            recycleElement(e);
                        }
                    }
                }
                elements = array;
                this.positions = positions;
            } else if (elements != null) {
                final E[] array2 = newArray(n2);
                System.arraycopy(elements, 0, array2, 0, elements.length);
                elements = array2;
            }
        }
        if (elements == null) {
            // First allocation: if requestedSize fits, a flat array without positions is used.
            // Otherwise a wrapping array of max(currentIndex, growStep) is used.
            if (requestedSize <= Math.max(currentIndex, sizeLimit)) {
                elements = newArray(Math.max(requestedSize, currentIndex));
                this.positions = null;
            } else {
                final int max = Math.max(currentIndex, growStep);
                elements = newArray(max);
                Arrays.fill(this.positions = new int[max], -1);
            }
        }
        this.requestedSize = requestedSize;
    }

    public final E get(final int n) {
        int n2;
        if (elements != null) {
            n2 = elements.length;
        } else {
            n2 = growStep;
        }
        this.ensureCapacity(n2, requestedSize);
        if (elements == null) {
            return null;
        }
        if (elements.length >= requestedSize) {
            if (elements[n] == null) {
                elements[n] = createElement();
            }
            return elements[n];
        } else {
            // In wrapping mode, index n uses slot n mod length. An occupant recorded for a
            // different index is recycled.
            int n3 = n % elements.length;
            if (elements[n3] != null) {
                if (positions == null || positions[n3] != n) {
                    recycleElement(elements[n3]);
                }
            } else {
                elements[n3] = createElement();
            }
            if (positions != null) {
                positions[n3] = n;
            }
            return elements[n3];
        }
    }
}
